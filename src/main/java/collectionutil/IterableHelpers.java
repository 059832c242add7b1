package collectionutil;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * kotlin.collections.CollectionsKt: expectedSize is collectionSizeOrDefault(iterable, 10), flatten joins
 * the inner iterables in order.
 */
public final class IterableHelpers {
    public static int expectedSize(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }

    public static <T> List<T> flatten(Iterable<? extends Iterable<? extends T>> iterables) {
        return CollectionsKt.flatten(iterables);
    }
}
