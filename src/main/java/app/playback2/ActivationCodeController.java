package app.playback2;

/** What a position save does with the stored record: nothing, clear it (watched to the end) or write it. */
public enum ActivationCodeController {
    IGNORE,
    CLEAR_COMPLETED,
    WRITE
}
