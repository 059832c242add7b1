/*
 * Runnable posted to restore focus in VodGridFragment, with kind choosing the target. Kind 0 posts
 * a further DelayedTask on the movies grid, and every other kind returns focus to the selected
 * category row. The category path first tries the row's bound view holder; when none exists, it
 * scrolls and posts a PostedFocusTask to try again after layout.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import home.PostedFocusTask;

public final class FocusRestoreRunnable2 implements Runnable {
    /**
     * 0 selects the movies-grid path; any other value selects the category path.
     */
    public final int kind;
    public final VodGridFragment fragment;

    public FocusRestoreRunnable2(VodGridFragment vodGridFragment, int kind) {
        this.kind = kind;
        this.fragment = vodGridFragment;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        VodGridFragment vodGridFragment = this.fragment;
        switch (kind) {
            case 0: {
                int requestCode = VodGridFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(vodGridFragment, "this$0");
                View view = vodGridFragment.moviesGrid;
                if (view != null) {
                    // Posting to the grid queues the task behind work already pending on that view
                    // instead of running it now.
                    view.post(new DelayedTask(vodGridFragment, 0));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("moviesGrid");
                    throw null;
                }
                return;
            }
            default: {
                int requestCode = VodGridFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(vodGridFragment, "this$0");
                CategoryAdapter categoryAdapter = vodGridFragment.categoryAdapter;
                // With no adapter the index falls back to 0, the first category.
                int selectedIndex = categoryAdapter != null ? categoryAdapter.selectedIndex : 0;
                RecyclerView recyclerView = vodGridFragment.categoryList;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
                // RecyclerView returns null here for a position that has no laid-out holder, for
                // example index 25 when only rows 0 to 10 are on screen.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(selectedIndex);
                if (viewHolder != null) {
                    viewHolder.itemView.requestFocus();
                    i5.a_2.a.a("VodGridFragment: Focus returned to category " + selectedIndex);
                } else {
                    RecyclerView recyclerView2 = vodGridFragment.categoryList;
                    if (recyclerView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                        throw null;
                    }
                    // Scrolling brings the row into layout on a later pass, so focus is retried
                    // from a posted task rather than requested immediately.
                    recyclerView2.scrollToPosition(selectedIndex);
                    View view2 = vodGridFragment.categoryList;
                    if (view2 != null) {
                        view2.post(new PostedFocusTask(selectedIndex, 3, vodGridFragment));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                        throw null;
                    }
                }
                return;
            }
        }
    }
}
