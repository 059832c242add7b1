/*
 * Closes the dialog, then toggles the captured episode's watched mark through the view model's
 * WatchedEpisodesManager: an episode not yet watched is marked with item, season and episode
 * details, and a watched one is unmarked. Afterwards it calls healSeason with the ids of all
 * episodes the view model lists and refreshes resume state. The view model's item must be
 * initialized before invoke runs, otherwise an uninitialized-property exception for item is
 * thrown.
 */
package app.detail;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;

import java.util.ArrayList;
import java.util.Iterator;

import parsing.SeasonParser;
import app.playback2.WatchedEpisodesManager;
import app.text.Strings;

public final class PlayEpisodeAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Dialog dialog;
    public final CinematicDetailFragment screen;
    public final VodFileOption episode;

    public PlayEpisodeAction(Dialog dialog, CinematicDetailFragment cinematicDetailFragment, VodFileOption vodFileOption) {
        super(0);
        this.dialog = dialog;
        this.screen = cinematicDetailFragment;
        this.episode = vodFileOption;
    }

    @Override
    public final Object invoke() {
        this.dialog.dismiss();
        int i = CinematicDetailFragment.INITIAL_INDEX;
        CinematicDetailViewModel viewModel = this.screen.getViewModel();
        viewModel.getClass();
        VodFileOption episode = this.episode;
        Intrinsics.checkNotNullParameter(episode, "episode");
        VodFileOption vodFileOption = viewModel.activeSeason;
        String activeSeasonId;
        Integer parsedSeasonId;
        int seasonId;
        // The season id is the active season's id parsed as an int. No active season, a null id,
        // or a non-numeric id such as "s1" each yield 0.
        if (vodFileOption != null && (activeSeasonId = vodFileOption.getId()) != null && (parsedSeasonId = StringsKt.toIntOrNull(activeSeasonId)) != null) {
            seasonId = parsedSeasonId;
        } else {
            seasonId = 0;
        }
        // The season number comes from SeasonParser applied to the active season's number and
        // name, and defaults to 1 when no season is active.
        int parseSeasonNumber = vodFileOption != null ? SeasonParser.parseSeasonNumber(vodFileOption.getSeasonNumber(), vodFileOption.getName()) : 1;
        // Membership in watchedIds sets the direction: an absent id means mark, a present id means
        // unmark.
        if (!viewModel.watchedIds.contains(episode.getId())) {
            WatchedEpisodesManager watchedEpisodesManager = viewModel.progressStore;
            VodItem vodItem = viewModel.item;
            if (vodItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("item");
                throw null;
            }
            String itemId = vodItem.getId();
            VodItem vodItem2 = viewModel.item;
            if (vodItem2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("item");
                throw null;
            }
            String name = vodItem2.getName();
            String seasonIdText = String.valueOf(seasonId);
            String episodeId = episode.getId();
            Integer parsedEpisodeNumber = StringsKt.toIntOrNull(episode.getSeriesNumber());
            // A non-numeric seriesNumber becomes episode number 0; for example "12" gives 12 but
            // "12a" gives 0.
            int episodeNumber = parsedEpisodeNumber != null ? parsedEpisodeNumber.intValue() : 0;
            String episodeName = episode.getName();
            // A blank name, whether empty or whitespace-only, is replaced by one built from
            // "Episode " and the series number.
            if (StringsKt.isBlank(episodeName)) {
                episodeName = Strings.prefixed("Episode ", episode.getSeriesNumber());
            }
            // seasonIdText is the parsed id as text, so an unparsable season id is recorded as
            // "0".
            watchedEpisodesManager.markEpisodeWatched(itemId, name, seasonIdText, parseSeasonNumber, episodeId, episodeNumber, episodeName, false, viewModel.preferredLanguage);
        } else {
            WatchedEpisodesManager watchedEpisodesManager2 = viewModel.progressStore;
            VodItem vodItem3 = viewModel.item;
            if (vodItem3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("item");
                throw null;
            }
            watchedEpisodesManager2.unmarkEpisodeWatched(vodItem3.getId(), episode.getId());
        }
        WatchedEpisodesManager watchedEpisodesManager3 = viewModel.progressStore;
        VodItem vodItem4 = viewModel.item;
        if (vodItem4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("item");
            throw null;
        }
        String seasonItemId = vodItem4.getId();
        String seasonIdText2 = String.valueOf(seasonId);
        Iterable list = viewModel.episodes;
        // Collects the ids of viewModel.episodes in order. The initial capacity is the list's
        // size, or 10 when the iterable is not a Collection.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(((VodFileOption) it.next()).getId());
        }
        // Runs after either branch, so the stored season state is reconciled with the current
        // episode ids and currentSeasonId.
        WatchedEpisodesManager.healSeason(watchedEpisodesManager3, seasonItemId, seasonIdText2, arrayList, false, viewModel.currentSeasonId, null, null, false, null, false, 3752);
        // Refresh runs last, so the resume state reflects both the toggle and the healed season.
        viewModel.refreshResumeState(true);
        return kotlin.Unit.INSTANCE;
    }
}
