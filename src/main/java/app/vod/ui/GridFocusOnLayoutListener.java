/*
 * Gives keyboard focus to one movie-grid cell once the grid has finished a layout pass. The target
 * position comes from a shared IntRef. Because the ref is read only when layout completes, it uses
 * the value held at that moment, not the one at registration. The listener removes itself on its
 * first call, so it runs one time per registration.
 */
package app.vod.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;

public final class GridFocusOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VodGridFragment fragment;
    /**
     * This is a shared mutable box, so the caller may change the target position until the layout
     * callback fires.
     */
    public final IntRef position;

    public GridFocusOnLayoutListener(VodGridFragment vodGridFragment, IntRef intRef) {
        this.fragment = vodGridFragment;
        this.position = intRef;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        VodGridFragment vodGridFragment = this.fragment;
        View view = vodGridFragment.moviesGrid;
        if (view != null) {
            // The listener is removed first so the focus request happens once, not on every later
            // layout.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            RecyclerView recyclerView = vodGridFragment.moviesGrid;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                throw null;
            }
            IntRef intRef = this.position;
            RecyclerView.ViewHolder findViewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(intRef.element);
            View view2 = findViewHolderForAdapterPosition != null ? findViewHolderForAdapterPosition.itemView : null;
            // If that position has no bound view holder, for example because it is not laid out,
            // no focus is requested, but the navigation is still logged.
            if (view2 != null) {
                view2.requestFocus();
            }
            AppLog.Companion.log("VodGridFragment: Navigated to grid (after layout), focused position " + intRef.element);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
        throw null;
    }
}
