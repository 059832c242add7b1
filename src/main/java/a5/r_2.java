package a5;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

/**
 * R8 outlines: string concatenation, StringBuilder starts, data-class hash steps and
 * lowercase with a locale.
 */
public final class r_2 {
    /** Hash step for a long field: (hash + value.hashCode()) * multiplier. */
    public static int a(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    /** Hash step for a boolean field: (hash + value.hashCode()) * multiplier. */
    public static int b(boolean value, int hash, int multiplier) {
        return app.text.Strings.combineBoolean(value, hash, multiplier);
    }

    /** number + text. */
    public static String c(int number, String text) {
        return number + text;
    }

    /** text + number. */
    public static String d(String text, int number) {
        return text + number;
    }

    /** text + value. */
    public static String e(String text, Object value) {
        return text + value;
    }

    /** a + b + c. */
    public static String f(String a, Object b, String c) {
        return a + b + c;
    }

    /** text.lowercase(locale), checked as Kotlin does (locale field name, call expression). */
    public static String g(String localeName, Locale locale, String text, Locale sameLocale, String expression) {
        Intrinsics.checkNotNullExpressionValue(locale, localeName);
        String lower = text.toLowerCase(sameLocale);
        Intrinsics.checkNotNullExpressionValue(lower, expression);
        return lower;
    }

    /** A StringBuilder holding a + b + c, to be continued by the caller. */
    public static StringBuilder h(String a, int b, String c) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        return sb;
    }

    /** A StringBuilder holding a + b + c + d + e, to be continued by the caller. */
    public static StringBuilder i(String a, Object b, String c, Object d, String e) {
        return app.text.Strings.startBuilder(a, b, c, d, e);
    }
}
