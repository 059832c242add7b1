package t4;

import kotlin.text.StringsKt;

/**
 * kotlin.text.StringsKt (the StringsJVM part) under its R8 name, as the device id provider (an input
 * of the activation check, which keeps its given calls) calls it: I isBlank, L replace.
 */
public final class l_2 {
    public static boolean I(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    public static String L(String s, String oldValue, String newValue) {
        return StringsKt.replace(s, oldValue, newValue, false);
    }
}
