package t4;

import kotlin.text.StringsKt;

/**
 * kotlin.text.StringsKt (the Strings part) under its R8 name, as the device id provider (an input of
 * the activation check, which keeps its given calls) calls it: c0 pads the id to 32 characters.
 */
public final class p_2 {
    public static String c0(String s) {
        return StringsKt.padEnd(s, 32, '0');
    }
}
