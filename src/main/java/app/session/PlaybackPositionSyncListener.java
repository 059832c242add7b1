/*
 * Forwards playback progress events from ActivationViewModel to the user data sync manager. Saving
 * progress records a "playbackPosition" set change with the full position and track record.
 * Clearing records a remove keyed only by the md5Hex digest of the video URL. Both use the current
 * wall-clock time.
 */
package app.session;

import kotlin.jvm.internal.Intrinsics;
import a4.d0_2;
import a4.e0_2;

import com.elrenix.tvplayer.ShowBoxApplication;
import com.elrenix.tvplayer.data.models.SyncChange;

import app.data.UserDataSyncManager;
import app.playback2.ActivationViewModel;


import kotlin.Pair;

public final class PlaybackPositionSyncListener implements ActivationViewModel.PositionListener {
    public final ShowBoxApplication application;

    public PlaybackPositionSyncListener(ShowBoxApplication application) {
        this.application = application;
    }

    @Override
    public void onProgressSaved(String videoUrl, String title, long positionMs, long durationMs, int subtitleTrackId, int audioTrackId) {
        Intrinsics.checkNotNullParameter(videoUrl, "videoUrl");
        UserDataSyncManager userDataSyncManager = application.getUserDataSyncManager();
        // The remove in onPositionCleared sends only videoUrlHash, derived from the same URL by
        // the same call, so the two changes share that key.
        Pair[] pairArr = {
                new Pair("videoUrlHash", ActivationViewModel.Md5.md5Hex(videoUrl)),
                new Pair("videoUrl", videoUrl),
                new Pair("title", title),
                new Pair("positionMs", Long.valueOf(positionMs)),
                new Pair("durationMs", Long.valueOf(durationMs)),
                new Pair("subtitleTrackId", Integer.valueOf(subtitleTrackId)),
                new Pair("audioTrackId", Integer.valueOf(audioTrackId))
        };
        // This is the only call among these listeners that passes true as the second argument;
        // title is not null-checked and may be sent as null.
        userDataSyncManager.recordChange(new SyncChange("playbackPosition", "set", e0_2.G(pairArr), System.currentTimeMillis()), true);
    }

    @Override
    public void onPositionCleared(String videoUrl) {
        Intrinsics.checkNotNullParameter(videoUrl, "videoUrl");
        UserDataSyncManager userDataSyncManager = application.getUserDataSyncManager();
        // No title, position or track fields go with a removal, only the hash.
        userDataSyncManager.recordChange(new SyncChange("playbackPosition", "remove", d0_2.D(new Pair("videoUrlHash", ActivationViewModel.Md5.md5Hex(videoUrl))), System.currentTimeMillis()), false);
    }
}
