package app.session;

import a4.d0_2;
import a4.e0_2;

import com.elrenix.tvplayer.ShowBoxApplication;
import com.elrenix.tvplayer.data.models.SyncChange;

import app.playback2.ClearDataRepository;
import app.playback2.PlaybackPositions;

import app.collections.k_2;

import app.util2.e_2;

/**
 * Records saved and cleared playback positions as "playbackPosition" changes, keyed by a hash of
 * the video URL.
 */
public final class PlaybackPositionSyncListener implements PlaybackPositions.PositionListener {
    public final ShowBoxApplication application;

    public PlaybackPositionSyncListener(ShowBoxApplication application) {
        this.application = application;
    }

    @Override
    public void onProgressSaved(String videoUrl, String title, long positionMs, long durationMs, int subtitleTrackId, int audioTrackId) {
        k_2.f("videoUrl", videoUrl);
        ClearDataRepository userDataSyncManager = application.getUserDataSyncManager();
        // The hash here and the one sent on clear come from the same Hasher, so a save and a later
        // clear carry the same key.
        e_2[] pairArr = {
                new e_2("videoUrlHash", ClearDataRepository.Hasher.hash(videoUrl)),
                new e_2("videoUrl", videoUrl),
                new e_2("title", title),
                new e_2("positionMs", Long.valueOf(positionMs)),
                new e_2("durationMs", Long.valueOf(durationMs)),
                new e_2("subtitleTrackId", Integer.valueOf(subtitleTrackId)),
                new e_2("audioTrackId", Integer.valueOf(audioTrackId))
        };
        // This is the only recordChange call among these listeners that passes true; every other
        // change passes false.
        userDataSyncManager.recordChange(new SyncChange("playbackPosition", "set", e0_2.G(pairArr), System.currentTimeMillis()), true);
    }

    @Override
    public void onPositionCleared(String videoUrl) {
        k_2.f("videoUrl", videoUrl);
        ClearDataRepository userDataSyncManager = application.getUserDataSyncManager();
        // A clear sends only the URL hash, not the raw URL.
        userDataSyncManager.recordChange(new SyncChange("playbackPosition", "remove", d0_2.D(new e_2("videoUrlHash", ClearDataRepository.Hasher.hash(videoUrl))), System.currentTimeMillis()), false);
    }
}
