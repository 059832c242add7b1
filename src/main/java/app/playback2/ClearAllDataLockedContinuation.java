package app.playback2;

/**
 * Continuation of the locked clear-all-data operation.
 */
@f4.e_2(c = "com.elrenix.tvplayer.utils.UserDataSyncManager", f = "UserDataSyncManager.kt", l = 925, m = "clearAllDataLocked-BWLJW6A")
public final class ClearAllDataLockedContinuation extends f4.c_2 {

    public ClearAllDataLockedContinuation(final ClearDataRepository outer_,
                                          final d4.d_2<? super ClearAllDataLockedContinuation> continuation) {
        super((d4.d_2) continuation);
        outer = outer_;
    }

    public Object result;

    public int label;

    public final ClearDataRepository outer;

    public ClearDataRepository owner;

    public PlaybackPositions request;

    public SuspendCall state;

    @Override
    public final Object invokeSuspend(final Object result_) {
        result = result_;
        label |= Integer.MIN_VALUE;
        final Object result = ClearDataRepository.clearAllDataLocked(outer, null,
                null, null, this);
        // The suspension marker is passed up unchanged so the caller suspends too; any other
        // result is wrapped in z3.f_2 before being returned.
        return result == e4.a_2.COROUTINE_SUSPENDED
                ? result : new z3.f_2<>(result);
    }

}
