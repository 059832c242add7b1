package app.playback2;

/* compiled from: SyncEngine.kt */
@f4.e_2(c = "com.elrenix.tvplayer.utils.SyncEngine", f = "SyncEngine.kt", l = {188, 111},
        m = "push")
public final class PushContinuation extends f4.c_2 {
    public long J$0;
    public Object L$0;
    public l4.a_2 L$1;
    public l4.l_2 L$2;
    public PushState L$3;
    public e5.d_2 mutex;
    public Object result;

    public int label;
    public final SyncEngine engine;

    public PushContinuation(SyncEngine syncEngine, d4.d_2<? super PushContinuation> continuation) {
        super((d4.d_2) continuation);
        this.engine = syncEngine;
    }

    // Resumes push. Setting label's sign bit marks a resumption, so state comes from this object's
    // fields rather than the null arguments.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.engine.push(null, null, null, this);
    }
}
