/*
 * Turns a ResolvedGenreRail into a string made by Log2.start from its spec id and "=", followed by
 * its genre id.
 */
package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import app.playback2.ResolvedGenreRail;
import app.strings.Log2;

public final class FilterPairFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * The formatter holds no state, so one shared INSTANCE serves every call.
     */
    public static final FilterPairFormatter INSTANCE = new FilterPairFormatter(1);

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ResolvedGenreRail resolvedGenreRail = (ResolvedGenreRail) obj;
        Intrinsics.checkNotNullParameter(resolvedGenreRail, "it");
        return Log2.start(resolvedGenreRail.spec.id, "=").append(resolvedGenreRail.genreId).toString();
    }

    public FilterPairFormatter(int arity) {
        super(arity);
    }
}
