/*
 * Handles a LibVLC playback error the same way as a premature end. It clears the screen-on flag
 * and the buffering spinner, saves progress from a fresh snapshot, logs position, duration and
 * decoder policy, and then hands off to the connection-drop path.
 */
package app.playback;

import android.util.Log;

import app.playback2.SeekTracker;

public final class PlaybackErrorAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final LibVlcPlaybackFragment fragment;

    public PlaybackErrorAction(LibVlcPlaybackFragment libVlcPlaybackFragment) {
        super(0);
        this.fragment = libVlcPlaybackFragment;
    }

    @Override
    public final Object invoke() {
        LibVlcPlaybackFragment libVlcPlaybackFragment = this.fragment;
        libVlcPlaybackFragment.setKeepScreenOn(false);
        libVlcPlaybackFragment.setBufferingVisible(false);
        SeekTracker.PlaybackSnapshot playbackSnapshot = libVlcPlaybackFragment.currentPlaybackSnapshot();
        libVlcPlaybackFragment.saveProgress(true, playbackSnapshot);
        // A null snapshot is logged as position 0 and duration 0, while saveProgress still
        // receives the null snapshot.
        Log.w("ShowBoxPlayback", "vlc_error_preserved pos=" + (playbackSnapshot != null ? playbackSnapshot.positionMs : 0L) + " dur=" + (playbackSnapshot != null ? playbackSnapshot.durationMs : 0L) + " decoder_policy=" + libVlcPlaybackFragment.getDecoderPolicy());
        libVlcPlaybackFragment.onConnectionDropped();
        return kotlin.Unit.INSTANCE;
    }
}
