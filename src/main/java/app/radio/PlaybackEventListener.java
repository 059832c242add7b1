/*
 * Listens for VLC MediaPlayer events for one playback attempt, identified by the token, player,
 * timestamp and request fixed at construction. Each event is reduced to its type and buffering
 * level, packed with those values into an EventDispatch, and posted to the fragment's mainHandler.
 */
package app.radio;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.AbstractVLCEvent;

import app.playback2.PlaybackController;

/**
 * Forwards VLC player events to the main thread.
 */
public final class PlaybackEventListener implements MediaPlayer.EventListener {
    public final long token;
    public final RadioFragment fragment;
    public final MediaPlayer player;
    public final PlaybackController.PlaybackRequest request;
    public PlaybackEventListener(RadioFragment _fragment, long _token, MediaPlayer _player,
            long _playTimestamp, PlaybackController.PlaybackRequest _request) {
        fragment = _fragment;
        token = _token;
        player = _player;
        playTimestamp = _playTimestamp;
        request = _request;
    }

    public final long playTimestamp;

    @Override
    public void onEvent(MediaPlayer.Event event) {
        final long tk = token;
        final long pt = playTimestamp;
        final MediaPlayer.Event vlcEvent = (MediaPlayer.Event) event;
        
        final int eventType = vlcEvent.type;
        // Only buffering events carry a percentage. Every other type sends 0, which
        // PlayerEventHandler never reads, because it looks at buffering only for type 259.
        final float buffering;
        // 259 is the buffering event
        if (eventType == 259) {
            buffering = vlcEvent.getBuffering();
        } else {
            buffering = 0f;
        }
        // A new EventDispatch is created for each event, so later events never overwrite the type
        // or level of earlier ones still waiting in the queue.
        fragment.mainHandler.post(new EventDispatch(tk, fragment, player, pt, request,
                eventType, buffering));
    }
}
