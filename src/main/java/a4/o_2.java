package a4;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * kotlin.collections.CollectionsKt (the MutableCollections part).
 */
public final class o_2 {
    /** addAll(destination, elements), called with the elements first. */
    public static <T> boolean B(Iterable<? extends T> elements, Collection<? super T> destination) {
        return CollectionsKt.addAll(destination, elements);
    }

    /** removeAll(list, predicate): true when something was removed. */
    public static <T> boolean D(List<T> list, Function1<? super T, Boolean> predicate) {
        return CollectionsKt.removeAll(list, predicate);
    }
}
