/*
 * Handles the end of LibVLC playback by deciding whether the stream really finished. It snapshots
 * position and duration, computes the watched percentage and compares it with the fragment's
 * watchedPercent threshold. Below the threshold, or with no known duration, the end is treated as
 * a dropped connection and progress is kept. Otherwise the item is marked watched, its saved
 * position is cleared, and the host either plays the next episode or finishes.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.log.AppLog;
import app.playback2.ActivationViewModel;
import app.playback2.SeekTracker;

public final class PlaybackEndedAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final LibVlcPlaybackFragment fragment;

    public PlaybackEndedAction(LibVlcPlaybackFragment libVlcPlaybackFragment) {
        super(0);
        this.fragment = libVlcPlaybackFragment;
    }

    @Override
    public final Object invoke() {
        LibVlcPlaybackFragment libVlcPlaybackFragment = this.fragment;
        SeekTracker.PlaybackSnapshot playbackSnapshot = libVlcPlaybackFragment.currentPlaybackSnapshot();
        libVlcPlaybackFragment.playbackEnded = true;
        libVlcPlaybackFragment.setKeepScreenOn(false);
        // A missing snapshot counts as position 0 and duration 0.
        long j = playbackSnapshot != null ? playbackSnapshot.positionMs : 0L;
        long j2 = playbackSnapshot != null ? playbackSnapshot.durationMs : 0L;
        int i2 = -1;
        if (j2 > 0) {
            // Integer percentage: for example, position 5,400,000 ms of 6,000,000 ms gives 90;
            // with no positive duration it stays -1.
            i2 = (int) ((j * 100) / j2);
        }
        // With watchedPercent 90, an end at 90% counts as complete, while 89% or an unknown
        // duration is preserved as premature.
        if (j2 <= 0 || i2 < libVlcPlaybackFragment.watchedPercent) {
            Log.w("ShowBoxPlayback", "premature_end_preserved pos=" + j + " dur=" + j2 + " pct=" + i2);
            libVlcPlaybackFragment.setBufferingVisible(false);
            libVlcPlaybackFragment.saveProgress(true, playbackSnapshot);
            libVlcPlaybackFragment.onConnectionDropped();
        } else {
            // Duration is passed as both values, marking the item as fully watched.
            libVlcPlaybackFragment.markWatchedIfNeeded(j2, j2);
            String str = libVlcPlaybackFragment.streamUrl;
            if (str != null) {
                ActivationViewModel playbackPositionManager = libVlcPlaybackFragment.playbackPositionManager;
                if (playbackPositionManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playbackPositionManager");
                    throw null;
                }
                // Skipped when streamUrl is null; an unset playbackPositionManager throws instead.
                playbackPositionManager.clearLater(str, libVlcPlaybackFragment.buildWatchKey());
                AppLog.sink.log("LibVlcPlaybackFragment: Cleared saved position for completed video");
            }
            FragmentActivity activity = libVlcPlaybackFragment.getActivity();
            PlaybackCallback playbackCallback = activity instanceof PlaybackCallback ? (PlaybackCallback) activity : null;
            // Without a PlaybackCallback host the activity is finished directly; with one, the
            // next episode plays only when auto-play is on and a next item exists.
            if (playbackCallback == null) {
                AppLog.sink.log("LibVlcPlaybackFragment: No PlaybackCallback, finishing");
                Activity activity2 = libVlcPlaybackFragment.getActivity();
                if (activity2 != null) {
                    activity2.finish();
                }
            } else {
                boolean isAutoPlayEnabled = playbackCallback.isAutoPlayEnabled();
                boolean hasNext = playbackCallback.hasNext();
                AppLog.sink.log("LibVlcPlaybackFragment: Playback ended - autoPlay=" + isAutoPlayEnabled + ", hasNext=" + hasNext);
                if (isAutoPlayEnabled && hasNext) {
                    AppLog.sink.log("LibVlcPlaybackFragment: Auto-playing next episode");
                    playbackCallback.playNext();
                } else {
                    AppLog.sink.log("LibVlcPlaybackFragment: No auto-play, finishing");
                    playbackCallback.finishPlayback();
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
