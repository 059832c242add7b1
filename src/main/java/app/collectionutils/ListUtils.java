package app.collectionutils;

import java.util.List;

import kotlin.collections.ArraysKt;

/**
 * kotlin.collections.ArraysKt.toList: a read-only list of the array's elements.
 */
public final class ListUtils {
    public static <T> List<T> fromArray(T[] array) {
        return ArraysKt.toList(array);
    }
}
