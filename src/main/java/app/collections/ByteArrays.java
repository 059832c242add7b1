/*
 * Java entry point that hands a byte array and a per-byte formatter to a shared join helper.
 */
package app.collections;

import kotlin.jvm.functions.Function1;

/**
 * joinToString(bytes, separator = "", transform), as a4.k_2.w.
 */
public final class ByteArrays {
    public static String joinHex(byte[] bytes, Function1<? super Byte, ? extends CharSequence> transform) {
        return a4.k_2.w(bytes, transform);
    }
}
