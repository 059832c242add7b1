/*
 * Final step of showing a new page of rows in VodRowViewFragment, posted by ScrollToPageRunnable
 * after it scrolls contentList to position. It moves focus to the row at that position, or to the
 * list itself when the row is not laid out. It then ends the page transition by clearing
 * pendingPageReveal and pageAnimating and cancelling pageTimeoutRunnable.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RemotePageFocusRunnable implements Runnable {
    public final VodRowViewFragment fragment;
    public final long requestId;
    public final int position;
    public final boolean focusLast;

    public RemotePageFocusRunnable(VodRowViewFragment vodRowViewFragment, long requestId, int position, boolean focusLast) {
        this.fragment = vodRowViewFragment;
        this.requestId = requestId;
        this.position = position;
        this.focusLast = focusLast;
    }

    @Override
    public final void run() {
        VodRowViewFragment vodRowViewFragment = this.fragment;
        Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
        int i = VodRowViewFragment.TAG_ID;
        // A requestId that is no longer current means a newer page request has begun, so this
        // stale run changes neither focus nor the transition flags.
        if (vodRowViewFragment.isCurrentRequest(this.requestId)) {
            RecyclerView recyclerView = vodRowViewFragment.contentList;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(this.position);
            View itemView;
            if (holder == null || (itemView = holder.itemView) == null) {
                View view = vodRowViewFragment.contentList;
                if (view != null) {
                    view.requestFocus();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentList");
                    throw null;
                }
            } else {
                itemView.requestFocus();
            }
            // These are cleared only after focus is placed; the same three steps appear in
            // VodListObserver when a null list arrives.
            vodRowViewFragment.pendingPageReveal = false;
            vodRowViewFragment.pageAnimating = false;
            vodRowViewFragment.pageHandler.removeCallbacks(vodRowViewFragment.pageTimeoutRunnable);
            i5.a_2.a.a(new StringBuilder("VodRowViewFragment: Remote page displayed, page=").append(vodRowViewFragment.currentPage).append(", focusLast=").append(this.focusLast).toString());
        }
    }
}
