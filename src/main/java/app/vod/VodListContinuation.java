/*
 * Continuation object for a suspended VodRepository.getVodList call. invokeSuspend stores the
 * resumed value in savedResult, sets the sign bit of resumeState and calls getVodList again with
 * itself, passing zeros and nulls for the other arguments.
 */
package app.vod;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.elrenix.tvplayer.data.repositories.VodRepository", f = "VodRepository.kt", l = {226}, m = "getVodList")
public final class VodListContinuation extends ContinuationImpl {
    public Object savedResult;
    public int resumeState;
    public final VodRepository repository;

    public VodListContinuation(VodRepository repository, Continuation<? super VodListContinuation> completion) {
        super((Continuation) completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedResult = result;
        resumeState |= (int) Integer.MIN_VALUE;
        return repository.getVodList(0, 0, null, null, null, this);
    }
}
