package t4;

import kotlin.text.StringsKt;

/**
 * kotlin.text.StringsKt (the ___StringsKt part): w0 firstOrNull, x0 take (count first).
 */
public final class r_2 {
    public static Character w0(CharSequence s) {
        return StringsKt.firstOrNull(s);
    }

    public static String x0(int n, String s) {
        return StringsKt.take(s, n);
    }
}
