/*
 * A callback for each new list of file options delivered to VodRowViewFragment. It reads and
 * writes that fragment's fields directly. Recordings mode shows the entries that are neither
 * seasons nor episodes, with a page counter, and returns. Otherwise three guard checks can drop
 * the list, and loadStage then picks one branch. Stage 0 stores seasons, may re-apply cached
 * season snapshots, and requests ratings for seasons with no episode state. Stage 1 stores the
 * episodes and the current season's state. Stages 0 and 1 end by redrawing their rows.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import app.lists.CollectionsKt;
import app.playback2.EpisodeCache;
import app.playback2.WatchedEpisodesManager;
import app.text.IdParser;
import app.text.StringKt;
import app.text.StringUtils;
import app.util2.Pair;
import kotlin.Unit;

import com.elrenix.tvplayer.data.models.SeasonSnapshot;
import com.elrenix.tvplayer.data.models.WatchedEpisode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles a new file-option list for [VodRowViewFragment]. In recordings mode it
 * shows one page padded with blank rows. Otherwise, depending on the load stage,
 * it stores the seasons (re-applying a recent season snapshot when there is one),
 * stores the episodes of the current season, or loads the stream of the first
 * plain file.
 */
public final class VodFileListHandler extends Lambda implements Function1 {
    public final VodRowViewFragment fragment;

    public VodFileListHandler(VodRowViewFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        // A null argument throws NullPointerException in any branch that iterates it.
        List<com.elrenix.tvplayer.data.models.VodFileOption> files = (List<com.elrenix.tvplayer.data.models.VodFileOption>) o;
        if (fragment.recordingsMode) {
            // Placeholder ids are this prefix plus the padding index, giving "_empty_0",
            // "_empty_1" and so on, so each blank row has a distinct id.
            String emptyId = "_empty_";
            final List<com.elrenix.tvplayer.data.models.VodFileOption> pageSlice = new ArrayList<>();
            for (com.elrenix.tvplayer.data.models.VodFileOption file : files) {
                if (!file.isSeason() && !file.isEpisode()) {
                    pageSlice.add(file);
                }
            }
            List<com.elrenix.tvplayer.data.models.VodFileOption> padded = CollectionsKt.c0(CollectionsKt.Z(pageSlice, 14));
            int pageSize = 14;
            // Example: with 5 entries in padded, needed is 9, so ids _empty_0 to _empty_8 are
            // added for 14 rows in all. A list of 14 or more gets none because of the max with 0.
            int needed = java.lang.Math.max(0, pageSize - padded.size());
            // Fill the page up with blank placeholder rows.
            for (int i = 0; i < needed; ++i) {
                padded.add(new com.elrenix.tvplayer.data.models.VodFileOption(emptyId + i, "", "", "", "video", "", "", "", "", "", "", "0", false, false, "", "", "", null));
            }

            androidx.recyclerview.widget.ListAdapter safeAdapter = fragment.adapter;
            // With no adapter the rows are not submitted, but the page counter below is still
            // updated.
            if (safeAdapter != null) {
                safeAdapter.submitList(padded, new FragmentPostTask(4, fragment));
            }

            android.widget.TextView pageCounterText = fragment.pageCounterText;
            if (pageCounterText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pageCounterText");
                throw null;
            }
            // The count comes from pageSlice, so the added placeholder rows are not counted. The
            // text always reports a single page.
            pageCounterText.setText("PAGE 1 OF 1. FOUND " + pageSlice.size() + " RECORDINGS.");
            return Unit.INSTANCE;
        }

        // Outside recordings mode, these three guards drop the list when loading is off, when
        // activeRequest is set, or when a full load is at stage 2.
        if (!fragment.loadingEnabled) {
            return Unit.INSTANCE;
        }

        if (fragment.activeRequest != null) {
            return Unit.INSTANCE;
        }

        if (fragment.fullLoad && fragment.loadStage == 2) {
            return Unit.INSTANCE;
        }

        {
            // A loadStage outside 0 to 2 matches no branch, and the list is ignored.
            if (fragment.loadStage == 0) {
                // Check if any files are seasons
                boolean hasSeasons = false;
                for (com.elrenix.tvplayer.data.models.VodFileOption file : files) {
                    if (file.isSeason()) {
                        hasSeasons = true;
                        break;
                    }
                }
                // If no entry is a season but seasonFiles is already filled, the list is ignored
                // and the earlier seasons are kept. With seasonFiles empty, a list without seasons
                // stores an empty season list.
                if (hasSeasons || fragment.seasonFiles.isEmpty()) {
                    // This is a series, load seasons
                    List<com.elrenix.tvplayer.data.models.VodFileOption> seasons = new ArrayList<>();
                    for (com.elrenix.tvplayer.data.models.VodFileOption file : files) {
                        if (file.isSeason()) {
                            seasons.add(file);
                        }
                    }
                    fragment.seasonFiles = seasons;
                    // Paging restarts at the first page for each newly stored season list.
                    fragment.currentPage = 1;

                    com.elrenix.tvplayer.data.models.VodItem series = fragment.seriesItem;
                    // Snapshot reuse and rating requests need the series item. Without it, only
                    // the seasons are stored and redrawn, and pendingSeasonKeys is left as it was.
                    if (series != null) {
                        Set<String> prefetchKeys = fragment.pendingSeasonKeys;
                        // Emptied on each pass, so afterwards it holds only the keys requested
                        // below, or none when no request is made.
                        prefetchKeys.clear();

                        VodViewModel vm = fragment.vodViewModel;
                        if (vm == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                            throw null;
                        }
                        String movieId = series.getId();
                        // A season snapshot is reused only for the same series and for at most a minute.
                        Map<String, SeasonSnapshot> snapshotMap;
                        // Example: a snapshot saved at time t for the same series is used at t +
                        // 60000 ms but not at t + 60001 ms. A lastLoadTime of 0 or less, or an
                        // empty snapshot map, means no reuse.
                        if (Intrinsics.areEqual(movieId, vm.lastSeasonMovieId)
                                && vm.lastLoadTime > 0L
                                && System.currentTimeMillis() - vm.lastLoadTime <= 60000L) {
                            Map<String, SeasonSnapshot> snapshots = vm.seasonSnapshots;
                            snapshotMap = snapshots.isEmpty() ? null : snapshots;
                        } else {
                            snapshotMap = null;
                        }
                        if (snapshotMap != null) {
                            String seriesId = series.getId();
                            List<Pair> completedSeasons = new ArrayList<>();
                            for (Map.Entry<String, SeasonSnapshot> snapshotEntry :
                                    snapshotMap.entrySet()) {
                                String seasonKey = snapshotEntry.getKey();
                                SeasonSnapshot snapshot = snapshotEntry.getValue();
                                // Each snapshot is applied field by field. A zero total leaves
                                // seasonCounts unchanged for that key, and an empty id list leaves
                                // episodeStates unchanged.
                                if (snapshot.getTotalItems() > 0) {
                                    fragment.seasonCounts.put(seasonKey, snapshot.getTotalItems());
                                }
                                if (!snapshot.getEpisodeIds().isEmpty()) {
                                    EpisodeCache.EpisodeState state =
                                            new EpisodeCache.EpisodeState(
                                                    snapshot.getEpisodeIds(),
                                                    snapshot.getComplete(),
                                                    snapshot.getBelowTotal());
                                    fragment.episodeStates.put(seasonKey, state);
                                    // Only complete seasons are queued for prefetch, each paired
                                    // with its episode ids.
                                    if (state.complete) {
                                        completedSeasons.add(
                                                new Pair(
                                                        seasonKey, state.episodeIds));
                                    }
                                }
                            }
                            if (!completedSeasons.isEmpty()) {
                                WatchedEpisodesManager watchedManager = fragment.watchedEpisodesManager;
                                if (watchedManager == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("watchedEpisodesManager");
                                    throw null;
                                }
                                // Watched episode ids for the series are gathered once, skipping
                                // null ids, and shared by every prefetch call below.
                                List<String> watchedIds = new ArrayList<>();
                                for (Object watchedEntry :
                                        watchedManager.getWatchedEpisodesForSeries(seriesId)) {
                                    String episodeId = ((WatchedEpisode) watchedEntry).getEpisodeId();
                                    if (episodeId != null) {
                                        watchedIds.add(episodeId);
                                    }
                                }
                                Set watchedEpisodeIds = CollectionsKt.f0(watchedIds);
                                for (Pair pair : completedSeasons) {
                                    String seasonKeyRaw = (String) pair.first;
                                    List episodeIds = (List) pair.second;
                                    // Season keys are trimmed. When IdParser.parseLong returns a
                                    // value, its string form replaces the key. The same id is
                                    // passed as both of prefetchSeason's first two arguments.
                                    Long idLong =
                                            IdParser.parseLong(
                                                    StringKt.trim(seasonKeyRaw).toString());
                                    String seasonId =
                                            idLong != null
                                                    ? idLong.toString()
                                                    : StringKt.trim(seasonKeyRaw).toString();
                                    fragment.prefetchSeason(
                                            seasonId, seasonId, episodeIds, "prefetch", watchedEpisodeIds);
                                }
                            }
                            // This line is logged whenever a snapshot map was reused, even when no
                            // season was complete.
                            android.util.Log.w(
                                    "ShowBoxWatched",
                                    "season_prefetch_used series="
                                            + seriesId
                                            + " seasons="
                                            + snapshotMap.size()
                                            + " complete="
                                            + completedSeasons.size());
                        }

                        // The ids come from the season list stored above, not from the snapshot
                        // map, so every current season is checked.
                        List<String> seasonIds = new ArrayList<>();
                        for (com.elrenix.tvplayer.data.models.VodFileOption file : fragment.seasonFiles) {
                            seasonIds.add(file.getId());
                        }

                        // Seasons that have no episode state yet.
                        ArrayList<String> seasonsToRate = new ArrayList<>();
                        for (String seasonId : seasonIds) {
                            // A season is skipped once it has episode state, whether that state
                            // came from the snapshot above or from an earlier stage-1 load.
                            if (fragment.episodeStates.get(seasonId) == null) {
                                seasonsToRate.add(seasonId);
                            }
                        }

                        // Ratings are requested only when prefetching is enabled. The keys go into
                        // pendingSeasonKeys first, and the value returned by loadRatings replaces
                        // requestVersion.
                        if (!seasonsToRate.isEmpty() && fragment.prefetchEnabled) {
                            prefetchKeys.addAll(seasonsToRate);
                            VodViewModel ratingsVm = fragment.vodViewModel;
                            if (ratingsVm == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                                throw null;
                            }
                            fragment.requestVersion = ratingsVm.loadRatings(series.getId(), seasonsToRate, true, 20_000L);
                        }
                    }
                    // The seasons are redrawn for every stored season list, with or without a
                    // series item.
                    VodRowViewFragment.refreshSeasons(fragment, true, false, null, 6);
                }
            } else if (fragment.loadStage == 1) {
                // Store episodes
                List<com.elrenix.tvplayer.data.models.VodFileOption> episodes = new ArrayList<>();
                for (com.elrenix.tvplayer.data.models.VodFileOption file : files) {
                    if (file.isEpisode()) {
                        episodes.add(file);
                    }
                }
                fragment.episodeFiles = episodes;

                VodViewModel vm = fragment.vodViewModel;
                if (vm == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                    throw null;
                }
                // A null season from the view model becomes an empty key, which skips the count
                // and state update below.
                String seasonKey = (String) vm.fileOptionsSeason.getValue();
                if (seasonKey == null) seasonKey = "";
                fragment.currentSeasonKey = seasonKey;

                if (!fragment.episodeFiles.isEmpty() && !StringUtils.isBlank(fragment.currentSeasonKey)) {
                    fragment.seasonCounts.put(fragment.currentSeasonKey, fragment.episodeFiles.size());
                    List<String> episodeIds = new ArrayList<>();
                    for (com.elrenix.tvplayer.data.models.VodFileOption file : fragment.episodeFiles) {
                        episodeIds.add(file.getId());
                    }
                    // The season counts as complete only when every entry of the incoming list is
                    // an episode. Example: 10 episodes in a list of 11 give false. The last flag
                    // is always false here, whereas snapshot states take it from getBelowTotal.
                    boolean isComplete = (fragment.episodeFiles.size() == files.size());
                    fragment.episodeStates.put(fragment.currentSeasonKey, new EpisodeCache.EpisodeState(episodeIds, isComplete, false));
                }
                // Paging is reset and the episodes are redrawn even when the episode list is empty
                // or the season key is blank.
                fragment.currentPage = 1;
                VodRowViewFragment.refreshEpisodes(fragment, true, false, null, 6);
            } else if (fragment.loadStage == 2) {
                // Load details for first file if movie
                List<com.elrenix.tvplayer.data.models.VodFileOption> filtered = new ArrayList<>();
                for (com.elrenix.tvplayer.data.models.VodFileOption file : files) {
                    if (!file.isSeason() && !file.isEpisode()) {
                        filtered.add(file);
                    }
                }
                // An empty filtered list requests nothing. Otherwise one stream URL is requested,
                // together with the fragment's pendingFileName.
                if (!filtered.isEmpty()) {
                    VodViewModel vm = fragment.vodViewModel;
                    if (vm == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                        throw null;
                    }
                    vm.loadStreamUrl(
                            ((com.elrenix.tvplayer.data.models.VodFileOption) CollectionsKt.K(filtered)).getId(),
                            fragment.pendingFileName
                    );
                }
            }
        }
        return Unit.INSTANCE;
    }
}
