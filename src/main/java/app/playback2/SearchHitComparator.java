package app.playback2;

import java.util.Comparator;

/** Orders (item, hit) pairs by hit rank, best first. */
public final class SearchHitComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Ranks sort ascending, so start-of-title hits come first. Only the hit half of each pair
        // is compared.
        return b5.a_2.e(((SearchMatcher.Hit) ((kotlin.Pair) first).getSecond()).rank, ((SearchMatcher.Hit) ((kotlin.Pair) second).getSecond()).rank);
    }
}
