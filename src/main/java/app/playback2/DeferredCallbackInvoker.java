package app.playback2;

/** Hands the callback to the host's interceptor when one is set, otherwise runs it directly. */
public final class DeferredCallbackInvoker extends m4.l_2 implements l4.a_2 {
    public final PlaybackPositions host;
    public final l4.a_2<z3.l_2> callback;

    public DeferredCallbackInvoker(PlaybackPositions host, LegacyScopeReset callback) {
        super(0);
        this.host = host;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        l4.l_2<l4.a_2<z3.l_2>, z3.l_2> unaryFunction = host.interceptor;
        l4.a_2<z3.l_2> nullaryFunction = callback;
        z3.l_2 unit = null;
        // unit is set only when the host has an interceptor. The callback then goes to the
        // interceptor and is not run here.
        if (unaryFunction != null) {
            unaryFunction.invoke(nullaryFunction);
            unit = z3.l_2.a;
        }
        // Runs the callback directly only when no interceptor was set.
        if (unit == null) {
            nullaryFunction.invoke();
        }
        return z3.l_2.a;
    }
}
