/*
 * Runnable with two jobs, picked by which constructor built it. Mode 0 moves focus to a
 * favorites-grid position. Mode 1 clears the activity's isUpdating flag if its captured number
 * still equals loadGeneration.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

public final class FocusPositionTask implements Runnable {
    public final int mode;
    public final int position;
    public final MyListsActivity activity;

    /**
     * Argument order selects the mode: (int, activity) gives mode 1, where position is compared as
     * a generation number.
     */
    public FocusPositionTask(int position, MyListsActivity activity) {
        this.mode = 1;
        this.position = position;
        this.activity = activity;
    }

    /**
     * (activity, int) gives mode 0, where position is an adapter position in favoritesGrid.
     */
    public FocusPositionTask(MyListsActivity activity, int position) {
        this.mode = 0;
        this.activity = activity;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                int marker = MyListsActivity.INIT_MARKER;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                RecyclerView recyclerView = this.activity.favoritesGrid;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoritesGrid");
                    throw null;
                }
                // A null holder means the item currently has no laid-out view.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(this.position);
                if (viewHolder != null) {
                    viewHolder.itemView.requestFocus();
                } else {
                    RecyclerView recyclerView2 = this.activity.favoritesGrid;
                    if (recyclerView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("favoritesGrid");
                        throw null;
                    }
                    // The item is scrolled into range and the focus attempt is posted to the grid,
                    // so it runs after this pass. FocusTask mode 0 then falls back to the first
                    // child if the holder is still missing.
                    recyclerView2.scrollToPosition(this.position);
                    View view = this.activity.favoritesGrid;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("favoritesGrid");
                        throw null;
                    }
                    view.post(new FocusTask(this.position, 0, this.activity));
                }
                break;
            }
            default: {
                int marker = MyListsActivity.INIT_MARKER;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // A stale generation leaves isUpdating unchanged, so only the most recent load can
                // clear it.
                if (this.position == this.activity.loadGeneration) {
                    this.activity.isUpdating = false;
                }
                break;
            }
        }
    }
}
