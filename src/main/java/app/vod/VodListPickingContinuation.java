/*
 * Continuation object for a suspended VodRepository.getVodListWithPicking call. invokeSuspend
 * stores the resumed value in savedResult, sets the sign bit of resumeState and calls
 * getVodListWithPicking again with itself, passing nulls, zero and false for the other arguments.
 */
package app.vod;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.elrenix.tvplayer.data.repositories.VodRepository", f = "VodRepository.kt", l = {300}, m = "getVodListWithPicking")
public final class VodListPickingContinuation extends ContinuationImpl {
    public Object savedResult;
    public int resumeState;
    public final VodRepository repository;

    public VodListPickingContinuation(VodRepository repository, Continuation<? super VodListPickingContinuation> completion) {
        super((Continuation) completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedResult = result;
        resumeState |= (int) Integer.MIN_VALUE;
        return repository.getVodListWithPicking(null, null, 0, null, null, null, false, false, this);
    }
}
