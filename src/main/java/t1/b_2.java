/*
 * Continuation object for a_2's suspending decode call, as its DebugMetadata names it.
 * invokeSuspend stores the value it is resumed with in m, sets the top bit of o, and calls a_2.b
 * again with itself, so the call resumes from the state kept here.
 */
package t1;

import s1.l_2;

import y1.m_2;

/** Suspended state of EngineInterceptor's decode call. */
@kotlin.coroutines.jvm.internal.DebugMetadata(
        c = "coil.intercept.EngineInterceptor",
        f = "EngineInterceptor.kt",
        l = {199},
        m = "decode"
)
public final class b_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public a_2 d;
    public l_2 e;
    public o1.b_2 f;
    public y1.h_2 g;
    public Object h;
    public m_2 i;
    public o1.c_2 j;
    public p1.f_2 k;
    public int l;
    public Object m;
    public int o;
    public final a_2 n;

    public b_2(a_2 interceptor, kotlin.coroutines.Continuation<? super b_2> completion) {
        super((kotlin.coroutines.Continuation) completion);
        n = interceptor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        m = result;
        // The top bit tells the re-entered call that this continuation is being resumed rather
        // than newly passed in.
        o |= Integer.MIN_VALUE;
        return a_2.b(n, null, null, null, null, null, null, this);
    }
}
