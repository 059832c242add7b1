package app.vod;

import d4.d_2;

import f4.c_2;
import f4.e_2;

/**
 * Holds getVodList state across its single suspension, and invokeSuspend re-enters getVodList with
 * this object.
 */
@e_2(c = "com.elrenix.tvplayer.data.repositories.VodRepository", f = "VodRepository.kt", l = {226}, m = "getVodList")
public final class VodListContinuation extends c_2 {
    public Object savedResult;
    public int resumeState;
    public final VodRepository repository;

    public VodListContinuation(VodRepository repository, d_2<? super VodListContinuation> completion) {
        super((d_2) completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedResult = result;
        // The sign bit marks a resume, so the placeholder arguments go unused.
        resumeState |= (int) Integer.MIN_VALUE;
        return repository.getVodList(0, 0, null, null, null, this);
    }
}
