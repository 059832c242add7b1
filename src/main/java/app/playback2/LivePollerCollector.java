package app.playback2;

@f4.e_2(c = "com.elrenix.tvplayer.utils.LivePoller$run$2", f = "LivePoller.kt", l = {}, m = "invokeSuspend")
public final class LivePollerCollector extends f4.i_2 implements l4.p_2 {

    public LivePollerCollector(final int arity,
                               final d4.d_2 continuation) {
        super(arity, continuation);
    }

    public boolean value;

    @Override
    public final Object invokeSuspend(final Object result) {
        final e4.a_2 suspended = e4.a_2.COROUTINE_SUSPENDED;
        z3.g_2.b(result);
        return value;
    }

    @Override
    public final d4.d_2<z3.l_2> create(final Object value,
                                       final d4.d_2<?> continuation) {
        LivePollerCollector collector = new LivePollerCollector(2, continuation);
        // Each call builds a fresh instance holding the emitted Boolean, so instances are never
        // shared. A null value fails on unboxing.
        collector.value = (Boolean) value;
        return (d4.d_2<z3.l_2>) (d4.d_2) collector;
    }

    @Override
    public final Object c(final Object value,
                          final Object continuation) {
        final boolean booleanValue = (Boolean) value;
        final d4.d_2 c = (d4.d_2) continuation;
        // Runs the new instance at once. invokeSuspend returns the Boolean unchanged and never
        // suspends.
        return ((LivePollerCollector) (Object) create(Boolean.valueOf(booleanValue), c)).invokeSuspend(z3.l_2.a);
    }

}
