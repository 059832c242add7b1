/*
 * A one-argument function bound to a Context that requires a non-null action, queues it through
 * PlaybackSessionGuard.enqueueAction for that context, and returns Unit.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

public final class ContextActionLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Context captured at construction and passed on every invocation.
     */
    public final Context $this_runWhenPlaybackIsReady;

    public ContextActionLambda(Context context) {
        super(1);
        this.$this_runWhenPlaybackIsReady = context;
    }

    @Override
    public final Object invoke(Object o) {
        kotlin.jvm.functions.Function0 nullaryFunction = (kotlin.jvm.functions.Function0) o;
        Intrinsics.checkNotNullParameter(nullaryFunction, "action");
        PlaybackSessionGuard.enqueueAction(this.$this_runWhenPlaybackIsReady, nullaryFunction);
        return kotlin.Unit.INSTANCE;
    }
}
