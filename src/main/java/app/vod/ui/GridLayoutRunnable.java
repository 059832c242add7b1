/*
 * Refreshes VodGridFragment's grid when run. It shows the adapter's footer while the view model
 * reports loadingMore, then sets up follow-up work for position, scroll and focus. A global layout
 * listener on moviesGrid and a runnable posted to the grid share one BooleanRef, so a value one of
 * them sets can be read by the other. The listener is registered before the runnable is posted.
 */
package app.vod.ui;

import android.view.View;

import app.grid.VodGridAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class GridLayoutRunnable implements Runnable {

    public final int position;

    public final boolean scroll;
    public final boolean focus;
    public final VodGridFragment fragment;

    public GridLayoutRunnable(VodGridFragment fragment, int position, boolean scroll, boolean focus) {
        this.fragment = fragment;
        this.position = position;
        this.scroll = scroll;
        this.focus = focus;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int position = this.position;
        boolean scroll = this.scroll;
        boolean focus = this.focus;
        int columnSpan = VodGridFragment.COLUMN_SPAN;
        VodGridFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        VodViewModel viewModel = fragment.vodViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
            throw null;
        }
        // loadingMore may hold no value yet; that reads as false and hides the footer.
        Boolean bool = (Boolean) viewModel.loadingMore.getValue();
        if (bool == null) {
            bool = Boolean.FALSE;
        }
        boolean loadingMore = bool.booleanValue();
        VodGridAdapter gridAdapter = fragment.gridAdapter;
        // A missing gridAdapter skips the footer update but not the rest.
        if (gridAdapter != null) {
            gridAdapter.setFooterVisible(loadingMore);
        }
        // Starts false; the same instance goes to both helpers below.
        kotlin.jvm.internal.Ref.BooleanRef layoutState = new kotlin.jvm.internal.Ref.BooleanRef();
        View moviesGrid = fragment.moviesGrid;
        if (moviesGrid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
            throw null;
        }
        // moviesGrid must be initialised, or this throws before either helper is attached.
        moviesGrid.getViewTreeObserver().addOnGlobalLayoutListener(new MoviesGridLayoutListener(fragment, layoutState, position, scroll, focus));
        View moviesGrid2 = fragment.moviesGrid;
        if (moviesGrid2 != null) {
            moviesGrid2.post(new RetryLayoutRunnable(layoutState, fragment, focus));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
            throw null;
        }
    }
}
