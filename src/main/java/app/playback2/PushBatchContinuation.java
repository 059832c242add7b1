package app.playback2;

import java.util.List;

@f4.e_2(c = "com.elrenix.tvplayer.utils.UserDataSyncManager", f = "UserDataSyncManager.kt", l = 681, m = "pushBatch")
public final class PushBatchContinuation extends f4.c_2 {
    public ClearDataRepository syncManager;
    public List changes;
    public Object result;
    public int stateFlags;
    public final ClearDataRepository owner;

    public PushBatchContinuation(ClearDataRepository userDataSyncManager, d4.d_2<? super PushBatchContinuation> continuation) {
        super((d4.d_2) continuation);
        this.owner = userDataSyncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of stateFlags before re-entering pushBatch. The call passes null for
        // both arguments plus this object, which carries result.
        this.stateFlags |= Integer.MIN_VALUE;
        return ClearDataRepository.pushBatch(this.owner, null, null, this);
    }
}
