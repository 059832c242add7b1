/*
 * Continuation object for a_2's suspending execute call, as its DebugMetadata names it.
 * invokeSuspend stores the resumed value in l, sets the top bit of n, and calls a_2.c again with
 * itself, so the call resumes from the state kept here.
 */
package t1;

import kotlin.jvm.internal.Ref.ObjectRef;

/** Suspended state of EngineInterceptor's execute call. */
@kotlin.coroutines.jvm.internal.DebugMetadata(
        c = "coil.intercept.EngineInterceptor",
        f = "EngineInterceptor.kt",
        l = {122, 126, 144},
        m = "execute"
)
public final class c_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public a_2 d;
    public y1.h_2 e;
    public Object f;
    public Object g;
    public ObjectRef h;
    public ObjectRef i;
    public ObjectRef j;
    public ObjectRef k;
    public Object l;
    public int n;
    public final a_2 m;

    public c_2(a_2 interceptor, kotlin.coroutines.Continuation<? super c_2> completion) {
        super((kotlin.coroutines.Continuation) completion);
        m = interceptor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        l = result;
        // The top bit tells the re-entered call that this continuation is being resumed rather
        // than newly passed in.
        n |= Integer.MIN_VALUE;
        return a_2.c(m, null, null, null, null, this);
    }
}
