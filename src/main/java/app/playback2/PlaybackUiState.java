package app.playback2;

/** What the playback status icon of the libVLC screen shows. */
public final class PlaybackUiState {

    public enum PlaybackStatus {
        PLAYING,
        PAUSED
    }

    private PlaybackUiState() {
    }
}
