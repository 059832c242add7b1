package ordering;

import kotlin.comparisons.ComparisonsKt;

/**
 * kotlin.comparisons.ComparisonsKt under the name the caller uses.
 */
public final class ValueComparisons {
    public static <T extends Comparable<?>> int compareValues(T a, T b) {
        return ComparisonsKt.compareValues(a, b);
    }
}
