package app.containers;

/**
 * kotlin.collections.MapsKt.mapCapacity (initial capacity of a hash set or map for n entries),
 * under the two names the callers use; also imported as app.collectionutils.MapUtils.
 */
public final class MapUtils {
    public static int mapCapacity(int expectedSize) {
        return a4.d0_2.C(expectedSize);
    }

    public static int emptyCollection(int expectedSize) {
        return a4.d0_2.C(expectedSize);
    }
}
