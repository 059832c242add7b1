package com.elrenix.tvplayer.ui.mylists;

import com.elrenix.tvplayer.data.models.FavoriteItem;

import java.util.Comparator;


/**
 * Sort comparator that orders by rating descending (highest first);
 * missing or unparsable ratings count as 0.
 */
public final class RatingComparator<T> implements Comparator {
    public RatingComparator() {
    }

    @Override
    public final int compare(Object a, Object b) {
        Double parsed;
        // b's rating is read first and compared against a's, which is what puts higher ratings
        // ahead.
        String rating = ((FavoriteItem) b).getRating();
        double otherRating = 0.0d;
        // A null rating, or a null result from StringsKt.toDoubleOrNull, becomes 0.0, so such items tie with items
        // rated 0.
        Double valueOf = Double.valueOf((rating == null || (parsed = kotlin.text.StringsKt.toDoubleOrNull(rating)) == null) ? 0.0d : parsed.doubleValue());
        String rating2 = ((FavoriteItem) a).getRating();
        if (rating2 != null) {
            Double parsed2 = kotlin.text.StringsKt.toDoubleOrNull(rating2);
            if (parsed2 != null) {
                otherRating = parsed2.doubleValue();
            }
        }
        return b5.a_2.e(valueOf, Double.valueOf(otherRating));
    }
}
