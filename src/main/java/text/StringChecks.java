package text;

import kotlin.text.StringsKt;

/**
 * kotlin.text.StringsKt: isBlank, and sameText as equals(a, b, ignoreCase = true).
 */
public final class StringChecks {
    public static boolean isBlank(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    public static boolean sameText(String a, String b) {
        return StringsKt.equals(a, b, true);
    }
}
