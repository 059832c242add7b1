package a4;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * kotlin.collections.CollectionsKt (flattening).
 */
public final class m_2 {
    /** flatten: all elements of all inner iterables, in order. */
    public static <T> ArrayList<T> y(Iterable<? extends Iterable<? extends T>> iterables) {
        ArrayList<T> result = new ArrayList<>();
        for (Iterable<? extends T> element : iterables) {
            CollectionsKt.addAll(result, element);
        }
        return result;
    }
}
