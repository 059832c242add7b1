package app.vod;

import d4.d_2;

import f4.c_2;
import f4.e_2;

/**
 * Holds getVodListWithPicking state across its suspension, and invokeSuspend re-enters that method
 * with this object.
 */
@e_2(c = "com.elrenix.tvplayer.data.repositories.VodRepository", f = "VodRepository.kt", l = {300}, m = "getVodListWithPicking")
public final class VodListPickingContinuation extends c_2 {
    public Object savedResult;
    public int resumeState;
    public final VodRepository repository;

    public VodListPickingContinuation(VodRepository repository, d_2<? super VodListPickingContinuation> completion) {
        super((d_2) completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedResult = result;
        // The sign bit marks a resume, so the null, zero and false arguments stand unused.
        resumeState |= (int) Integer.MIN_VALUE;
        return repository.getVodListWithPicking(null, null, 0, null, null, null, false, false, this);
    }
}
