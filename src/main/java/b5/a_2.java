package b5;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.internal.ProgressionUtilKt;
import kotlin.math.MathKt;

/**
 * R8-merged Kotlin statics: CollectionsKt (list builders, indices, overflow throws),
 * ComparisonsKt.compareValues, ProgressionUtilKt and MathKt.roundToInt. q4.j_2 extends it.
 */
public class a_2 {
    /** build() of a list filled through a b4.b_2 (ListBuilder). */
    public static <E> List<E> d(List<E> builder) {
        return builder;
    }

    /** compareValues. */
    public static int e(Comparable a, Comparable b) {
        return ComparisonsKt.compareValues(a, b);
    }

    /** indices. */
    public static q4.f_2 h(Collection<?> collection) {
        return new q4.f_2(0, collection.size() - 1, 1);
    }

    /** lastIndex. */
    public static int j(List<?> list) {
        return CollectionsKt.getLastIndex(list);
    }

    /** getProgressionLastElement. */
    public static int k(int start, int end, int step) {
        return ProgressionUtilKt.getProgressionLastElement(start, end, step);
    }

    /** listOf(element). */
    public static <T> List<T> l(T element) {
        return CollectionsKt.listOf(element);
    }

    /** listOf(vararg elements). */
    @SafeVarargs
    public static <T> List<T> m(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /** mutableListOf(vararg elements). */
    @SafeVarargs
    public static <T> ArrayList<T> p(T... elements) {
        return CollectionsKt.arrayListOf(elements);
    }

    /** roundToInt. */
    public static int s(double value) {
        return MathKt.roundToInt(value);
    }

    /** throwCountOverflow. */
    public static void u() {
        CollectionsKt.throwCountOverflow();
    }

    /** throwIndexOverflow. */
    public static void v() {
        CollectionsKt.throwIndexOverflow();
    }
}
