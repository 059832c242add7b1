package app.vod;

import d4.d_2;

import f4.c_2;
import f4.e_2;

/**
 * Holds getVodsByActor state across its suspension, and invokeSuspend re-enters that method with
 * this object.
 */
@e_2(c = "com.elrenix.tvplayer.data.repositories.VodRepository", f = "VodRepository.kt", l = {444}, m = "getVodsByActor")
public final class VodsByActorContinuation extends c_2 {
    public String savedActor;
    public Object savedResult;
    public int resumeState;
    public final VodRepository repository;

    public VodsByActorContinuation(VodRepository repository, d_2<? super VodsByActorContinuation> completion) {
        super((d_2) completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedResult = result;
        // The sign bit marks a resume, so the zero and null arguments stand unused.
        resumeState |= (int) Integer.MIN_VALUE;
        return repository.getVodsByActor(0, 0, null, null, null, this);
    }
}
