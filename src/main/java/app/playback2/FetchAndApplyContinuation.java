package app.playback2;

/* compiled from: SyncEngine.kt */
@f4.e_2(c = "com.elrenix.tvplayer.utils.SyncEngine", f = "SyncEngine.kt", l = {188, 133, 134},
        m = "fetchAndApply")
public final class FetchAndApplyContinuation<T> extends f4.c_2 {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public e5.d_2 mutex;
    public Object result;

    public int label;
    public final SyncEngine engine;

    public FetchAndApplyContinuation(SyncEngine syncEngine, d4.d_2<? super FetchAndApplyContinuation> continuation) {
        super((d4.d_2) continuation);
        this.engine = syncEngine;
    }

    // Resumes fetchAndApply. Setting label's sign bit marks a resumption, so state comes from this
    // object's fields rather than the null arguments.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.engine.fetchAndApply(null, null, this);
    }
}
