package app.playback2;

import com.elrenix.tvplayer.data.models.EnrichedRating;

import java.util.Locale;

/**
 * Picks the one rating a VOD item shows: the IMDb rating from the billing metadata (EnrichedRating)
 * when it has one, else the portal's own IMDb rating, else the portal's Kinopoisk rating. Null when
 * none of them is a positive number.
 */
public final class RatingCalculator {
    private RatingCalculator() {}

    /**
     * The chosen rating, formatted with one decimal ("7.5"), and the label of where it came from.
     * Callers read the rating under several names (value, score, text, rating); all hold the same string.
     */
    public static final class MergedRating {
        public final String value;
        public final String score;
        public final String text;
        public final String rating;
        public final String source;

        MergedRating(double rating, String source) {
            this.value = String.format(Locale.US, "%.1f", rating);
            this.score = value;
            this.text = value;
            this.rating = value;
            this.source = source;
        }
    }

    public static MergedRating merge(String ratingImdb, String ratingKinopoisk, EnrichedRating enriched) {
        if (enriched != null && !enriched.getNotFound()) {
            Double imdb = enriched.getImdbRating();
            if (imdb != null && imdb > 0) {
                return new MergedRating(imdb, "IMDb");
            }
        }
        double portalImdb = parse(ratingImdb);
        if (portalImdb > 0) {
            return new MergedRating(portalImdb, "IMDb");
        }
        double kinopoisk = parse(ratingKinopoisk);
        if (kinopoisk > 0) {
            return new MergedRating(kinopoisk, "Kinopoisk");
        }
        return null;
    }

    public static MergedRating calculate(String ratingImdb, String ratingKinopoisk, EnrichedRating enriched) {
        return merge(ratingImdb, ratingKinopoisk, enriched);
    }

    /** The portal sends ratings as strings ("7.5", "7,5", "" or "0"); anything unreadable counts as 0. */
    private static double parse(String rating) {
        if (rating == null) {
            return 0;
        }
        try {
            return Double.parseDouble(rating.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
