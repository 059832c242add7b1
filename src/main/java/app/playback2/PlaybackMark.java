package app.playback2;

/** Mutable progress mark. */
public final class PlaybackMark
{
    /**
     * Plain mutable fields, with no synchronization or validation.
     */
    public long positionMs;
    public boolean watched;
}
