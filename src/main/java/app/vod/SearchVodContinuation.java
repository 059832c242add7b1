/*
 * Continuation object for a suspended VodRepository.searchVod call, keeping the query, type, sort
 * and page across pauses. invokeSuspend writes the resumed value into savedState, not savedResult,
 * sets the sign bit of resumeState and calls searchVod again with itself, passing zeros and nulls
 * for the other arguments.
 */
package app.vod;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.elrenix.tvplayer.data.repositories.VodRepository", f = "VodRepository.kt", l = {372, 389}, m = "searchVod")
public final class SearchVodContinuation extends ContinuationImpl {
    public Object savedResult;
    public String savedQuery;
    public String savedType;
    public String savedSort;
    public int savedPage;
    public Object savedState;
    public int resumeState;
    public final VodRepository repository;

    public SearchVodContinuation(VodRepository repository, Continuation<? super SearchVodContinuation> completion) {
        super((Continuation) completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedState = result;
        resumeState |= (int) Integer.MIN_VALUE;
        return repository.searchVod(0, null, null, this);
    }
}
