/*
 * Continuation object for EngineInterceptor's suspending intercept call. invokeSuspend stores the
 * resumed value in f, sets the top bit of h, and calls g.intercept again with itself as the
 * continuation.
 */
package t1;

/** Suspended state of EngineInterceptor's intercept call. */
@kotlin.coroutines.jvm.internal.DebugMetadata(
        c = "coil.intercept.EngineInterceptor",
        f = "EngineInterceptor.kt",
        l = {73},
        m = "intercept"
)
public final class e_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public coil.intercept.EngineInterceptor d;
    public h_2.a_2 e;
    public Object f;
    public int h;
    public final coil.intercept.EngineInterceptor g;

    public e_2(coil.intercept.EngineInterceptor interceptor, kotlin.coroutines.Continuation<? super e_2> completion) {
        super((kotlin.coroutines.Continuation) completion);
        g = interceptor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        f = result;
        h |= Integer.MIN_VALUE;
        return g.intercept(null, this);
    }
}
