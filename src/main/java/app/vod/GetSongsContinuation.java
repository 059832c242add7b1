package app.vod;

import d4.d_2;

import f4.c_2;
import f4.e_2;

/**
 * Holds getSongs state across one suspension, and invokeSuspend re-enters getSongs with this
 * object.
 */
@e_2(c = "com.elrenix.tvplayer.data.repositories.KaraokeRepository", f = "KaraokeRepository.kt", l = {69}, m = "getSongs")
public final class GetSongsContinuation extends c_2 {
    public int savedLimit;
    public int savedOffset;
    public String savedString;
    public Object savedState;
    public int resumeState;
    public final KaraokeRepository repository;

    public GetSongsContinuation(KaraokeRepository repository, d_2<? super GetSongsContinuation> completion) {
        super((d_2) completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedState = result;
        // The sign bit marks a resume, so the zero and null arguments stand unused.
        resumeState |= (int) Integer.MIN_VALUE;
        return repository.getSongs(0, 0, null, null, this);
    }
}
