package app.text;

import kotlin.text.StringsKt;

/**
 * kotlin.text.StringsKt number parsing under the names the callers use: null when the text is
 * not a number.
 */
public final class IdParser {
    public static Integer toIntOrNull(String s) {
        return StringsKt.toIntOrNull(s);
    }

    public static Integer parseId(String s) {
        return StringsKt.toIntOrNull(s);
    }

    public static Integer parseOrNull(String s) {
        return StringsKt.toIntOrNull(s);
    }

    public static Long parseLong(String s) {
        return StringsKt.toLongOrNull(s);
    }
}
