/*
 * Continuation object for a suspended VodRepository.getVodsByActor call, keeping the actor across
 * pauses. invokeSuspend stores the resumed value in savedResult, sets the sign bit of resumeState
 * and calls getVodsByActor again with itself, passing zeros and nulls for the other arguments.
 */
package app.vod;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.elrenix.tvplayer.data.repositories.VodRepository", f = "VodRepository.kt", l = {444}, m = "getVodsByActor")
public final class VodsByActorContinuation extends ContinuationImpl {
    public String savedActor;
    public Object savedResult;
    public int resumeState;
    public final VodRepository repository;

    public VodsByActorContinuation(VodRepository repository, Continuation<? super VodsByActorContinuation> completion) {
        super((Continuation) completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedResult = result;
        resumeState |= (int) Integer.MIN_VALUE;
        return repository.getVodsByActor(0, 0, null, null, null, this);
    }
}
