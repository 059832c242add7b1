/*
 * Finishes a row navigation step in the row fragment, but only while its token is still current. A
 * scroll-to-start request scrolls the content list to 0 and posts a RowFocusRunnable. A
 * scroll-to-end request scrolls to the last item and posts a RowFocusPositionRunnable. With
 * neither flag set, it refocuses the current row if that is the target and releases the navigation
 * guards at once. Posting the focus step puts focus on a later message-loop turn than the scroll
 * request.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;

public final class RowNavigationRunnable implements Runnable {
    public final VodRowViewFragment fragment;
    public final long navToken;
    public final boolean scrollToStart;
    public final boolean scrollToEnd;
    public final int targetRow;

    public RowNavigationRunnable(VodRowViewFragment fragment, long navToken, boolean scrollToStart, boolean scrollToEnd, int targetRow) {
        this.fragment = fragment;
        this.navToken = navToken;
        this.scrollToStart = scrollToStart;
        this.scrollToEnd = scrollToEnd;
        this.targetRow = targetRow;
    }

    @Override
    public final void run() {
        long navToken = this.navToken;
        int targetRow = this.targetRow;
        VodRowViewFragment fragment = this.fragment;
        // A newer navigation request makes this one stale
        if (!fragment.isNavigationCurrent(navToken)) {
            return;
        }
        // scrollToStart wins when both flags are set.
        if (scrollToStart) {
            RecyclerView contentList = fragment.contentList;
            if (contentList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
            contentList.scrollToPosition(0);
            View contentView = fragment.contentList;
            if (contentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
            contentView.post(new RowFocusRunnable(fragment, navToken, targetRow));
        } else if (scrollToEnd) {
            RowAdapter rowAdapter = fragment.rowAdapter;
            // Worked example: 30 items give 29, and 0 items give max(0, -1) = 0. With no adapter
            // the count is taken as 1, which also gives 0.
            int lastValidPosition = Math.max(0, (rowAdapter != null ? rowAdapter.getItemTotal() : 1) - 1);
            RecyclerView contentList = fragment.contentList;
            if (contentList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
            contentList.scrollToPosition(lastValidPosition);
            View contentView = fragment.contentList;
            if (contentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
            contentView.post(new RowFocusPositionRunnable(fragment, navToken, lastValidPosition, targetRow));
        } else {
            if (targetRow == fragment.currentRow) {
                fragment.refocusCurrentRow();
            }
            // This branch posts no follow-up, so it clears navigationInProgress and renderLocked
            // itself and cancels the pending navigation timeout.
            fragment.navigationInProgress = false;
            fragment.renderLocked = false;
            fragment.navigationHandler.removeCallbacks(fragment.navigationTimeout);
            AppLog.INSTANCE.info("VodRowViewFragment: Navigation complete (no focus change), debounce reset");
        }
    }
}
