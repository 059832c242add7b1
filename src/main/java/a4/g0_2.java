package a4;

import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * kotlin.collections.SetsKt.
 */
public final class g0_2 {
    /** minus(set, elements). */
    public static <T> Set<T> C(Set<? extends T> set, Iterable<? extends T> elements) {
        return SetsKt.minus(set, elements);
    }
}
