package app.playback2;

/** The ExoPlayer playback state as the playback screen reads it. */
public enum PlayerState {
    READY,
    BUFFERING,
    ENDED,
    IDLE
}
