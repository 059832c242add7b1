/*
 * Posted to run after the row list scrolls to its start. While the navigation token is still the
 * current one, it focuses the first item (position 0) of the target row and logs completion.
 * Otherwise the run is skipped.
 */
package app.vod.ui;

import app.log.AppLog;

public final class RowFocusRunnable implements Runnable {
    public final VodRowViewFragment fragment;
    public final long navToken;
    public final int targetRow;

    public RowFocusRunnable(VodRowViewFragment fragment, long navToken, int targetRow) {
        this.fragment = fragment;
        this.navToken = navToken;
        this.targetRow = targetRow;
    }

    @Override
    public final void run() {
        VodRowViewFragment fragment = this.fragment;
        if (fragment.isNavigationCurrent(navToken)) {
            fragment.focusItemInRow(0, targetRow);
            AppLog.INSTANCE.info("VodRowViewFragment: Navigation complete, debounce reset");
        }
    }
}
