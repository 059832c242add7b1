package app.text;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * kotlin.text.StringsKt helpers under the names the callers use. stripPrefix takes the prefix
 * first; split takes the $default mask, which only selects defaults.
 */
public final class StringKt {
    public static boolean contains(CharSequence s, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(s, other, ignoreCase);
    }

    /** split(delimiters, limit), case-sensitive. */
    public static List<String> split(CharSequence s, String[] delimiters, int limit, int mask) {
        return StringsKt.split(s, delimiters, false, limit);
    }

    /** removePrefix(s, prefix). */
    public static String stripPrefix(String prefix, String s) {
        return StringsKt.removePrefix(s, prefix);
    }

    public static CharSequence trim(CharSequence s) {
        return StringsKt.trim(s);
    }

    public static String trimEnd(String s, char... chars) {
        return StringsKt.trimEnd(s, chars);
    }
}
