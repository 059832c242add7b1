/*
 * Passes a PlaybackCommand to the fragment's PlaybackController. When handleKey reports the key
 * handled, it copies the controller's playing flag onto the VLC player and the view model.
 * StationSelectHandler creates it with PLAY_PAUSE and slot 0 and runs it through
 * PlaybackSessionGuard.runIfCurrent.
 */
package app.radio;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import org.videolan.libvlc.MediaPlayer;

import app.playback2.PlaybackCommand;
import app.playback2.PlaybackController;

/**
 * Applies a playback command to the radio player and updates the playing state.
 */
public final class PlayPauseAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PlaybackCommand action;
    public final RadioFragment fragment;
    public final int position;

    public PlayPauseAction(RadioFragment _fragment, PlaybackCommand _action, int _slotIndex) {
        super(0);
        this.fragment = _fragment;
        this.action = _action;
        this.position = _slotIndex;
    }

    @Override
    public final Object invoke() {
        RadioFragment fragment = this.fragment;
        // When handleKey returns false, the player, view model and buffering indicator are all
        // left untouched.
        if (fragment.playbackController.handleKey(action, position, fragment.getPlaybackSourceId())) {
            PlaybackController.PlaybackRequest pendingRequest = fragment.pendingRequest;
            // The player is driven only while a pending request exists and the controller still
            // treats it as current for this fragment's source; otherwise only the view model is
            // updated.
            if (pendingRequest != null
                    && fragment.playbackController.isCurrent(pendingRequest, fragment.getPlaybackSourceId())) {
                // playing is read after handleKey has run, so it reflects the command just
                // applied: true resumes the player and false pauses it.
                if (fragment.playbackController.playing) {
                    MediaPlayer mediaPlayer = fragment.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.play();
                    }
                } else {
                    MediaPlayer mediaPlayer2 = fragment.mediaPlayer;
                    if (mediaPlayer2 != null) {
                        mediaPlayer2.pause();
                    }
                }
            }
            RadioViewModel radioViewModel = fragment.viewModel;
            if (radioViewModel != null) {
                radioViewModel.setPlaying(fragment.playbackController.playing);
                // When not playing, the buffering indicator is hidden so it cannot stay visible
                // while paused.
                if (!fragment.playbackController.playing) {
                    View view = fragment.bufferingIndicator;
                    if (view != null) {
                        view.setVisibility(8);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("bufferingIndicator");
                        throw null;
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
