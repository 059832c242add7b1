package app.text;

import kotlin.text.StringsKt;

/**
 * kotlin.text.StringsKt.take, called with the count first.
 */
public final class StringPrefixes {
    public static String take(int n, String s) {
        return StringsKt.take(s, n);
    }
}
