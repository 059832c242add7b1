/*
 * Focuses the item at a fixed adapter position in one of four RecyclerViews chosen by kind. These
 * are the home menu grid, the live TV category list, a RecyclerView passed in directly, and, for
 * any other kind, a VOD category list. Each branch does a single view-holder lookup and calls
 * requestFocus only when a holder and its item view exist. Nothing is retried, so an item not yet
 * laid out keeps focus where it was. DelayedFocusTask posts kind 0 as its one retry.
 */
package home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;
import app.vod.ui.VodGridFragment;

public final class PostedFocusTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int position;

    /**
     * Arguments come in the order position, kind, target. Target's class must match kind, or the
     * cast in run fails.
     */
    public PostedFocusTask(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int position = this.position;
        Object target = this.target;
        // kind selects which list gets its item at position focused
        switch (this.kind) {
            case 0: {
                HomeFragment fragment = (HomeFragment) target;
                RecyclerView grid = fragment.menuCardsGrid;
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                    }
                }
                return;
            }
            case 1: {
                LiveTvFragment fragment = (LiveTvFragment) target;
                // This reads categoriesRecycler, whereas DelayedFocusTask kind 1 reads
                // channelsRecycler.
                RecyclerView categories = fragment.categoriesRecycler;
                RecyclerView.ViewHolder holder = categories.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                    }
                }
                return;
            }
            case 2: {
                // Kind 2 works with any RecyclerView the caller hands in.
                RecyclerView recyclerView = (RecyclerView) target;
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                    }
                }
                return;
            }
            default: {
                // Every kind other than 0, 1 and 2 must supply a VodGridFragment.
                VodGridFragment fragment = (VodGridFragment) target;
                RecyclerView categoryList = fragment.categoryList;
                RecyclerView.ViewHolder holder = categoryList.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                    }
                }
                return;
            }
        }
    }
}
