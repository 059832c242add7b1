/*
 * Moves the LibVLC fragment into the paused UI state. It updates the status, the stored play
 * state, the screen-on flag and the icons, and stops the progress ticker and the auto-hide timer
 * on the shared handler.
 */
package app.playback;

import kotlin.jvm.internal.Intrinsics;
import android.os.Handler;

import org.videolan.libvlc.MediaPlayer;

import app.playback2.PlaybackUiState;
import app.playback2.VlcPlayState;

public final class PausePlaybackAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final LibVlcPlaybackFragment fragment;

    public PausePlaybackAction(LibVlcPlaybackFragment libVlcPlaybackFragment) {
        super(0);
        this.fragment = libVlcPlaybackFragment;
    }

    @Override
    public final Object invoke() {
        LibVlcPlaybackFragment libVlcPlaybackFragment = this.fragment;
        // The pause call depends on userWantsPlay as stored before the copy below, not on the new
        // state.
        if (!libVlcPlaybackFragment.playState.userWantsPlay) {
            MediaPlayer mediaPlayer = libVlcPlaybackFragment.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }
        libVlcPlaybackFragment.setPlaybackStatus(PlaybackUiState.PlaybackStatus.PAUSED);
        VlcPlayState playState = libVlcPlaybackFragment.playState;
        Intrinsics.checkNotNullParameter(playState, "s");
        // The copied state is stored first, and playing then mirrors its userWantsPlay, keeping
        // the two fields in step.
        libVlcPlaybackFragment.playing = (libVlcPlaybackFragment.playState = VlcPlayState.copy(playState, false, false, 5)).userWantsPlay;
        libVlcPlaybackFragment.setKeepScreenOn(false);
        libVlcPlaybackFragment.updatePlayIcons();
        Handler handler = libVlcPlaybackFragment.handler;
        handler.removeCallbacks(libVlcPlaybackFragment.progressTicker);
        handler.removeCallbacks(libVlcPlaybackFragment.hideControlsTimer);
        // This check reads the newly copied state, so play is called again only if that copy still
        // asks to play.
        if (libVlcPlaybackFragment.playState.userWantsPlay) {
            MediaPlayer mediaPlayer = libVlcPlaybackFragment.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.play();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
