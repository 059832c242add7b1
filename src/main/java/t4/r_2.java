package t4;

import kotlin.text.StringsKt;

/**
 * kotlin.text.StringsKt (the ___StringsKt part) under its R8 name, as the device id provider (an
 * input of the activation check, which keeps its given calls) calls it: x0 take (count first).
 */
public final class r_2 {
    public static String x0(int n, String s) {
        return StringsKt.take(s, n);
    }
}
