package app.playback2;

public final class StoreResultAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final kotlin.jvm.functions.Function0<kotlin.Unit> action;

    public final m4.s_2<Long> result;

    public final SuspendCall call;

    public StoreResultAction(ClearAllUserDataAction action, m4.s_2 objectRef, SuspendCall suspendCall) {
        super(0);
        this.action = action;
        this.result = objectRef;
        this.call = suspendCall;
    }

    @Override
    public final Object invoke() {
        // The action runs before fetch, so the stored value reflects the state after the action.
        this.action.invoke();
        Long value = this.call.fetch.invoke();
        // execute reads this slot once runner returns.
        this.result.d = value;
        return kotlin.Unit.INSTANCE;
    }
}
