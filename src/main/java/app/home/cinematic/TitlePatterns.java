/*
 * Holds one regex that matches a whole title made of "Title " and one or more digits.
 */
package app.home.cinematic;

import kotlin.text.Regex;

public final class TitlePatterns {
    public static final Regex titlePattern = new Regex("^Title \\d+$");
}
