package app.playback2;

public final class SlugRegex {
    /**
     * The pattern matches each run of characters other than lowercase a to z and 0 to 9.
     */
    public static final t4.d_2 SLUG_PATTERN = new t4.d_2("[^a-z0-9]+");
}
