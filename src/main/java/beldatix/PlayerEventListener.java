/*
 * Forwards libVLC player events for one load back to the fragment: each event's type is posted,
 * together with the request, player and start time captured when the listener was attached, to the
 * fragment's handler as a PlaybackStartTask.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import org.videolan.libvlc.MediaPlayer;

import app.playback2.PlaybackController;

public final class PlayerEventListener implements MediaPlayer.EventListener {
    public final BeldaTixFragment fragment;
    public final PlaybackController.PlaybackRequest request;
    public final MediaPlayer player;
    public final long startTime;

    @Override
    public final void onEvent(MediaPlayer.Event event)
    {
        long startTime = this.startTime;
        BeldaTixFragment audioclubfragment = fragment;
        Intrinsics.checkNotNullParameter(audioclubfragment, "this$0");
        PlaybackController.PlaybackRequest request = this.request;
        Intrinsics.checkNotNullParameter(request, "$request");
        MediaPlayer mediaplayer = this.player;
        Intrinsics.checkNotNullParameter(mediaplayer, "$player");
        // Player events arrive off the main thread
        audioclubfragment.handler.post(new PlaybackStartTask(event.type, startTime, audioclubfragment, request, mediaplayer));
    }

    /**
     * All four values are final, so each load that needs different values gets its own listener.
     */
    public PlayerEventListener(BeldaTixFragment audioclubfragment, PlaybackController.PlaybackRequest playbackrequest, MediaPlayer mediaplayer, long l)
    {
        fragment = audioclubfragment;
        request = playbackrequest;
        player = mediaplayer;
        startTime = l;
    }
}
