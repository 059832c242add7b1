package app.playback2;

/**
 * Continuation of the locked clear-all-data operation.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.utils.UserDataSyncManager", f = "UserDataSyncManager.kt", l = 925, m = "clearAllDataLocked-BWLJW6A")
public final class ClearAllDataLockedContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public ClearAllDataLockedContinuation(final ClearDataRepository outer_,
                                          final kotlin.coroutines.Continuation<? super ClearAllDataLockedContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        outer = outer_;
    }

    public Object result;

    public int label;

    public final ClearDataRepository outer;

    public ClearDataRepository owner;

    public ActivationViewModel request;

    public SuspendCall state;

    @Override
    public final Object invokeSuspend(final Object result_) {
        result = result_;
        label |= Integer.MIN_VALUE;
        final Object result = ClearDataRepository.clearAllDataLocked(outer, null,
                null, null, this);
        // The suspension marker is passed up unchanged so the caller suspends too; any other
        // result is wrapped in kotlin.Result before being returned.
        return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
                ? result : z3.ResultBox.box(result);
    }

}
