/*
 * Function object that prefixes a string with its length and a colon, so abc becomes 3:abc; the
 * length counts UTF-16 chars, so a character outside the BMP adds 2.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;

public final class LengthPrefixFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public static final LengthPrefixFormatter INSTANCE = new LengthPrefixFormatter(1);

    public LengthPrefixFormatter(int arity) {
    super(arity);
    }

    @Override
    public final Object invoke(Object item) {
        String it = (String) item;
        Intrinsics.checkNotNullParameter(it, "it");
        return it.length() + ":" + it;
    }
}
