package app.playback2;

@f4.e_2(c = "com.elrenix.tvplayer.utils.SyncEngine", f = "SyncEngine.kt", l = {188, 140}, m = "exclusive")
public final class ExclusiveContinuation<T> extends f4.c_2 {
    public Object key;
    public e5.d_2 mutex;
    public Object result;
    public int state;
    public final SyncEngine engine;

    public ExclusiveContinuation(SyncEngine engine, d4.d_2<? super ExclusiveContinuation> continuation) {
        super((d4.d_2) continuation);
        this.engine = engine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit of state is set; the lower bits are left as they were before exclusive
        // runs again.
        this.state |= Integer.MIN_VALUE;
        return this.engine.exclusive(null, this);
    }
}
