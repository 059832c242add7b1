/*
 * Continuation object for a suspended VodRepository.probeVodAccess call, holding a repository
 * reference and a vod id across pauses. invokeSuspend stores the resumed value in savedResult,
 * sets the sign bit of resumeState and calls probeVodAccess again with itself as its only
 * argument.
 */
package app.vod;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.elrenix.tvplayer.data.repositories.VodRepository", f = "VodRepository.kt", l = {1072, 1076, 1079, 1080}, m = "probeVodAccess")
public final class ProbeVodAccessContinuation extends ContinuationImpl {
    public VodRepository currentRepository;
    public String savedVodId;
    public Object savedResult;
    public int resumeState;
    public final VodRepository repository;

    public ProbeVodAccessContinuation(VodRepository repository, Continuation<? super ProbeVodAccessContinuation> completion) {
        super((Continuation) completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedResult = result;
        resumeState |= (int) Integer.MIN_VALUE;
        return repository.probeVodAccess(this);
    }
}
