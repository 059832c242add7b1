package t4;

import kotlin.text.StringsKt;

/**
 * kotlin.text.StringsKt number parsing: C toDoubleOrNull, D toIntOrNull, E toLongOrNull.
 */
public final class k_2 {
    public static Double C(String s) {
        return StringsKt.toDoubleOrNull(s);
    }

    public static Integer D(String s) {
        return StringsKt.toIntOrNull(s);
    }

    public static Long E(String s) {
        return StringsKt.toLongOrNull(s);
    }
}
