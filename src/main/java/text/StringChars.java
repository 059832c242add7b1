/*
 * Gives Java Kotlin's firstOrNull for text: the first character, or null when empty.
 */
package text;

import kotlin.text.StringsKt;

/**
 * kotlin.text.StringsKt: firstCharOrNull is firstOrNull.
 */
public final class StringChars {
    public static Character firstCharOrNull(CharSequence s) {
        return StringsKt.firstOrNull(s);
    }
}
