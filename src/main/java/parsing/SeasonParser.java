/*
 * Static Java entry points to the season-number resolver. Both methods pass the raw season number
 * and name through unchanged and return the same result.
 */
package parsing;

import app.seasons.SeasonNumbers;

/** Java entry to the season-number parser (app.seasons.resolveSeasonNumber). */
public final class SeasonParser {
    private SeasonParser() {
    }

    public static int parseNumber(String seasonNumber, String name) {
        return SeasonNumbers.resolveSeasonNumber(seasonNumber, name);
    }

    /**
     * This is the same call as parseNumber, so either name gives an identical answer.
     */
    public static int parseSeasonNumber(String seasonNumber, String name) {
        return SeasonNumbers.resolveSeasonNumber(seasonNumber, name);
    }
}
