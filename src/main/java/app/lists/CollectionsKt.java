/*
 * Static forwarders: each body passes its arguments unchanged to kotlin.collections.CollectionsKt,
 * ArraysKt or the same-named member of a4.s_2 and returns that result as is, adding no checks,
 * copying or caching of its own, so empty, null or duplicate input behaves exactly as in the
 * callee.
 */
package app.lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/**
 * Kotlin collection statics (kotlin.collections.CollectionsKt / ArraysKt) under the name
 * CollectionsKt, for callers whose members differ from the real facade's (the half-renamed
 * collections.CollectionsKt, app.arrays/app.kotlin.collections.CollectionsKt and this one).
 */
public final class CollectionsKt {
    /** ArraysKt.asList. */
    public static <T> List<T> asList(T[] array) {
        // The element type comes from the array; no copy is made here.
        return ArraysKt.asList(array);
    }

    /** joinToString$default, as a4.s_2.Q. */
    public static <T> String joinToString(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1<? super T, ? extends CharSequence> transform, int mask) {
        return a4.s_2.Q(iterable, separator, prefix, postfix, transform, mask);
    }

    /** listOf(element). */
    public static <T> List<T> singletonList(T element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    /** collectionSizeOrDefault(iterable, 10). */
    public static int sizeOrDefault(Iterable<?> iterable) {
        // Gives the size of a Collection, but 10 for any other Iterable, so it is a capacity hint,
        // not a count.
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }

    /**
     * Calls the Kotlin facade directly; f0 below takes the a4.s_2 route instead.
     */
    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.toSet(iterable);
    }

    /** first. */
    public static <T> T K(Iterable<? extends T> iterable) {
        return a4.s_2.K(iterable);
    }

    /** take. */
    public static <T> List<T> Z(Iterable<? extends T> iterable, int n) {
        return a4.s_2.Z(iterable, n);
    }

    /** toMutableList. */
    public static <T> ArrayList<T> c0(Iterable<? extends T> iterable) {
        return a4.s_2.c0(iterable);
    }

    /** toSet. */
    public static <T> Set<T> f0(Iterable<? extends T> iterable) {
        return a4.s_2.f0(iterable);
    }
}
