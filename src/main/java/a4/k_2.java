/*
 * Joins a byte array into one string through the transform, with no separator, prefix or postfix.
 */
package a4;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/**
 * kotlin.collections.ArraysKt.
 */
public final class k_2 {
    /** joinToString(bytes, separator = "", transform). */
    public static String w(byte[] bytes, Function1<? super Byte, ? extends CharSequence> transform) {
        // A limit of -1 means no truncation, so the "..." marker is never added.
        return ArraysKt.joinToString(bytes, "", "", "", -1, "...", transform);
    }
}
