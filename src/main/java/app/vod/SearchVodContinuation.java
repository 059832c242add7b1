package app.vod;

import d4.d_2;

import f4.c_2;
import f4.e_2;

/**
 * Holds searchVod state across two suspension points, and invokeSuspend re-enters searchVod with
 * this object.
 */
@e_2(c = "com.elrenix.tvplayer.data.repositories.VodRepository", f = "VodRepository.kt", l = {372, 389}, m = "searchVod")
public final class SearchVodContinuation extends c_2 {
    public Object savedResult;
    public String savedQuery;
    public String savedType;
    public String savedSort;
    public int savedPage;
    public Object savedState;
    public int resumeState;
    public final VodRepository repository;

    public SearchVodContinuation(VodRepository repository, d_2<? super SearchVodContinuation> completion) {
        super((d_2) completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedState = result;
        // The sign bit marks a resume, so the zero and null arguments stand unused.
        resumeState |= (int) Integer.MIN_VALUE;
        return repository.searchVod(0, null, null, this);
    }
}
