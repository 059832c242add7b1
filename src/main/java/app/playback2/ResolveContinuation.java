package app.playback2;

@f4.e_2(c = "com.elrenix.tvplayer.utils.AudioPlaybackSession", f = "AudioPlaybackSession.kt", l = 71, m = "resolve")
public final class ResolveContinuation extends f4.c_2 {

    public ResolveContinuation(final PlaybackController outer_,
                               final d4.d_2<? super ResolveContinuation> continuation) {
        super((d4.d_2) continuation);
        outer = outer_;
    }

    public Object result;

    public int label;

    public final PlaybackController outer;

    public PlaybackController controller;

    public PlaybackController.PlaybackRequest request;

    public l4.a_2 onResolved;

    public l4.a_2 onFailed;

    @Override
    public final Object invokeSuspend(final Object result_) {
        result = result_;
        // The high bit marks a resumption. commitRequest is re-entered with this object as its
        // continuation and null for the other arguments.
        label |= Integer.MIN_VALUE;
        return outer.commitRequest(null, null, null, null, this);
    }

}
