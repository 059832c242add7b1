/*
 * A stateless two-argument function that narrows its first argument to a long, requires a non-null
 * action, and returns whatever PlaybackSessionGuard.runIfCurrent gives for that pair; INSTANCE is
 * the shared copy.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;

public final class ActionTimeLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public static final ActionTimeLambda INSTANCE = new ActionTimeLambda(2);

    public ActionTimeLambda(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        long j = ((Number) o).longValue();
        kotlin.jvm.functions.Function0 nullaryFunction = (kotlin.jvm.functions.Function0) o1;
        Intrinsics.checkNotNullParameter(nullaryFunction, "action");
        return PlaybackSessionGuard.runIfCurrent(j, nullaryFunction);
    }

}
