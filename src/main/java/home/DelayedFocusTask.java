/*
 * Acts on the item at a fixed adapter position in one of several screens, with kind choosing both
 * the screen and the runtime type target must have. Most branches look up the bound view holder
 * for that position and call requestFocus only when one exists. Case 0 reposts a PostedFocusTask
 * to try once more, case 2 hands the whole job to the activity, and case 3 only notifies the
 * adapter. The default branch falls back to the grid's first attached child. All fields are final,
 * so running an instance again repeats the same request.
 */
package home;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.ui.mylists.MyListsActivity;
import com.elrenix.tvplayer.ui.suggestions.SmartSuggestionsActivity;

import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;
import app.settings.CategoryAdapter;

public final class DelayedFocusTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int position;

    /**
     * Arguments come in the order position, kind, target. Kind must match target's class, or the
     * cast in run throws ClassCastException.
     */
    public DelayedFocusTask(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int position = this.position;
        Object target = this.target;
        // kind selects which screen gets its item at position focused
        switch (this.kind) {
            case 0: {
                HomeFragment fragment = (HomeFragment) target;
                RecyclerView grid = fragment.menuCardsGrid;
                // findViewHolderForAdapterPosition returns null while the item at that position is
                // not bound to a laid-out view.
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
                View itemView;
                if (holder != null) {
                    itemView = holder.itemView;
                } else {
                    itemView = null;
                }
                if (itemView != null) {
                    itemView.requestFocus();
                } else {
                    // the card is not laid out yet, try again on the next frame
                    View gridView = fragment.menuCardsGrid;
                    // PostedFocusTask kind 0 repeats this lookup but never reposts, so a missing
                    // card is retried at most once.
                    gridView.post(new PostedFocusTask(position, 0, fragment));
                }
                return;
            }
            case 1: {
                LiveTvFragment fragment = (LiveTvFragment) target;
                // Unlike case 0, a channel row that is not laid out is not retried; focus just
                // stays where it was.
                RecyclerView channels = fragment.channelsRecycler;
                RecyclerView.ViewHolder holder = channels.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                    }
                }
                return;
            }
            case 2: {
                MyListsActivity activity = (MyListsActivity) target;
                activity.focusItem(position, 2);
                return;
            }
            case 3: {
                CategoryAdapter adapter = (CategoryAdapter) target;
                // Nothing is focused here; the adapter is only told that the row at position
                // changed.
                adapter.notifyItemChanged(position);
                return;
            }
            case 4: {
                LinearLayoutManager manager = (LinearLayoutManager) target;
                // A null manager makes the task do nothing.
                if (manager != null) {
                    // findViewByPosition gives null for positions that are not currently laid out,
                    // and then focus is left unchanged.
                    View view = manager.findViewByPosition(position);
                    if (view != null) {
                        view.requestFocus();
                    }
                }
                return;
            }
            default: {
                // Every kind outside 0 to 4 lands here, so target must be a
                // SmartSuggestionsActivity.
                SmartSuggestionsActivity activity = (SmartSuggestionsActivity) target;
                RecyclerView grid = activity.suggestionsGrid;
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                        return;
                    }
                }
                // fall back to the first visible child
                ViewGroup group = activity.suggestionsGrid;
                View childAt = group.getChildAt(0);
                if (childAt != null) {
                    childAt.requestFocus();
                }
                return;
            }
        }
    }
}
