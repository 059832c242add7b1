/*
 * Scrolls the fragment's content list to a saved position once the fragment reports it is ready,
 * then queues a focus restore for that position. The constructor captures the fragment, position,
 * view, item id and row adapter. run() checks readiness with all of them and forwards the same
 * values to RestoreFocusRunnable, so both steps act on the same row.
 */
package app.vod.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class DeferredScrollRunnable implements Runnable {

    public final VodRowViewFragment fragment;
    public final int position;
    public final View view;
    public final long itemId;
    public final RowAdapter option;

    public DeferredScrollRunnable(VodRowViewFragment vodRowViewFragment, int i, View view, long j, RowAdapter pvpOption) {
        this.fragment = vodRowViewFragment;
        this.position = i;
        this.view = view;
        this.itemId = j;
        this.option = pvpOption;
    }

    @Override
    public final void run() {
        int i = VodRowViewFragment.CLASS_INIT;
        int i2 = this.position;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        View view = this.view;
        long j = this.itemId;
        RowAdapter rowAdapter = this.option;
        Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
        // When isReady is false, nothing is scrolled and no focus restore is queued.
        if (VodRowViewFragment.isReady(view, vodRowViewFragment, j, rowAdapter)) {
            RecyclerView recyclerView = vodRowViewFragment.contentList;
            // contentList is a lateinit view reference: reading it before it is assigned throws
            // UninitializedPropertyAccessException rather than NPE.
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
            recyclerView.scrollToPosition(i2);
            RecyclerView recyclerView2 = vodRowViewFragment.contentList;
            if (recyclerView2 != null) {
                // Posting, rather than restoring focus inline, puts the focus step on a later pass
                // of the UI thread's queue, after the scroll request above has been handled.
                recyclerView2.post(new RestoreFocusRunnable(vodRowViewFragment, i2, view, j, rowAdapter));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
        }
    }
}
