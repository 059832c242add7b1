package app.lists;

/**
 * kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10) under the three names
 * the callers use (here, app.collections and app.iterables).
 */
public final class CollectionSizes {
    public static int collectionSizeOrDefault(Iterable<?> iterable) {
        return a4.m_2.x(iterable);
    }

    public static int sizeOrDefault(Iterable<?> iterable) {
        return a4.m_2.x(iterable);
    }

    public static int sizeHint(Iterable<?> iterable) {
        return a4.m_2.x(iterable);
    }
}
