/*
 * Applies a watched-state change confirmed in a dialog. It dismisses the dialog, then marks or
 * unmarks the captured episode in the fragment's watched-episodes manager. Next it runs the
 * manager's season heal over the ids of every option the fragment currently lists, refreshes the
 * fragment's watched state and posts a reselection of the option to the selection list. Without a
 * vodItem on the fragment, only the dismissal happens. An uninitialized manager or selection list
 * fails with the uninitialized-property exception.
 */
package app.series.browser;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.view.View;

import app.callbacks.OptionSelectRunnable;
import app.playback2.WatchedEpisodesManager;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;

import java.util.ArrayList;

public final class WatchedEpisodeUpdateAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Dialog dialog;

    public final SelectionListFragment fragment;

    public final VodFileOption option;

    public final boolean unwatch;

    public WatchedEpisodeUpdateAction(Dialog dialog, SelectionListFragment fragment, VodFileOption option, boolean unwatch) {
        super(0);
        this.dialog = dialog;
        this.fragment = fragment;
        this.option = option;
        this.unwatch = unwatch;
    }

    @Override
    public final Object invoke() {
        this.dialog.dismiss();
        SelectionListFragment fragment = this.fragment;
        VodItem item = fragment.vodItem;
        if (item != null) {
            VodFileOption option = this.option;
            // Both branches key the episode by the item id and option id as strings, so an unmark
            // only matches a record stored under those same strings.
            if (this.unwatch) {
                WatchedEpisodesManager manager = fragment.watchedEpisodesManager;
                if (manager != null) {
                    manager.unmarkEpisodeWatched(item.getId().toString(), option.getId().toString());
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("watchedEpisodesManager");
                    throw null;
                }
            } else {
                WatchedEpisodesManager manager = fragment.watchedEpisodesManager;
                if (manager != null) {
                    String itemId = item.getId().toString();
                    String itemName = item.getName();
                    // The season id is turned into text with String.valueOf, the same way as for
                    // the heal call below, so both calls use the same season key.
                    String seasonIdText = String.valueOf(fragment.seasonId);
                    int seasonNumber = fragment.seasonNumber;
                    String optionId = option.getId().toString();
                    // A series number that doesn't parse as an integer, such as blank text, is
                    // recorded as episode 0.
                    Integer episodeNumber = kotlin.text.StringsKt.toIntOrNull(option.getSeriesNumber());
                    manager.markEpisodeWatched(itemId, itemName, seasonIdText, seasonNumber, optionId, episodeNumber != null ? episodeNumber.intValue() : 0, option.getName(), false, fragment.categoryName);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("watchedEpisodesManager");
                    throw null;
                }
            }
            WatchedEpisodesManager manager = fragment.watchedEpisodesManager;
            if (manager != null) {
                String itemId = item.getId().toString();
                String seasonIdText = String.valueOf(fragment.seasonId);
                Iterable options = fragment.options;
                // Gathers every option id in the fragment's current order. The capacity hint falls
                // back to 10 when options is not a Collection.
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(options, 10));
                for (VodFileOption fileOption : (Iterable<VodFileOption>) options) {
                    list.add(fileOption.getId());
                }
                // The heal call comes after the mark or unmark step and before
                // refreshWatchedState. Keep that order when changing either step.
                WatchedEpisodesManager.healSeason(manager, itemId, seasonIdText, list, false, null, null, null, false, null, false, 3768);
                fragment.refreshWatchedState();
                View selectionList = fragment.selectionList;
                if (selectionList != null) {
                    // Posting defers the reselection to a later turn of the UI message queue
                    // instead of running it inside this call.
                    selectionList.post(new OptionSelectRunnable(fragment, 9, option));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("selectionList");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("watchedEpisodesManager");
                throw null;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
