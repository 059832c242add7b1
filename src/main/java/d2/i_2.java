package d2;

import kotlin.text.StringsKt;

/**
 * R8-merged static holder; the member called by the app is q, the string normaliser of
 * CardViewUtils.isSameEntry (trimmed).
 */
public final class i_2 {
    public static String q(String s) {
        return StringsKt.trim((CharSequence) s).toString();
    }
}
