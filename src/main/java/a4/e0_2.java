/*
 * Static helpers for building, extending and copying maps. Most of them forward their arguments
 * unchanged to Kotlin's MapsKt and return its result; M builds its LinkedHashMap directly. H, J, K
 * and M return a map built from their inputs rather than the input map itself.
 */
package a4;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * kotlin.collections.MapsKt (the Maps part).
 */
public final class e0_2 {
    /** mapCapacity. */
    public static int C(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    /** mapOf(vararg pairs). */
    @SafeVarargs
    public static <K, V> Map<K, V> G(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }

    /** plus(map, pair). */
    public static <K, V> Map<K, V> H(Map<? extends K, ? extends V> map, Pair<? extends K, ? extends V> pair) {
        return MapsKt.plus(map, pair);
    }

    /** toMap(pairs). */
    public static <K, V> Map<K, V> J(Iterable<? extends Pair<? extends K, ? extends V>> pairs) {
        return MapsKt.toMap(pairs);
    }

    /** toMap(map): a read-only copy. */
    public static <K, V> Map<K, V> K(Map<? extends K, ? extends V> map) {
        return MapsKt.toMap(map);
    }

    /** toMutableMap. */
    public static <K, V> LinkedHashMap<K, V> M(Map<? extends K, ? extends V> map) {
        // The copy keeps the source map's iteration order and is a separate map, so the caller may
        // change it without touching the source.
        return new LinkedHashMap<>(map);
    }
}
