package app.iterables;

/**
 * kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10). Callers name it
 * toMutableList, but use the result as the initial capacity of a new ArrayList that they fill
 * themselves.
 */
public final class CollectionsKt {
    public static int toMutableList(Iterable<?> iterable) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
