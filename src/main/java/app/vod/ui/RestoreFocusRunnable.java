/*
 * Posted task that tries to put focus back on a content-row item after the row list changes. It
 * first asks VodRowViewFragment.tryRestoreFocus, passing the stored view, item ID and row adapter.
 * If that call returns true, focus goes to the item at the stored adapter position. If that
 * position has no bound view, focus falls back to the content list itself. If the call returns
 * false, focus is not touched.
 */
package app.vod.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class RestoreFocusRunnable implements Runnable {
    public final VodRowViewFragment fragment;
    public final long id;
    public final int position;
    public final RowAdapter row;
    public final View view;

    public RestoreFocusRunnable(VodRowViewFragment vodRowViewFragment, int i, View view, long j, RowAdapter rowAdapter) {
        this.fragment = vodRowViewFragment;
        this.position = i;
        this.view = view;
        this.id = j;
        this.row = rowAdapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = VodRowViewFragment.RETRY_LIMIT;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        // The remaining focus steps run only when this check returns true. A false result leaves
        // focus wherever it currently is.
        if (VodRowViewFragment.tryRestoreFocus(this.view, vodRowViewFragment, this.id, this.row)) {
            RecyclerView recyclerView = vodRowViewFragment.contentList;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
            // The position is looked up when the task runs, so it is resolved against the list's
            // current layout.
            RecyclerView.ViewHolder findViewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(this.position);
            View view = findViewHolderForAdapterPosition != null ? findViewHolderForAdapterPosition.itemView : null;
            if (view != null) {
                view.requestFocus();
                return;
            }
            // The whole list takes focus when the target cell is not bound, so focus still lands
            // inside the content area.
            View view2 = vodRowViewFragment.contentList;
            if (view2 != null) {
                view2.requestFocus();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("contentList");
                throw null;
            }
        }
    }
}
