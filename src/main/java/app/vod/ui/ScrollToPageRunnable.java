/*
 * Scrolls contentList of VodRowViewFragment to the first row, or to the last when focusLast is
 * set, then posts RemotePageFocusRunnable with the same request id and position to focus that row
 * after layout. Nothing happens if the request is no longer current.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToPageRunnable implements Runnable {
    public final VodRowViewFragment fragment;
    public final long requestId;
    public final boolean focusLast;

    public ScrollToPageRunnable(VodRowViewFragment vodRowViewFragment, long requestId, boolean focusLast) {
        this.fragment = vodRowViewFragment;
        this.requestId = requestId;
        this.focusLast = focusLast;
    }

    @Override
    public final void run() {
        long requestId = this.requestId;
        boolean focusLast = this.focusLast;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
        int i = VodRowViewFragment.TAG_ID;
        if (vodRowViewFragment.isCurrentRequest(requestId)) {
            int itemCount = 0;
            // Example: 5 rows give position 4; 0 rows give max(0, -1) = 0; with no rowAdapter the
            // fallback count 1 also gives 0.
            if (focusLast) {
                RowAdapter rowAdapter = vodRowViewFragment.rowAdapter;
                itemCount = Math.max(0, (rowAdapter != null ? rowAdapter.getRowCount() : 1) - 1);
            }
            RecyclerView recyclerView = vodRowViewFragment.contentList;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
            recyclerView.scrollToPosition(itemCount);
            View view = vodRowViewFragment.contentList;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
            // Focus is posted rather than done here because the row at the new position is only
            // laid out after the scroll has been processed.
            view.post(new RemotePageFocusRunnable(vodRowViewFragment, requestId, itemCount, focusLast));
        }
    }
}
