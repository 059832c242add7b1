package app.suggestions;

import com.elrenix.tvplayer.data.models.VodItem;

import java.util.Comparator;

public final class RatingComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        Double parsed;
        String ratingImdb = ((VodItem) second).getRatingImdb();
        // A missing rating, or one for which StringsKt.toDoubleOrNull gives null, counts as 0. For example, "8.1"
        // against null compares 8.1 with 0.
        Double rating = (ratingImdb == null || (parsed = kotlin.text.StringsKt.toDoubleOrNull(ratingImdb)) == null) ? 0 : parsed;
        String ratingImdb2 = ((VodItem) first).getRatingImdb();
        Double otherParsed;
        return b5.a_2.e(rating, (ratingImdb2 == null || (otherParsed = kotlin.text.StringsKt.toDoubleOrNull(ratingImdb2)) == null) ? 0 : otherParsed);
    }
}
