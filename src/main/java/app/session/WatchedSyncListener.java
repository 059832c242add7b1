/*
 * Translates WatchedEpisodesManager events into sync changes. A saved episode becomes a
 * "watchedEpisode" add that carries its series, season and episode ids, numbers and names, the
 * autoMarked flag and the category. A removed episode becomes a "watchedEpisode" remove keyed by
 * series and episode id. Completed and no-longer-complete seasons become "watchedSeason" add and
 * remove changes keyed by series and season id. Every change carries the current wall-clock time
 * and is recorded with false.
 */
package app.session;

import kotlin.jvm.internal.Intrinsics;
import a4.e0_2;

import android.util.Log;

import com.elrenix.tvplayer.ShowBoxApplication;
import com.elrenix.tvplayer.data.models.SyncChange;
import com.elrenix.tvplayer.data.models.WatchedEpisode;

import app.data.UserDataSyncManager;
import app.playback2.WatchedEpisodesManager;


import kotlin.Pair;

public final class WatchedSyncListener implements WatchedEpisodesManager.WatchedListener {
    public final ShowBoxApplication application;

    public WatchedSyncListener(ShowBoxApplication application) {
        this.application = application;
    }

    @Override
    public void onEpisodeSaved(WatchedEpisode watchedEpisode) {
        UserDataSyncManager userDataSyncManager = application.getUserDataSyncManager();
        // The add sends the whole episode record, while the matching remove in onEpisodeRemoved
        // sends only seriesId and episodeId.
        Pair[] pairArr = {
                new Pair("seriesId", watchedEpisode.getSeriesId()),
                new Pair("seriesName", watchedEpisode.getSeriesName()),
                new Pair("seasonId", watchedEpisode.getSeasonId()),
                new Pair("seasonNumber", watchedEpisode.getSeasonNumber()),
                new Pair("episodeId", watchedEpisode.getEpisodeId()),
                new Pair("episodeNumber", watchedEpisode.getEpisodeNumber()),
                new Pair("episodeName", watchedEpisode.getEpisodeName()),
                new Pair("autoMarked", watchedEpisode.getAutoMarked()),
                new Pair("categoryName", watchedEpisode.getCategoryName())
        };
        userDataSyncManager.recordChange(new SyncChange("watchedEpisode", "add", e0_2.G(pairArr), System.currentTimeMillis()), false);
    }

    @Override
    public void onSeasonCompleted(String seriesId, String seasonId) {
        // Both ids are checked before any map is built, so a null throws and no change is
        // recorded.
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        Intrinsics.checkNotNullParameter(seasonId, "seasonId");
        application.getUserDataSyncManager().recordChange(new SyncChange("watchedSeason", "add", e0_2.G(new Pair("seriesId", seriesId), new Pair("seasonId", seasonId)), System.currentTimeMillis()), false);
    }

    @Override
    public void onSeasonIncomplete(String seriesId, String seasonId) {
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        Intrinsics.checkNotNullParameter(seasonId, "seasonId");
        UserDataSyncManager userDataSyncManager = application.getUserDataSyncManager();
        // Only season removal is logged; the season add in onSeasonCompleted writes no log line,
        // so just the un-marking shows under "ShowBoxSync".
        Log.w("ShowBoxSync", "watched_season_remove series=" + seriesId + " season=" + seasonId);
        // The add and the remove use the same two keys, so a remove names the same seriesId and
        // seasonId pair that an earlier add sent.
        userDataSyncManager.recordChange(new SyncChange("watchedSeason", "remove", e0_2.G(new Pair("seriesId", seriesId), new Pair("seasonId", seasonId)), System.currentTimeMillis()), false);
    }

    @Override
    public void onEpisodeRemoved(String seriesId, String episodeId) {
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        Intrinsics.checkNotNullParameter(episodeId, "episodeId");
        // seasonId is left out here, so only seriesId and episodeId link this remove to the
        // earlier add, which sent both keys.
        application.getUserDataSyncManager().recordChange(new SyncChange("watchedEpisode", "remove", e0_2.G(new Pair("seriesId", seriesId), new Pair("episodeId", episodeId)), System.currentTimeMillis()), false);
    }
}
