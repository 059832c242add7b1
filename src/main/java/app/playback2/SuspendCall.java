/*
 * Bundles an id with functions, and execute drives them: runner receives the id together with a
 * StoreResultAction, and the value fetch gives inside that action becomes execute's result.
 */
package app.playback2;

/**
 * Runs an action through {@code runner} for {@code id} and returns the
 * value that {@code fetch} yields inside that run.
 */
public final class SuspendCall {
    public final long id;
    public final kotlin.jvm.functions.Function0<Long> fetch;
    public final kotlin.jvm.functions.Function1<Long, Boolean> isValid;
    public final kotlin.jvm.functions.Function2<Long, kotlin.jvm.functions.Function0<kotlin.Unit>, Boolean> runner;

    public SuspendCall(long id, kotlin.jvm.functions.Function0<Long> lastSyncGetter, kotlin.jvm.functions.Function1<Long, Boolean> timestampMapper, kotlin.jvm.functions.Function2<Long, kotlin.jvm.functions.Function0<kotlin.Unit>, Boolean> suspendingTimestampCall) {
    this.id = id;
    this.fetch = lastSyncGetter;
    this.isValid = timestampMapper;
    this.runner = (kotlin.jvm.functions.Function2<Long, kotlin.jvm.functions.Function0<kotlin.Unit>, Boolean>) (kotlin.jvm.functions.Function2) suspendingTimestampCall;
    }

    /**
     * Returns null if runner never invokes the callback, because objectRef starts empty; runner's
     * Boolean result is ignored. The value is read only after runner returns, so a callback
     * invoked later is not counted, and if the callback runs several times, the last fetch wins.
     */
    public final Long execute(ClearAllUserDataAction action) {
        Long valueOf = Long.valueOf(this.id);
        kotlin.jvm.internal.Ref.ObjectRef objectRef = new kotlin.jvm.internal.Ref.ObjectRef<>();
        this.runner.invoke(valueOf, new StoreResultAction(action, objectRef, this));
        return (Long) objectRef.element;
    }
}
