/*
 * Forwards to Kotlin's MapsKt: C turns an expected entry count into a backing hash-map capacity,
 * and D builds a one-entry map from a pair.
 */
package a4;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * kotlin.collections.MapsKt (the MapsJVM part).
 */
public final class d0_2 {
    /** mapCapacity. */
    public static int C(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    /** mapOf(pair). */
    public static <K, V> Map<K, V> D(Pair<? extends K, ? extends V> pair) {
        return MapsKt.mapOf(pair);
    }
}
