/*
 * Holds the state of a suspended commitRequest on the PlaybackController it was built with: the
 * resume value, a label, and fields typed for a controller, a request and two no-argument
 * callbacks. Resuming it records the value and re-enters commitRequest with this object.
 */
package app.playback2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.utils.AudioPlaybackSession", f = "AudioPlaybackSession.kt", l = 71, m = "resolve")
public final class ResolveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public ResolveContinuation(final PlaybackController outer_,
                               final kotlin.coroutines.Continuation<? super ResolveContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        outer = outer_;
    }

    public Object result;

    public int label;

    public final PlaybackController outer;

    public PlaybackController controller;

    public PlaybackController.PlaybackRequest request;

    public kotlin.jvm.functions.Function0 onResolved;

    public kotlin.jvm.functions.Function0 onFailed;

    @Override
    public final Object invokeSuspend(final Object result_) {
        result = result_;
        label |= Integer.MIN_VALUE;
        // All four arguments are null, so any state commitRequest needs when it resumes can only
        // come from this object.
        return outer.commitRequest(null, null, null, null, this);
    }

}
