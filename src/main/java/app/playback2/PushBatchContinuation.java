/*
 * Continuation object for the suspending ClearDataRepository.pushBatch: syncManager and changes
 * hold values kept across a suspension, and owner is the repository that is resumed.
 */
package app.playback2;

import java.util.List;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.utils.UserDataSyncManager", f = "UserDataSyncManager.kt", l = 681, m = "pushBatch")
public final class PushBatchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ClearDataRepository syncManager;
    public List changes;
    public Object result;
    public int stateFlags;
    public final ClearDataRepository owner;

    public PushBatchContinuation(ClearDataRepository userDataSyncManager, kotlin.coroutines.Continuation<? super PushBatchContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.owner = userDataSyncManager;
    }

    /**
     * On resumption, stores the delivered value in result and sets the sign bit of stateFlags.
     * Only then does it re-enter pushBatch, with null arguments and this object as the
     * continuation.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return ClearDataRepository.pushBatch(this.owner, null, null, this);
    }
}
