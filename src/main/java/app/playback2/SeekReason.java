package app.playback2;

/** Why a playback position was read or a seek was issued; decides whether a position save is trusted. */
public enum SeekReason {
    USER_SEEK,
    RESTORE,
    FRESH_PLAYBACK,
    PLAYBACK,
    UNTRUSTED
}
