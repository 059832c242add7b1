/*
 * Static bridge giving Java callers Kotlin's read-only set built from variadic elements.
 */
package app.collections;

import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * kotlin.collections.SetsKt.setOf(vararg elements).
 */
public final class SetFactory {
    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        return SetsKt.setOf(elements);
    }
}
