/*
 * Each method forwards its arguments to kotlin.collections.CollectionsKt and returns the result
 * unchanged, except joinToString and toMutableList, which call a4.s_2 members Q and c0. Nothing is
 * checked or copied before the call, so a null, empty or duplicate input reaches the callee as
 * given.
 */
package app.lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Kotlin collection statics (kotlin.collections.CollectionsKt) under the name CollectionsKt2,
 * which several half-renamed packages use; their callers import this class. getOrNull takes the
 * index first.
 */
public final class CollectionsKt2 {
    public static <T> boolean contains(Iterable<? extends T> iterable, T element) {
        return CollectionsKt.contains(iterable, element);
    }

    /**
     * Keeps the first of each duplicate, in encounter order.
     */
    public static <T> List<T> distinct(Iterable<? extends T> iterable) {
        return CollectionsKt.distinct(iterable);
    }

    public static <T> T firstOrNull(Iterable<? extends T> iterable) {
        return CollectionsKt.firstOrNull(iterable);
    }

    /** getOrNull(list, index). */
    public static <T> T getOrNull(int index, List<? extends T> list) {
        // Swaps the arguments back into Kotlin's (list, index) order; an index outside the list,
        // negative included, yields null rather than an exception.
        return CollectionsKt.getOrNull(list, index);
    }

    /** joinToString$default, as a4.s_2.Q. */
    public static <T> String joinToString(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1<? super T, ? extends CharSequence> transform, int mask) {
        return a4.s_2.Q(iterable, separator, prefix, postfix, transform, mask);
    }

    public static <T> List<T> plus(Collection<? extends T> collection, Iterable<? extends T> elements) {
        return CollectionsKt.plus(collection, elements);
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    /**
     * A negative n makes Kotlin's take throw IllegalArgumentException; an n beyond the size
     * returns every element.
     */
    public static <T> List<T> take(Iterable<? extends T> iterable, int n) {
        return CollectionsKt.take(iterable, n);
    }

    public static <T> ArrayList<T> toMutableList(Iterable<? extends T> iterable) {
        // Not the Kotlin facade: goes through a4.s_2.c0, the same member
        // app.lists.CollectionsKt.c0 uses.
        return a4.s_2.c0(iterable);
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        return CollectionsKt.toSet(iterable);
    }
}
