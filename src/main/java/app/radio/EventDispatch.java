/*
 * Carries one player event from PlaybackEventListener to the fragment's main handler. It holds the
 * session token, player, play timestamp, request, event type and buffering level captured when the
 * event arrived. When run, it wraps them in a PlayerEventHandler and passes that to
 * PlaybackSessionGuard.runIfCurrent together with the token.
 */
package app.radio;

import org.videolan.libvlc.MediaPlayer;

import app.playback2.PlaybackController;
import app.playback2.PlaybackSessionGuard;

/**
 * Handles a player event on the main thread if its playback session is still current.
 */
public final class EventDispatch implements Runnable {
    public final long token;
    public final RadioFragment fragment;
    public final MediaPlayer player;
    public final PlaybackController.PlaybackRequest request;
    public EventDispatch(long _token, RadioFragment _fragment,
              MediaPlayer _player, long _playTimestamp,
              PlaybackController.PlaybackRequest _request,
              int _eventType, float _buffering) {
        this.token = _token;
        this.fragment = _fragment;
        this.player = _player;
        this.playTimestamp = _playTimestamp;
        this.request = _request;
        this.eventType = _eventType;
        this.buffering = _buffering;
    }

    public final long playTimestamp;
    public final int eventType;
    public final float buffering;

    @Override public void run() {
        long timestamp = this.playTimestamp;
        int type = this.eventType;
        float bufferLevel = this.buffering;
        RadioFragment radioFragment = this.fragment;
        // The token goes to runIfCurrent, while the play timestamp goes into the handler, which
        // compares it with the fragment's sessionId on its own.
        PlaybackSessionGuard.runIfCurrent(token,
                new PlayerEventHandler(radioFragment, this.player, timestamp, this.request, type, bufferLevel));
    }
}
