package app.playback2;

public final class DigitPatterns {
    /**
     * Matches one or more ASCII digits only. An empty string fails.
     */
    public static final t4.d_2 digitsPattern = new t4.d_2("^[0-9]+$");
}
