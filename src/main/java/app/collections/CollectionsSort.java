/*
 * Static bridge so Java callers can reorder a list with a comparator through Kotlin's sort.
 */
package app.collections;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * kotlin.collections.CollectionsKt.sortWith: sorts the list in place.
 */
public final class CollectionsSort {
    public static <T> void sortWith(List<T> list, Comparator<? super T> comparator) {
        // The list must allow its elements to be replaced, since it is rewritten directly.
        CollectionsKt.sortWith(list, comparator);
    }
}
