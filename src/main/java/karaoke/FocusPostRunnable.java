/*
 * Runnable that moves focus to one adapter position in one of four lists, chosen by the action
 * code: 0 is the karaoke alphabet, 1 the favourites grid, 2 the radio stations, and any other code
 * the VOD category list. It is built to be posted, because findViewHolderForAdapterPosition only
 * finds a holder for a position that has a laid-out view. Only the favourites case falls back to
 * another row when the position has no holder; the other cases then leave focus unchanged. Each
 * case throws UninitializedPropertyAccessException if its list property was never assigned.
 */
package karaoke;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

import app.radio.RadioFragment;
import app.vod.ui.VodRowViewFragment;

public final class FocusPostRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final int position;

    /**
     * Argument order is (position, action, target), so new FocusPostRunnable(5, 0, fragment)
     * focuses alphabet row 5.
     */
    public FocusPostRunnable(int position, int action, Object target) {
        this.action = action;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        int flags;
        View view;
        switch (this.action) {
            case 0:
                KaraokeFragment karaokeFragment = (KaraokeFragment) this.target;
                flags = KaraokeFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(karaokeFragment, "this$0");
                RecyclerView recyclerView2 = karaokeFragment.alphabetRecycler;
                if (recyclerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("alphabetRecycler");
                    throw null;
                }
                // Null when that position is scrolled off screen or not yet laid out, for example
                // position 20 while only rows 0 to 9 are attached; then nothing is focused.
                RecyclerView.ViewHolder viewHolder = recyclerView2.findViewHolderForAdapterPosition(this.position);
                if (viewHolder != null && (view = viewHolder.itemView) != null) {
                    view.requestFocus();
                }
                break;
            case 1:
                MyListsActivity myListsActivity = (MyListsActivity) this.target;
                int i = MyListsActivity.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(myListsActivity, "this$0");
                RecyclerView favoritesGrid = myListsActivity.favoritesGrid;
                if (favoritesGrid == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoritesGrid");
                    throw null;
                }
                RecyclerView.ViewHolder viewHolder2 = favoritesGrid.findViewHolderForAdapterPosition(this.position);
                if (viewHolder2 != null && (view = viewHolder2.itemView) != null) {
                    view.requestFocus();
                    break;
                }
                ViewGroup viewGroup2 = myListsActivity.favoritesGrid;
                if (viewGroup2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoritesGrid");
                    throw null;
                }
                // Fallback takes the first attached child, which after scrolling need not be
                // adapter position 0.
                View childAt = viewGroup2.getChildAt(0);
                if (childAt != null) {
                    childAt.requestFocus();
                }
                break;
            case 2:
                RadioFragment radioFragment = (RadioFragment) this.target;
                int i2 = RadioFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(radioFragment, "this$0");
                RecyclerView recyclerView3 = radioFragment.stationsRecycler;
                if (recyclerView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("stationsRecycler");
                    throw null;
                }
                // Same lookup as the alphabet case; a missing holder leaves focus where it is.
                RecyclerView.ViewHolder viewHolder3 = recyclerView3.findViewHolderForAdapterPosition(this.position);
                if (viewHolder3 != null && (view = viewHolder3.itemView) != null) {
                    view.requestFocus();
                    break;
                }
                break;
            default:
                VodRowViewFragment vodRowViewFragment = (VodRowViewFragment) this.target;
                int flags2 = VodRowViewFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                RecyclerView recyclerView4 = vodRowViewFragment.categoryList;
                if (recyclerView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
                // Same lookup in the category list, with no fallback when the row is not laid out.
                RecyclerView.ViewHolder viewHolder4 = recyclerView4.findViewHolderForAdapterPosition(this.position);
                if (viewHolder4 != null && (view = viewHolder4.itemView) != null) {
                    view.requestFocus();
                    break;
                }
                break;
        }
    }
}
