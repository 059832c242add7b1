/*
 * Static Java entry points that delegate straight to Kotlin's collection functions, each returning
 * what the Kotlin call returns.
 */
package collectionutil;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/**
 * kotlin.collections.CollectionsKt under the name the callers use: toSet, sorted, sortedWith.
 */
public final class CollectionTransforms {
    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        return CollectionsKt.toSet(iterable);
    }

    /**
     * sorted needs naturally comparable elements, while sortedWith orders by the comparator it is
     * given.
     */
    public static <T extends Comparable<? super T>> List<T> sorted(Iterable<? extends T> iterable) {
        return CollectionsKt.sorted(iterable);
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }
}
