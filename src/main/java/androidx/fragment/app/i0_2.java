package androidx.fragment.app;

import android.util.Log;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/**
 * R8 outlines parked in this package (not part of androidx.fragment): hash step, string
 * concatenation, String.format and a warning log.
 */
public final class i0_2 {
    /** Hash step for a non-null String field: (hash + value.hashCode()) * multiplier. */
    public static int b(String value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** a + b + c + d. */
    public static String d(String a, Object b, String c, Object d) {
        return a + b + c + d;
    }

    /** Appends value and suffix to the builder and returns its text. */
    public static String e(StringBuilder sb, Object value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** String.format(format, *args) on the first count arguments, checked as Kotlin does. */
    public static String f(Object[] args, int count, String format, String expression) {
        String formatted = String.format(format, Arrays.copyOf(args, count));
        Intrinsics.checkNotNullExpressionValue(formatted, expression);
        return formatted;
    }

    /** Log.w(tag, a + b). */
    public static void g(String a, String b, String tag) {
        Log.w(tag, a + b);
    }
}
