package b5;

import kotlin.comparisons.ComparisonsKt;

/**
 * kotlin.comparisons.ComparisonsKt under the name the callers use.
 */
public final class CollectionsKt {
    public static int compareValues(Comparable a, Comparable b) {
        return ComparisonsKt.compareValues(a, b);
    }
}
