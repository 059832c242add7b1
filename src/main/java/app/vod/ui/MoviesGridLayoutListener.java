/*
 * One-shot global layout listener for the grid fragment's movie grid. On the first layout pass
 * after registration it unregisters itself and sets the shared layoutDone flag, so code holding
 * the same Ref can tell that layout has happened. It then refreshes the empty state and item
 * counter. After that it may move focus to a stored position, scroll to the top, and request grid
 * focus, in that order.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import app.grid.VodGridAdapter;
import app.log.AppLog;

public final class MoviesGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VodGridFragment fragment;
    public final kotlin.jvm.internal.Ref.BooleanRef layoutDone;
    public final int focusPosition;
    public final boolean scrollToTop;
    public final boolean restoreFocus;

    public MoviesGridLayoutListener(VodGridFragment fragment, kotlin.jvm.internal.Ref.BooleanRef layoutDone, int focusPosition, boolean scrollToTop, boolean restoreFocus) {
        this.fragment = fragment;
        this.layoutDone = layoutDone;
        this.focusPosition = focusPosition;
        this.scrollToTop = scrollToTop;
        this.restoreFocus = restoreFocus;
    }

    @Override
    public final void onGlobalLayout() {
        VodGridFragment fragment = this.fragment;
        View moviesGrid = fragment.moviesGrid;
        if (moviesGrid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
            throw null;
        }
        // Removing the listener first keeps later layout passes from rerunning the focus and
        // scroll steps.
        moviesGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        layoutDone.element = true;
        fragment.updateEmptyState();
        fragment.updateItemCounter();
        int position = this.focusPosition;
        // A position of -1 means there is no position to restore.
        if (position != -1) {
            View gridView = fragment.moviesGrid;
            if (gridView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                throw null;
            }
            // Focus is moved only when the grid does not already hold it, so existing focus inside
            // the grid is kept.
            if (!gridView.hasFocus()) {
                VodGridAdapter adapter = fragment.gridAdapter;
                if (adapter != null) {
                    // Worked example: with 20 items and focusPosition 25, the position is clamped
                    // to 19. If item 19 is a footer, the loop advances to 20, which equals the
                    // count, so no focus is requested.
                    int lastPosition = adapter.getItemCount() - 1;
                    if (position > lastPosition) {
                        position = lastPosition;
                    }
                    // Skip positions that cannot take focus
                    for (; position < adapter.getItemCount() && (adapter.isHeaderAt(position) || adapter.isFooterAt(position)); position++) {}
                    if (position < adapter.getItemCount()) {
                        VodGridFragment.focusGridPosition(fragment, position);
                    }
                }
            }
        }
        // The scroll to 0 runs after the position-focus step, so with both options set the list
        // ends at the top.
        if (scrollToTop) {
            RecyclerView grid = fragment.moviesGrid;
            if (grid == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                throw null;
            }
            grid.scrollToPosition(0);
            AppLog.INSTANCE.info("VodGridFragment: Grid updated, scrolled to position 0");
        }
        if (restoreFocus) {
            fragment.requestGridFocus();
        }
    }
}
