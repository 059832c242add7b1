package t4;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * kotlin.text.StringsKt (the Strings part). Where R8 moved the receiver behind the other
 * argument (f0, g0) the arguments are in the order the callers use; mask arguments are those of
 * the $default methods and only select defaults.
 */
public final class p_2 {
    /** contains(other, ignoreCase). */
    public static boolean P(CharSequence s, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(s, other, ignoreCase);
    }

    /** indexOf(string, startIndex, ignoreCase). */
    public static int X(CharSequence s, String string, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(s, string, startIndex, ignoreCase);
    }

    /** lastIndexOf(string) from the end, case-sensitive. */
    public static int a0(CharSequence s, String string, int mask) {
        return StringsKt.lastIndexOf(s, string, StringsKt.getLastIndex(s), false);
    }

    /** padEnd(32, '0') with the constants folded in by R8. */
    public static String c0(String s) {
        return StringsKt.padEnd(s, 32, '0');
    }

    /** removePrefix(s, prefix), called with the prefix first. */
    public static String f0(String prefix, String s) {
        return StringsKt.removePrefix(s, prefix);
    }

    /** removeSuffix(s, suffix), called with the suffix first. */
    public static String g0(String suffix, String s) {
        return StringsKt.removeSuffix(s, suffix);
    }

    /** split(delimiters) on chars, no limit. */
    public static List<String> j0(CharSequence s, char[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }

    /** split(delimiters, limit), case-sensitive. */
    public static List<String> k0(CharSequence s, String[] delimiters, int limit, int mask) {
        return StringsKt.split(s, delimiters, false, limit);
    }

    /** substringBefore(delimiter), the whole string when the delimiter is missing. */
    public static String s0(String s, String delimiter) {
        return StringsKt.substringBefore(s, delimiter, s);
    }

    /** trim. */
    public static CharSequence u0(CharSequence s) {
        return StringsKt.trim(s);
    }

    /** trimEnd(chars). */
    public static String v0(String s, char... chars) {
        return StringsKt.trimEnd(s, chars);
    }
}
