/*
 * Runs when an episode's watched-state option is chosen from a dialog. It closes the dialog first,
 * then uses the fragment's WatchedEpisodesManager to either remove or record a watched entry for
 * one file option of the current VOD item. It then calls healSeason with the IDs of every file
 * option in the season, and re-selects the same file option. The fragment's currentItem,
 * seasonKey, seasonNumber, episodeNumber and fileOptionList are all read when the action runs, not
 * when it is built.
 */
package app.vod.ui;

import android.app.Dialog;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import app.lists.CollectionSizes;
import app.playback2.WatchedEpisodesManager;
import app.text.IdParser;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;

public final class MarkWatchedAction extends Lambda implements NullaryFunction {
    public final Dialog dialog;
    public final VodRowViewFragment fragment;
    public final VodFileOption fileOption;
    /**
     * This flag picks the direction: true calls unmarkEpisodeWatched and false calls
     * markEpisodeWatched.
     */
    public final boolean markWatched;

    public MarkWatchedAction(Dialog dialog, VodRowViewFragment fragment, VodFileOption fileOption, boolean markWatched) {
        super(0);
        this.dialog = dialog;
        this.fragment = fragment;
        this.fileOption = fileOption;
        this.markWatched = markWatched;
    }

    @Override
    public final Object invoke() {
        // The dialog is dismissed even when there is no current item, so the action always closes
        // it.
        this.dialog.dismiss();
        VodRowViewFragment vodRowViewFragment = this.fragment;
        VodItem vodItem = vodRowViewFragment.currentItem;
        // With no current item, nothing is written and no option is re-selected.
        if (vodItem != null) {
            String str = vodRowViewFragment.seasonKey;
            VodFileOption vodFileOption = this.fileOption;
            // Unmarking needs only the item ID and the file option ID. Marking also stores the
            // name, season, episode number and series number.
            if (this.markWatched) {
                WatchedEpisodesManager watchedEpisodesManager = vodRowViewFragment.watchedEpisodesManager;
                if (watchedEpisodesManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("watchedEpisodesManager");
                    throw null;
                }
                watchedEpisodesManager.unmarkEpisodeWatched(vodItem.getId().toString(), vodFileOption.getId().toString());
            } else {
                WatchedEpisodesManager watchedEpisodesManager2 = vodRowViewFragment.watchedEpisodesManager;
                if (watchedEpisodesManager2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("watchedEpisodesManager");
                    throw null;
                }
                String obj = vodItem.getId().toString();
                String name = vodItem.getName();
                String valueOf = String.valueOf(vodRowViewFragment.seasonNumber);
                int i = vodRowViewFragment.episodeNumber;
                String obj2 = vodFileOption.getId().toString();
                // A series number that does not parse as an int is stored as 0. For example, "7"
                // gives 7 and "7a" gives 0.
                Integer intOrNull = IdParser.toIntOrNull(vodFileOption.getSeriesNumber());
                watchedEpisodesManager2.markEpisodeWatched(obj, name, valueOf, i, obj2, intOrNull != null ? intOrNull.intValue() : 0, vodFileOption.getName(), false, str);
            }
            WatchedEpisodesManager watchedEpisodesManager3 = vodRowViewFragment.watchedEpisodesManager;
            if (watchedEpisodesManager3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("watchedEpisodesManager");
                throw null;
            }
            String obj3 = vodItem.getId().toString();
            String valueOf2 = String.valueOf(vodRowViewFragment.seasonNumber);
            Iterable iterable = vodRowViewFragment.fileOptionList;
            // The list is sized up front from the iterable's size or a default, then filled with
            // the ID of each file option, in list order.
            ArrayList arrayList = new ArrayList(CollectionSizes.sizeOrDefault(iterable));
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                arrayList.add(((VodFileOption) it.next()).getId());
            }
            // 3744 is the mask of arguments left at their defaults
            WatchedEpisodesManager.healSeason(watchedEpisodesManager3, obj3, valueOf2, arrayList, vodRowViewFragment.isSeries, vodRowViewFragment.seriesId, null, null, false, null, false, 3744);
            // Re-selecting the same file option by ID refreshes its shown state after the change.
            VodRowViewFragment.selectFileOption$default(vodRowViewFragment, false, false, vodFileOption.getId(), 3);
        }
        return Unit.INSTANCE;
    }
}
