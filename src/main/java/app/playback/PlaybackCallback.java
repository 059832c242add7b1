package app.playback;

// Implemented by the activity hosting a playback fragment.
public interface PlaybackCallback {

    /** Returns true when a next episode exists. */
    public boolean hasNext();

    /** Returns true when auto-play is enabled. */
    public boolean isAutoPlayEnabled();

    /** Advances to the next episode. */
    public void playNext();

    /** Returns true when a previous episode exists. */
    public boolean hasPrevious();

    public boolean canExit();

    /** Moves to the previous episode. */
    public void playPrevious();

    /** Called when playback ends without auto-playing a next episode. */
    public void finishPlayback();
}
