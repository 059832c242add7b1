/*
 * Two-argument suspend lambda that receives a Boolean and resolves to that same Boolean without
 * suspending. invoke unboxes the argument and builds a fresh instance through create, which keeps
 * the flag in value. It then runs invokeSuspend on that instance with Unit, which rethrows a
 * failed result and otherwise returns the stored flag.
 */
package app.playback2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.utils.LivePoller$run$2", f = "LivePoller.kt", l = {}, m = "invokeSuspend")
public final class LivePollerCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public LivePollerCollector(final int arity,
                               final kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    public boolean value;

    @Override
    public final Object invokeSuspend(final Object result) {
        final kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        return value;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(final Object value,
                                       final kotlin.coroutines.Continuation<?> continuation) {
        LivePollerCollector collector = new LivePollerCollector(2, continuation);
        // The cast unboxes the argument, so a null or non-Boolean value throws here and no
        // collector is returned.
        collector.value = (Boolean) value;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) collector;
    }

    @Override
    public final Object invoke(final Object value,
                          final Object continuation) {
        final boolean booleanValue = (Boolean) value;
        final kotlin.coroutines.Continuation c = (kotlin.coroutines.Continuation) continuation;
        // Each call goes through create, so every invocation works on its own instance and never
        // reuses another call's value field.
        return ((LivePollerCollector) (Object) create(Boolean.valueOf(booleanValue), c)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

}
