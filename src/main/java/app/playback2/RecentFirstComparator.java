/*
 * Orders watch entries by save time, newest first, by comparing the second argument's timestampMs
 * with the first's.
 */
package app.playback2;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class RecentFirstComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((ActivationViewModel.WatchEntry) obj2).timestampMs, ((ActivationViewModel.WatchEntry) obj).timestampMs);
    }
}
