/*
 * Posted to run after the row list scrolls to a given position. If its navigation token is still
 * the current one, it focuses the item at the stored position in the target row and logs
 * completion. A stale token makes it do nothing.
 */
package app.vod.ui;

import app.log.AppLog;

public final class RowFocusPositionRunnable implements Runnable {
    public final VodRowViewFragment fragment;
    public final long navToken;
    public final int position;
    public final int targetRow;

    public RowFocusPositionRunnable(VodRowViewFragment fragment, long navToken, int position, int targetRow) {
        this.fragment = fragment;
        this.navToken = navToken;
        this.position = position;
        this.targetRow = targetRow;
    }

    @Override
    public final void run() {
        VodRowViewFragment fragment = this.fragment;
        if (fragment.isNavigationCurrent(navToken)) {
            fragment.focusItemInRow(position, targetRow);
            AppLog.INSTANCE.info("VodRowViewFragment: Navigation complete, debounce reset");
        }
    }
}
