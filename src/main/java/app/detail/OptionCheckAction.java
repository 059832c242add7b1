/*
 * One-argument function that casts its argument to VodFileOption, null-checks it, and returns Unit
 * with no other effect.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.VodFileOption;

public final class OptionCheckAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Shared singleton with arity 1. Passing a value that is not a VodFileOption throws
     * ClassCastException at the cast in invoke.
     */
    public static final OptionCheckAction INSTANCE = new OptionCheckAction(1);

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((VodFileOption) obj, "it");
        return kotlin.Unit.INSTANCE;
    }

    public OptionCheckAction(int arity) {
        super(arity);
    }
}
