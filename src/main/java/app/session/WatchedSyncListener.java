package app.session;

import a4.e0_2;

import android.util.Log;

import com.elrenix.tvplayer.ShowBoxApplication;
import com.elrenix.tvplayer.data.models.SyncChange;
import com.elrenix.tvplayer.data.models.WatchedEpisode;

import app.playback2.ClearDataRepository;
import app.playback2.WatchedEpisodesManager;

import app.collections.k_2;

import app.util2.e_2;

/**
 * Maps watched-episode and season events onto "watchedEpisode" and "watchedSeason" changes with
 * add or remove actions.
 */
public final class WatchedSyncListener implements WatchedEpisodesManager.WatchedListener {
    public final ShowBoxApplication application;

    public WatchedSyncListener(ShowBoxApplication application) {
        this.application = application;
    }

    @Override
    public void onEpisodeSaved(WatchedEpisode watchedEpisode) {
        ClearDataRepository userDataSyncManager = application.getUserDataSyncManager();
        // An episode add carries its ids, numbers, names and autoMarked flag. An episode removal
        // sends only seriesId and episodeId.
        e_2[] pairArr = {
                new e_2("seriesId", watchedEpisode.getSeriesId()),
                new e_2("seriesName", watchedEpisode.getSeriesName()),
                new e_2("seasonId", watchedEpisode.getSeasonId()),
                new e_2("seasonNumber", watchedEpisode.getSeasonNumber()),
                new e_2("episodeId", watchedEpisode.getEpisodeId()),
                new e_2("episodeNumber", watchedEpisode.getEpisodeNumber()),
                new e_2("episodeName", watchedEpisode.getEpisodeName()),
                new e_2("autoMarked", watchedEpisode.getAutoMarked()),
                new e_2("categoryName", watchedEpisode.getCategoryName())
        };
        userDataSyncManager.recordChange(new SyncChange("watchedEpisode", "add", e0_2.G(pairArr), System.currentTimeMillis()), false);
    }

    @Override
    public void onSeasonCompleted(String seriesId, String seasonId) {
        k_2.f("seriesId", seriesId);
        k_2.f("seasonId", seasonId);
        // Season completion and incompletion send the same seriesId/seasonId payload and differ
        // only in the action.
        application.getUserDataSyncManager().recordChange(new SyncChange("watchedSeason", "add", e0_2.G(new e_2("seriesId", seriesId), new e_2("seasonId", seasonId)), System.currentTimeMillis()), false);
    }

    @Override
    public void onSeasonIncomplete(String seriesId, String seasonId) {
        k_2.f("seriesId", seriesId);
        k_2.f("seasonId", seasonId);
        ClearDataRepository userDataSyncManager = application.getUserDataSyncManager();
        // Only season removals are logged as a warning. The other watched events are recorded
        // without logging.
        Log.w("ShowBoxSync", "watched_season_remove series=" + seriesId + " season=" + seasonId);
        userDataSyncManager.recordChange(new SyncChange("watchedSeason", "remove", e0_2.G(new e_2("seriesId", seriesId), new e_2("seasonId", seasonId)), System.currentTimeMillis()), false);
    }

    @Override
    public void onEpisodeRemoved(String seriesId, String episodeId) {
        k_2.f("seriesId", seriesId);
        k_2.f("episodeId", episodeId);
        // The removal is keyed by the same seriesId and episodeId that an add sends.
        application.getUserDataSyncManager().recordChange(new SyncChange("watchedEpisode", "remove", e0_2.G(new e_2("seriesId", seriesId), new e_2("episodeId", episodeId)), System.currentTimeMillis()), false);
    }
}
