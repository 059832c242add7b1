/*
 * Acts on libVLC MediaPlayer event codes once an event passes the staleness check. 260 (Playing)
 * keeps playing only while the fragment is resumed and the view model still treats the request as
 * active. In that case it applies the stored volume, refreshes the UI and posts a new
 * ProgressUpdater to the fragment's handler; otherwise it pauses the player. 261 (Paused) and 262
 * (Stopped) mark the fragment as not playing, and a pause while resumed and active is undone. 266
 * (Error) reports failure to the view model.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import org.videolan.libvlc.MediaPlayer;

import app.playback2.PlaybackController;

/**
 * Applies a libVLC player event to the fragment, as long as the event still belongs
 * to the fragment's current player, epoch and request.
 */
public final class PlaybackEventHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * A libVLC event code; only 260, 261, 262, 265 and 266 have an effect, and any other code just
     * returns Unit.
     */
    public final int eventType;
    public final BeldaTixFragment fragment;
    public final MediaPlayer player;
    /**
     * The fragment's playbackEpoch when the event was captured. If the fragment has moved to
     * another epoch since, the event is stale.
     */
    public final long sessionId;
    public final PlaybackController.PlaybackRequest track;

    public PlaybackEventHandler(int i, long j, BeldaTixFragment beldaTixFragment, PlaybackController.PlaybackRequest playbackRequest, MediaPlayer mediaPlayer) {
        super(0);
        this.eventType = i;
        this.fragment = beldaTixFragment;
        this.player = mediaPlayer;
        this.sessionId = j;
        this.track = playbackRequest;
    }

    @Override
    public final Object invoke() {
        BeldaTixFragment beldaTixFragment = this.fragment;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The event is dropped if the fragment is detached or has no view, if the player instance
        // was replaced, if the epoch changed or if a different request is current. Failing any one
        // of these five checks skips every branch below.
        if (!beldaTixFragment.isAdded() || beldaTixFragment.getView() == null || beldaTixFragment.mediaPlayer != this.player || this.sessionId != beldaTixFragment.playbackEpoch || !Intrinsics.areEqual(beldaTixFragment.currentRequest, this.track)) {
            return unit;
        }
        int i = this.eventType;
        PlaybackController.PlaybackRequest playbackRequest = this.track;
        MediaPlayer mediaPlayer = this.player;
        switch (i) {
            case 260:
                if (beldaTixFragment.isResumed()) {
                    BeldaTixViewModel beldaTixViewModel = beldaTixFragment.viewModel;
                    if (beldaTixViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // If the fragment is not resumed or the request is no longer active, control
                    // falls through to the pause branch below.
                    if (beldaTixViewModel.isActive(playbackRequest)) {
                        beldaTixFragment.playing = true;
                        mediaPlayer.setVolume(beldaTixFragment.volume);
                        beldaTixFragment.setPlayingState(true);
                        beldaTixFragment.refreshPlaybackUi();
                        // The updater uses the fragment's current request and player. After the
                        // staleness check both match the captured ones, so the null returns
                        // trigger only when the captured request or player was null as well.
                        PlaybackController.PlaybackRequest playbackRequest2 = beldaTixFragment.currentRequest;
                        if (playbackRequest2 == null) {
                            return unit;
                        }
                        MediaPlayer mediaPlayer2 = beldaTixFragment.mediaPlayer;
                        if (mediaPlayer2 == null) {
                            return unit;
                        }
                        long j = beldaTixFragment.playbackEpoch;
                        ProgressUpdater progressUpdater = new ProgressUpdater(beldaTixFragment, playbackRequest2, mediaPlayer2, j);
                        beldaTixFragment.progressUpdater = progressUpdater;
                        beldaTixFragment.handler.post(progressUpdater);
                        return unit;
                    }
                }
                mediaPlayer.pause();
                beldaTixFragment.playing = false;
                beldaTixFragment.setPlayingState(false);
                beldaTixFragment.refreshPlaybackUi();
                return unit;
            case 261:
            case 262:
                // Pause and stop both clear the playing state first. Only a pause is then reversed
                // with play(), and only while the fragment is resumed and the request is still
                // active.
                beldaTixFragment.playing = false;
                beldaTixFragment.setPlayingState(false);
                beldaTixFragment.refreshPlaybackUi();
                if (i == 261 && beldaTixFragment.isResumed()) {
                    BeldaTixViewModel beldaTixViewModel2 = beldaTixFragment.viewModel;
                    if (beldaTixViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    if (beldaTixViewModel2.isActive(playbackRequest)) {
                        mediaPlayer.play();
                    }
                }
                return unit;
            // Code 265 (end reached) hands over to the view model's onEnded, under the same resumed-and-active
            // check.
            case 265:
                if (beldaTixFragment.isResumed()) {
                    BeldaTixViewModel beldaTixViewModel3 = beldaTixFragment.viewModel;
                    if (beldaTixViewModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    if (beldaTixViewModel3.isActive(playbackRequest)) {
                        BeldaTixViewModel beldaTixViewModel4 = beldaTixFragment.viewModel;
                        if (beldaTixViewModel4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        beldaTixViewModel4.onEnded();
                    }
                }
                return unit;
            case 266:
                // An error reaches the view model without the resumed and active checks that the
                // other codes apply.
                BeldaTixViewModel beldaTixViewModel5 = beldaTixFragment.viewModel;
                if (beldaTixViewModel5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                beldaTixViewModel5.onPlaybackFailed();
                return unit;
            default:
                return unit;
        }
    }
}
