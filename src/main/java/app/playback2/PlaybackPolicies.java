package app.playback2;

/** Playback decoder policies; the libVLC screen shows the AUTO tag variant from it. */
public final class PlaybackPolicies {

    public enum PlaybackDecoderPolicy {
        FORCE_SOFTWARE,
        PREFER_DIRECT_RENDERING,
        DEFAULT
    }

    private PlaybackPolicies() {
    }
}
