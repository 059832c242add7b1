/*
 * Applies one VLC event to the radio screen after four checks. The fragment must still be added
 * and have a view, and the event's player must still be the fragment's mediaPlayer. The event's
 * timestamp must equal sessionId, and its request must be both the pending request and current in
 * the controller. A failed check drops the event silently. Buffering toggles the indicator;
 * Playing confirms or undoes playback against the controller; Paused and Stopped report not
 * playing; EndReached and EncounteredError call handlePlaybackError.
 */
package app.radio;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import org.videolan.libvlc.MediaPlayer;

import app.log.AppLog;
import app.playback2.PlaybackController;

/**
 * Applies a VLC player event to the fragment if it still belongs to the current playback.
 */
public final class PlayerEventHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final long token;
    public final RadioFragment fragment;
    public final MediaPlayer player;
    public final PlaybackController.PlaybackRequest request;
    public final int eventType;
    public final float buffering;
    public PlayerEventHandler(RadioFragment _fragment, MediaPlayer _player, long _playTimestamp,
                    PlaybackController.PlaybackRequest _request,
                    int _eventType, float _buffering) {
        super(0);
        this.fragment = _fragment;
        this.player = _player;
        // The token field holds the constructor's play timestamp, and it is this value that is
        // compared with sessionId below.
        this.token = _playTimestamp;
        this.request = _request;
        this.eventType = _eventType;
        this.buffering = _buffering;
    }
    @Override public Object invoke() {
        RadioFragment radioFragment = this.fragment;
        // Events that arrive after the fragment is detached or its view is destroyed end here,
        // without touching any view.
        if (radioFragment.isAdded() && radioFragment.getView() != null) {
            MediaPlayer mediaPlayer = radioFragment.mediaPlayer;
            MediaPlayer mediaPlayer2 = this.player;
            // Reference comparison: events from a player that has since been replaced by another
            // MediaPlayer instance are discarded.
            if (mediaPlayer == mediaPlayer2) {
                long eventTimestamp = this.token;
                long currentSession = radioFragment.sessionId;
                // Example: an event tagged with timestamp 5 that arrives after sessionId has moved
                // to 6 is dropped.
                if (eventTimestamp == currentSession) {
                    // areEqual treats two nulls as equal, so a null request matches a null pending
                    // request here, leaving isCurrent to decide.
                    if (Intrinsics.areEqual(radioFragment.pendingRequest, this.request)
                            && this.fragment.playbackController.isCurrent(this.request,
                                    this.fragment.getPlaybackSourceId())) {
                        int type = this.eventType;
                        switch (type) {
                            // Buffering
                            case 259: {
                                View view2 = this.fragment.bufferingIndicator;
                                if (view2 != null) {
                                    // Shown only while the controller is playing and buffering is
                                    // under 100. For example, 42.5 while playing shows it, 100
                                    // hides it, and any level while paused hides it.
                                    view2.setVisibility((!this.fragment.playbackController.playing || !(this.buffering < 100.0f)) ?  8 : 0);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("bufferingIndicator");
                                    throw null;
                                }
                                break;
                            }
                            // Playing
                            case 260: {
                                // isCurrent is asked again even though the outer check passed. If
                                // the controller no longer wants playback, the player that just
                                // started is paused so that audio does not run against the
                                // controller's state.
                                if (this.fragment.playbackController.isCurrent(this.request,
                                            this.fragment.getPlaybackSourceId())
                                        && this.fragment.playbackController.playing) {
                                    RadioViewModel radioViewModel = this.fragment.viewModel;
                                    if (radioViewModel != null) {
                                        radioViewModel.setPlaying(true);
                                        View view = this.fragment.bufferingIndicator;
                                        if (view != null) {
                                            view.setVisibility(8);
                                            AppLog.INSTANCE.log("RadioFragment: Playback started");
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("bufferingIndicator");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }
                                } else {
                                    this.player.pause();
                                    RadioViewModel radioViewModel2 = this.fragment.viewModel;
                                    if (radioViewModel2 != null) {
                                        radioViewModel2.setPlaying(false);
                                        AppLog.INSTANCE.log("RadioFragment: Playback stopped");
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }
                                }
                                break;
                            }
                            // Paused or stopped
                            case 261:
                            case 262: {
                                // Paused and Stopped both report not playing to the view model
                                // first.
                                RadioViewModel radioViewModel3 = this.fragment.viewModel;
                                if (radioViewModel3 != null) {
                                    radioViewModel3.setPlaying(false);
                                    AppLog.INSTANCE.log("RadioFragment: Playback stopped");
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                                // A pause the controller did not ask for is undone by calling
                                // play() again, while a stop is left alone. The view model shows
                                // not playing until a later Playing event sets it back.
                                if (type == 261 && this.fragment.playbackController.playing) {
                                    this.player.play();
                                }
                                break;
                            }
                            // End reached or error
                            case 265:
                            case 266:
                                // End of stream is handled the same way as an error, through the
                                // same handlePlaybackError call.
                                this.fragment.handlePlaybackError();
                                break;
                            // All other event types are ignored.
                            default:
                                break;
                        }
                    }
                }

            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
