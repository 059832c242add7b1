/*
 * Compares two HistoryItem objects only by getLastPlayedTimestamp, giving b5.a_2.e the second
 * item's timestamp before the first's.
 */
package app.suggestions;

import com.elrenix.tvplayer.data.models.HistoryItem;

import java.util.Comparator;

public final class HistoryTimestampComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return b5.a_2.e(((HistoryItem) second).getLastPlayedTimestamp(), ((HistoryItem) first).getLastPlayedTimestamp());
    }
}
