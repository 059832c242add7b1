/*
 * Forwards to Kotlin's SetsKt.minus, which returns a new set, leaving the input untouched.
 */
package app.lists;

import java.util.Set;

/**
 * kotlin.collections.SetsKt.minus(set, elements).
 */
public final class SetOps {
    public static <T> Set<T> minus(Set<? extends T> set, Iterable<? extends T> elements) {
        return kotlin.collections.SetsKt.minus(set, elements);
    }
}
