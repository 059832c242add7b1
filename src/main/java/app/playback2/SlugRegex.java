/*
 * Matches runs outside a-z and 0-9; uppercase letters match too.
 */
package app.playback2;

public final class SlugRegex {
    public static final kotlin.text.Regex SLUG_PATTERN = new kotlin.text.Regex("[^a-z0-9]+");
}
