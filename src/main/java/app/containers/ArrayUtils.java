package app.containers;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/**
 * kotlin.collections.ArraysKt helpers; also imported under app.collections.ArrayUtils.
 */
public final class ArrayUtils {
    public static <T> boolean contains(T[] array, T element) {
        return ArraysKt.contains(array, element);
    }

    /** joinToString(bytes, separator = "", transform), as a4.k_2.w. */
    public static String joinToString(byte[] bytes, Function1<? super Byte, ? extends CharSequence> transform) {
        return a4.k_2.w(bytes, transform);
    }
}
