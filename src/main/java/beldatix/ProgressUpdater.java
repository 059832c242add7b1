package beldatix;

import kotlin.jvm.internal.Intrinsics;
import org.videolan.libvlc.MediaPlayer;

import app.playback2.PlaybackController;

/**
 * The Runnable behind the 500 ms progress loop. Each run checks that the fragment is resumed, is
 * still on the same playback request, still holds the same MediaPlayer instance, and is still in
 * the same playback epoch. Only then does it hand a ProgressUpdateAction to the view model's
 * runIfCurrent.
 */
public final class ProgressUpdater implements Runnable {

    private final BeldaTixFragment fragment;
    private final PlaybackController.PlaybackRequest target;
    private final MediaPlayer player;
    private final long playbackId;

    public ProgressUpdater(
            final BeldaTixFragment fragment,
            final PlaybackController.PlaybackRequest playbackRequest,
            final MediaPlayer mediaPlayer,
            final long playbackId) {
        this.fragment = fragment;
        this.target = playbackRequest;
        this.player = mediaPlayer;
        this.playbackId = playbackId;
    }

    public final void run() {
        if (this.fragment.isResumed() && Intrinsics.areEqual((Object)this.fragment.currentRequest, (Object)this.target)) {
            final MediaPlayer player = this.fragment.mediaPlayer;
            final MediaPlayer player2 = this.player;
            if (player == player2 && this.playbackId == this.fragment.playbackEpoch) {
                final BeldaTixViewModel viewModel = this.fragment.viewModel;
                if (viewModel != null) {
                    viewModel.runIfCurrent(
                            this.target,
                            new ProgressUpdateAction(player2, fragment, this));
                    // The next run is posted only from inside ProgressUpdateAction, so when any
                    // check above fails, no further tick is scheduled and the loop ends.
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
    }
}
