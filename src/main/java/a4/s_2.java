/*
 * Static helpers over iterables, lists and collections, mostly forwarding unchanged to Kotlin's
 * CollectionsKt. N and U take their arguments in the opposite order from the library calls. Q
 * turns a bit mask into default arguments for the join. T, U and c0 build a new ArrayList here, so
 * the caller always gets its own copy that it may change.
 */
package a4;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * kotlin.collections.CollectionsKt (the ___CollectionsKt part). Where R8 moved an index or an
 * element in front of the receiver (N, U), the arguments are in the order the callers use.
 */
public final class s_2 {
    /** asSequence. */
    public static <T> s4.i_2<T> E(Iterable<? extends T> iterable) {
        // Nothing is read or copied up front; the lambda asks the iterable for a new iterator each
        // time it is called, through an unchecked cast.
        return () -> (java.util.Iterator<T>) iterable.iterator();
    }

    /** contains. */
    public static <T> boolean G(Iterable<? extends T> iterable, T element) {
        return CollectionsKt.contains(iterable, element);
    }

    /** distinct. */
    public static <T> List<T> H(Iterable<? extends T> iterable) {
        return CollectionsKt.distinct(iterable);
    }

    /** first. */
    public static <T> T K(Iterable<? extends T> iterable) {
        // An empty iterable makes the library throw NoSuchElementException.
        return CollectionsKt.first(iterable);
    }

    /** singleOrNull. */
    public static <T> T L(Iterable<? extends T> iterable) {
        // Gives null both for an empty iterable and for one with more than one element.
        return CollectionsKt.singleOrNull(iterable);
    }

    /** getOrNull(list, index). */
    public static <T> T N(int index, List<? extends T> list) {
        // An index outside the list, such as -1 or list.size(), gives null rather than an
        // exception.
        return CollectionsKt.getOrNull(list, index);
    }

    /**
     * joinToString$default with limit and truncated left at their defaults; mask bits 2, 4 and 32
     * mean prefix, postfix and transform take their defaults.
     */
    public static <T> String Q(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1<? super T, ? extends CharSequence> transform, int mask) {
        // Example: a mask of 6 (bits 2 and 4) with separator ", " joins with an empty prefix and
        // postfix and keeps the given transform. Bit 32 makes the transform null, and each element
        // is then shown through its toString. A limit of -1 never truncates.
        return CollectionsKt.joinToString(iterable, separator, (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix, -1, "...", (mask & 32) != 0 ? null : transform);
    }

    /** last. */
    public static <T> T R(Iterable<? extends T> iterable) {
        return CollectionsKt.last(iterable);
    }

    /** plus(collection, elements). */
    public static <T> ArrayList<T> T(Collection<? extends T> collection, Iterable<? extends T> elements) {
        // The copy of the collection comes first, and the elements are appended after it in
        // iteration order.
        ArrayList<T> result = new ArrayList<>(collection);
        CollectionsKt.addAll(result, elements);
        return result;
    }

    /** plus(collection, element): the element goes last. */
    public static <T> ArrayList<T> U(T element, Collection<? extends T> collection) {
        // The capacity leaves room for the copy plus the one extra element, so the two appends
        // that follow fit as sized.
        ArrayList<T> result = new ArrayList<>(collection.size() + 1);
        result.addAll(collection);
        result.add(element);
        return result;
    }

    /** sorted. */
    public static <T extends Comparable<? super T>> List<T> X(Iterable<? extends T> iterable) {
        return CollectionsKt.sorted(iterable);
    }

    /** sortedWith. */
    public static <T> List<T> Y(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    /** take. */
    public static <T> List<T> Z(Iterable<? extends T> iterable, int n) {
        return CollectionsKt.take(iterable, n);
    }

    /** toList. */
    public static <T> List<T> b0(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** toMutableList. */
    public static <T> ArrayList<T> c0(Iterable<? extends T> iterable) {
        // A Collection is copied in one step. Any other iterable is walked element by element
        // below.
        if (iterable instanceof Collection) {
            return new ArrayList<>((Collection<? extends T>) iterable);
        }
        ArrayList<T> result = new ArrayList<>();
        CollectionsKt.addAll(result, iterable);
        return result;
    }

    /** toMutableSet. */
    public static <T> Set<T> e0(Iterable<? extends T> iterable) {
        return CollectionsKt.toMutableSet(iterable);
    }

    /** toSet. */
    public static <T> Set<T> f0(Iterable<? extends T> iterable) {
        return CollectionsKt.toSet(iterable);
    }
}
