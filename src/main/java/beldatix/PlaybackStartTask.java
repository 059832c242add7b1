/*
 * Runnable that carries a playback request, a libVLC player, a time and an index. When run, it
 * passes them to a new PlaybackEventHandler through the view model's runIfCurrent, along with the
 * same request.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;

import org.videolan.libvlc.MediaPlayer;

import app.playback2.PlaybackController;

public final class PlaybackStartTask implements Runnable {
    public final BeldaTixFragment fragment;
    public final PlaybackController.PlaybackRequest request;
    public final MediaPlayer player;
    public final long time;
    public final int index;

    /**
     * The arguments come in the order index, time, fragment, request, player, the same order
     * PlaybackEventHandler's constructor takes them in run.
     */
    public PlaybackStartTask(int i, long j, BeldaTixFragment audioBrowseFragment, PlaybackController.PlaybackRequest playbackRequest, MediaPlayer mediaPlayer) {
        this.fragment = audioBrowseFragment;
        this.request = playbackRequest;
        this.player = mediaPlayer;
        this.time = j;
        this.index = i;
    }

    @Override
    public final void run() {
        long j = this.time;
        int i = this.index;
        BeldaTixFragment audioBrowseFragment = this.fragment;
        PlaybackController.PlaybackRequest playbackRequest = this.request;
        MediaPlayer mediaPlayer = this.player;
        BeldaTixViewModel audioViewModel = audioBrowseFragment.viewModel;
        if (audioViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The request given to the constructor is both runIfCurrent's first argument and the
        // handler's request, so both work with the request captured when the task was built.
        audioViewModel.runIfCurrent(playbackRequest, new PlaybackEventHandler(i, j, audioBrowseFragment, playbackRequest, mediaPlayer));
    }
}
