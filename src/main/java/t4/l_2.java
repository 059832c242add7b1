package t4;

import kotlin.text.StringsKt;

/**
 * kotlin.text.StringsKt (the StringsJVM part): F endsWith, G equals ignoring case, I isBlank,
 * L replace, N startsWith.
 */
public final class l_2 {
    public static boolean F(String s, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(s, suffix, ignoreCase);
    }

    public static boolean G(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    public static boolean I(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    public static String L(String s, String oldValue, String newValue) {
        return StringsKt.replace(s, oldValue, newValue, false);
    }

    public static boolean N(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }
}
