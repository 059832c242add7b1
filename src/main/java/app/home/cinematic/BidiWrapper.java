/*
 * Adapts a BidiFormatter into a one-argument function that returns each string wrapped by
 * unicodeWrap, so right-to-left text keeps its direction when placed among other text;
 * CinematicMetaBuilder builds one around its formatter for the genre list.
 */
package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import android.text.BidiFormatter;

public final class BidiWrapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final BidiFormatter formatter;

    public BidiWrapper(BidiFormatter bidiFormatterInstance) {
        super(1);
        this.formatter = bidiFormatterInstance;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String text = (String) obj;
        Intrinsics.checkNotNullParameter(text, "it");
        String unicodeWrap = this.formatter.unicodeWrap(text);
        Intrinsics.checkNotNullExpressionValue(unicodeWrap, "unicodeWrap(...)");
        return unicodeWrap;
    }
}
