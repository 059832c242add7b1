/*
 * Continuation object for a suspended KaraokeRepository.getSongs call. The saved limit, offset,
 * string and state fields keep values across the pause. invokeSuspend records the resumed value,
 * flags resumeState and calls getSongs again with itself.
 */
package app.vod;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.elrenix.tvplayer.data.repositories.KaraokeRepository", f = "KaraokeRepository.kt", l = {69}, m = "getSongs")
public final class GetSongsContinuation extends ContinuationImpl {
    public int savedLimit;
    public int savedOffset;
    public String savedString;
    public Object savedState;
    public int resumeState;
    public final KaraokeRepository repository;

    public GetSongsContinuation(KaraokeRepository repository, Continuation<? super GetSongsContinuation> completion) {
        super((Continuation) completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedState = result;
        // The sign bit marks this call to getSongs as a resumption; the other arguments are zeros
        // and nulls.
        resumeState |= (int) Integer.MIN_VALUE;
        return repository.getSongs(0, 0, null, null, this);
    }
}
