package app.vod;

import d4.d_2;

import f4.c_2;
import f4.e_2;

/**
 * Holds probeVodAccess state across four suspension points, and invokeSuspend re-enters
 * probeVodAccess with this object.
 */
@e_2(c = "com.elrenix.tvplayer.data.repositories.VodRepository", f = "VodRepository.kt", l = {1072, 1076, 1079, 1080}, m = "probeVodAccess")
public final class ProbeVodAccessContinuation extends c_2 {
    public VodRepository currentRepository;
    public String savedVodId;
    public Object savedResult;
    public int resumeState;
    public final VodRepository repository;

    public ProbeVodAccessContinuation(VodRepository repository, d_2<? super ProbeVodAccessContinuation> completion) {
        super((d_2) completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedResult = result;
        // The sign bit marks a resume, so the saved fields supply the state.
        resumeState |= (int) Integer.MIN_VALUE;
        return repository.probeVodAccess(this);
    }
}
