/*
 * Static one-line forwards to Kotlin standard library builders and Tink's hex encoder. Each method
 * only passes its arguments on and returns the result.
 */
package d;

import java.util.Set;

import kotlin.LazyKt;
import kotlin.collections.SetsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function0;

/**
 * R8-merged statics: SetsKt.setOf, LazyKt.lazy, EnumEntriesKt.enumEntries and Tink Hex.encode.
 */
public class r_2 {
    /** Hex.encode: lowercase hex of the bytes. */
    public static String i(byte[] bytes) {
        // Each byte becomes two hex digits, so a 32-byte digest gives a 64-character string.
        return com.google.crypto.tink.subtle.Hex.encode(bytes);
    }

    /** enumEntries(values()). */
    public static <E extends Enum<E>> EnumEntries<E> j(E[] entries) {
        return EnumEntriesKt.enumEntries(entries);
    }

    /** lazy(initializer). */
    public static <T> kotlin.Lazy<T> r(Function0<? extends T> initializer) {
        // The default lazy is synchronized, so the initializer runs at most once even with
        // concurrent first reads.
        return LazyKt.lazy(initializer);
    }

    /** setOf(element). */
    public static <T> Set<T> w(T element) {
        // Returns an immutable single-element set.
        return SetsKt.setOf(element);
    }

    /** setOf(vararg elements). */
    @SafeVarargs
    public static <T> Set<T> x(T... elements) {
        return SetsKt.setOf(elements);
    }
}
