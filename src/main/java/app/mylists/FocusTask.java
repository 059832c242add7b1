/*
 * Posted focus request whose mode decides how owner is cast: 0 targets a MyListsActivity's
 * favorites grid, 1 a SelectionListFragment's list, and any other value a SettingsFragment. Modes
 * 0 and 1 try the view holder at position first and then the first child; mode 1 also falls back
 * to the list itself. FocusPositionTask posts mode 0 after scrolling.
 */
package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.ui.mylists.MyListsActivity;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;
import app.settings.SettingsFragment;

public final class FocusTask implements Runnable {
    public final int mode;
    /**
     * Must match mode: a mismatched owner makes the cast in run throw ClassCastException.
     */
    public final Object owner;
    public final int position;

    public FocusTask(int position, int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Example: new FocusTask(3, 0, activity) focuses grid item 3 if it is bound, and
                // otherwise the grid's first child.
                MyListsActivity myListsActivity = (MyListsActivity) this.owner;
                int position = this.position;
                int marker = MyListsActivity.INIT_MARKER;
                Intrinsics.checkNotNullParameter(myListsActivity, "this$0");
                RecyclerView recyclerView = myListsActivity.favoritesGrid;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoritesGrid");
                    throw null;
                }
                // findViewHolderForAdapterPosition returns null when the item has no bound view,
                // for example when it is off screen.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder != null) {
                    View itemView = viewHolder.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                        return;
                    }
                }
                ViewGroup viewGroup = myListsActivity.favoritesGrid;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoritesGrid");
                    throw null;
                }
                // Fallback: focus the first attached child, which may not be the requested item;
                // with no children, nothing is focused.
                View childAt = viewGroup.getChildAt(0);
                if (childAt != null) {
                    childAt.requestFocus();
                }
                break;
            }
            case 1: {
                SelectionListFragment selectionListFragment = (SelectionListFragment) this.owner;
                int position = this.position;
                int defaultIndex = SelectionListFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(selectionListFragment, "this$0");
                RecyclerView selectionList = selectionListFragment.selectionList;
                if (selectionList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selectionList");
                    throw null;
                }
                RecyclerView.ViewHolder viewHolder = selectionList.findViewHolderForAdapterPosition(position);
                if (viewHolder != null) {
                    View itemView = viewHolder.itemView;
                    // Unlike mode 0, a holder whose view refuses focus also moves on to the
                    // fallbacks, since requestFocus then returns false.
                    if (itemView != null && itemView.requestFocus()) {
                        return;
                    }
                }
                ViewGroup listGroup = selectionListFragment.selectionList;
                if (listGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selectionList");
                    throw null;
                }
                View childAt = listGroup.getChildAt(0);
                // Last resort when there is no child or the child refuses focus: focus the
                // RecyclerView itself.
                if (childAt == null || !childAt.requestFocus()) {
                    View listView = selectionListFragment.selectionList;
                    if (listView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("selectionList");
                        throw null;
                    }
                    listView.requestFocus();
                }
                break;
            }
            default: {
                SettingsFragment settingsFragment = (SettingsFragment) this.owner;
                int position = this.position;
                int marker = SettingsFragment.INIT_MARKER;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                // pendingFocus is cleared before focusItem runs, so it is already false during
                // that call.
                settingsFragment.pendingFocus = false;
                settingsFragment.focusItem(position);
                break;
            }
        }
    }
}
