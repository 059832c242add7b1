/*
 * Finishes a view switch on the movies grid after its next layout pass. On its first call it
 * removes itself, sets the shared boolean flag, and calls updateView and then refreshView.
 * Depending on the two constructor flags, it then scrolls to the top and resets the filters. The
 * shared BooleanRef lets the code that registered the listener see that the layout pass has
 * happened.
 */
package app.vod.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;

public final class ScrollAfterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VodGridFragment fragment;
    /**
     * When true, resetFilters runs as the final step.
     */
    public final boolean refreshFilters;
    /**
     * When true, the grid jumps to position 0 after the view refresh.
     */
    public final boolean scrollToTop;
    /**
     * This box is shared with the caller, so setting its element here is visible outside the
     * listener.
     */
    public final BooleanRef state;

    public ScrollAfterLayoutListener(VodGridFragment vodGridFragment, BooleanRef booleanFlag, boolean z, boolean z2) {
        this.fragment = vodGridFragment;
        this.state = booleanFlag;
        this.scrollToTop = z;
        this.refreshFilters = z2;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        VodGridFragment vodGridFragment = this.fragment;
        View view = vodGridFragment.moviesGrid;
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // The flag is set before the view updates, so it already reads true while they run.
            this.state.element = true;
            // updateView runs before refreshView, and both run before any scroll, so the scroll
            // acts on the refreshed content.
            vodGridFragment.updateView();
            vodGridFragment.refreshView();
            if (this.scrollToTop) {
                RecyclerView recyclerView = vodGridFragment.moviesGrid;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                    throw null;
                }
                // scrollToPosition jumps without animation.
                recyclerView.scrollToPosition(0);
                AppLog.Companion.log("VodGridFragment: Row view updated, scrolled to position 0");
            }
            if (this.refreshFilters) {
                vodGridFragment.resetFilters();
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
        throw null;
    }
}
