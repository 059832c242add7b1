/*
 * Zero-argument callback that SuspendCall.execute hands to its runner. When run, it stores the
 * call's fetch result in the shared ObjectRef, which execute reads once the runner returns.
 */
package app.playback2;

public final class StoreResultAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final kotlin.jvm.functions.Function0<kotlin.Unit> action;

    public final kotlin.jvm.internal.Ref.ObjectRef<Long> result;

    public final SuspendCall call;

    public StoreResultAction(ClearAllUserDataAction action, kotlin.jvm.internal.Ref.ObjectRef objectRef, SuspendCall suspendCall) {
        super(0);
        this.action = action;
        this.result = objectRef;
        this.call = suspendCall;
    }

    @Override
    public final Object invoke() {
        // The wrapped action runs first, so the stored value reflects state after that action, not
        // before it.
        this.action.invoke();
        Long value = this.call.fetch.invoke();
        this.result.element = value;
        return kotlin.Unit.INSTANCE;
    }
}
