/*
 * Click listener for the row-view fragment's buttons, with behaviour chosen by an action code.
 * Code 0 runs the fragment's primary action and code 1 its secondary action. Any other code
 * toggles the favourite state of the selected item. That path updates isFavorite from
 * FavoritesManager, refreshes the favourite row, redraws the matching list entry and animates the
 * favourite button; with no selected item it does nothing.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;
import app.playback2.FavoritesManager;

import com.elrenix.tvplayer.data.models.VodItem;

import java.util.List;

public final class RowViewClickListener implements View.OnClickListener {

    public final int action;

    public final VodRowViewFragment fragment;

    public RowViewClickListener(int i, VodRowViewFragment vodRowViewFragment) {
        this.action = i;
        this.fragment = vodRowViewFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        VodRowViewFragment vodRowViewFragment = this.fragment;
        switch (i) {
            case 0: {
                int token = VodRowViewFragment.ROW_LOAD_TOKEN;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                vodRowViewFragment.openPrimaryAction();
                break;
            }
            case 1: {
                int token = VodRowViewFragment.ROW_LOAD_TOKEN;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                vodRowViewFragment.openSecondaryAction();
                break;
            }
            default: {
                int token = VodRowViewFragment.ROW_LOAD_TOKEN;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                VodItem vodItem = vodRowViewFragment.selectedItem;
                if (vodItem != null) {
                    FavoritesManager favoritesManager = vodRowViewFragment.favoritesManager;
                    if (favoritesManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("favoritesManager");
                        throw null;
                    }
                    // toggleFavorite's return value is stored as the fragment's new isFavorite
                    // before updateFavoriteRow runs.
                    vodRowViewFragment.isFavorite = favoritesManager.toggleFavorite(vodItem);
                    vodRowViewFragment.updateFavoriteRow();
                    ListAdapter contentAdapter = vodRowViewFragment.contentAdapter;
                    // position stays -1 unless an entry in the adapter's current list has the same
                    // id as the selected item. Matching is by id, not object identity. Example:
                    // ids [x, y, z] with y selected gives position 1.
                    int position = -1;
                    if (contentAdapter != null) {
                        List list = contentAdapter.getCurrentList();
                        if (list != null) {
                            int index = 0;
                            for (VodItem item : (List<VodItem>) list) {
                                if (Intrinsics.areEqual(item.getId(), vodItem.getId())) {
                                    position = index;
                                    break;
                                }
                                index++;
                            }
                        }
                    }
                    // Only the matched entry is rebound rather than the whole list. When the item
                    // is not in the list, no row is redrawn.
                    if (position >= 0) {
                        RecyclerView.Adapter adapter = vodRowViewFragment.contentAdapter;
                        if (adapter != null) {
                            adapter.notifyItemChanged(position);
                        }
                        AppLog.INSTANCE.log(androidx.recyclerview.widget.f_2.c("VodRowViewFragment: Refreshed list item at position ", position, " for star update"));
                    }
                    View view2 = vodRowViewFragment.favoriteButton;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("favoriteButton");
                        throw null;
                    }
                    // Shrinks the button to 85% over 100 ms; FragmentPostTask with code 2 runs
                    // when the shrink finishes.
                    view2.animate().scaleX(0.85f).scaleY(0.85f).setDuration(100L).withEndAction(new FragmentPostTask(2, vodRowViewFragment)).start();
                    AppLog.INSTANCE.log("VodRowViewFragment: Favorite toggled for " + vodItem.getName() + ": " + vodRowViewFragment.isFavorite + " (saved to FavoritesManager)");
                }
                break;
            }
        }
    }
}
