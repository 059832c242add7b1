/*
 * Compares two FavoriteItem objects only by getAddedTimestamp, giving b5.a_2.e the second item's
 * timestamp before the first's.
 */
package app.suggestions;

import com.elrenix.tvplayer.data.models.FavoriteItem;

import java.util.Comparator;

public final class FavoriteTimestampComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return b5.a_2.e(((FavoriteItem) second).getAddedTimestamp(), ((FavoriteItem) first).getAddedTimestamp());
    }
}
