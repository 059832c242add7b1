/*
 * A zero-argument Kotlin lambda that binds a callback to the ActivationViewModel that owns it.
 * Each invoke reads host.resultHandler at that moment, so a handler set or cleared after
 * construction still decides how the callback is run.
 */
package app.playback2;

/** Hands the callback to the host's interceptor when one is set, otherwise runs it directly. */
public final class DeferredCallbackInvoker extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ActivationViewModel host;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> callback;

    public DeferredCallbackInvoker(ActivationViewModel host, LegacyScopeReset callback) {
        super(0);
        this.host = host;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        kotlin.jvm.functions.Function1<kotlin.jvm.functions.Function0<kotlin.Unit>, kotlin.Unit> unaryFunction = host.resultHandler;
        kotlin.jvm.functions.Function0<kotlin.Unit> nullaryFunction = callback;
        // unit stays null only when no handler exists, and that null is what triggers the direct
        // call below, so the callback is never run both ways.
        kotlin.Unit unit = null;
        if (unaryFunction != null) {
            unaryFunction.invoke(nullaryFunction);
            unit = kotlin.Unit.INSTANCE;
        }
        if (unit == null) {
            nullaryFunction.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
