/*
 * Shares one precompiled pattern that matches a whole string made of one or more ASCII digits 0 to
 * 9.
 */
package app.playback2;

public final class DigitPatterns {
    public static final kotlin.text.Regex digitsPattern = new kotlin.text.Regex("^[0-9]+$");
}
