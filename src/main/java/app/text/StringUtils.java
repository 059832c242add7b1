/*
 * Static checks and comparisons for Java callers, each handing on to a kotlin.text function or a
 * plain length test. The case flags are fixed per method, so contains and replace always match
 * case and equalsIgnoreCase never does.
 */
package app.text;

import kotlin.text.StringsKt;

/**
 * kotlin.text.StringsKt checks and comparisons under the names the callers use (I is isBlank).
 */
public final class StringUtils {
    /**
     * Blank means empty or only whitespace, so "  " gives true.
     */
    public static boolean isBlank(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    /**
     * Same result as isBlank.
     */
    public static boolean I(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    /**
     * Unlike isNullOrEmpty, a null argument throws NullPointerException.
     */
    public static boolean isEmpty(CharSequence s) {
        return s.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    /** contains(other), case-sensitive. */
    public static boolean contains(CharSequence s, CharSequence other) {
        return StringsKt.contains(s, other, false);
    }

    /** replace(oldValue, newValue), case-sensitive. */
    public static String replace(String s, String oldValue, String newValue) {
        // Every occurrence of oldValue is replaced, not only the first.
        return StringsKt.replace(s, oldValue, newValue, false);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(s, suffix, ignoreCase);
    }
}
