package app.lists;

import kotlin.collections.CollectionsKt;

/**
 * CollectionsKt.collectionSizeOrDefault(iterable, 10) under the three names
 * the callers use (here, app.collections and app.iterables).
 */
public final class CollectionSizes {
    public static int collectionSizeOrDefault(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }

    public static int sizeOrDefault(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }

    public static int sizeHint(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
