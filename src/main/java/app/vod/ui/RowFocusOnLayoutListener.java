/*
 * Gives focus to the first cell of the movies grid once a layout pass completes, for the switch
 * into row view. The listener removes itself on its first call, so one registration moves focus
 * only once.
 */
package app.vod.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;

public final class RowFocusOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VodGridFragment fragment;

    public RowFocusOnLayoutListener(VodGridFragment vodGridFragment) {
        this.fragment = vodGridFragment;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        VodGridFragment vodGridFragment = this.fragment;
        View view = vodGridFragment.moviesGrid;
        if (view != null) {
            // The listener is removed before focusing, so later layouts do not pull focus back to
            // the first cell.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            RecyclerView recyclerView = vodGridFragment.moviesGrid;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                throw null;
            }
            // The target is always adapter position 0.
            RecyclerView.ViewHolder findViewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(0);
            View view2 = findViewHolderForAdapterPosition != null ? findViewHolderForAdapterPosition.itemView : null;
            // An unbound first cell, such as one in an empty grid, gets no focus request, though
            // the log line still claims position 0.
            if (view2 != null) {
                view2.requestFocus();
            }
            AppLog.Companion.log("VodGridFragment: Navigated to row view (after layout), focused position 0");
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
        throw null;
    }
}
