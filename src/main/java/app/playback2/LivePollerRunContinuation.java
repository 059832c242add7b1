/*
 * Holds the state of a suspended poll loop for the LivePoller it was built with: the resume
 * payload, a label, and fields typed to hold a poller and an ObjectRef. Resuming it stores the
 * payload and re-enters pollLoop with this object.
 */
package app.playback2;

/**
 * Continuation of the live poller's run loop.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.utils.LivePoller", f = "LivePoller.kt", l = {68, 69, 74}, m = "run")
public final class LivePollerRunContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public LivePollerRunContinuation(final LivePoller owner_,
                                     final kotlin.coroutines.Continuation<? super LivePollerRunContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        owner = owner_;
    }

    public Object payload;

    public int label;

    public final LivePoller owner;

    public LivePoller poller;

    public kotlin.jvm.internal.Ref.ObjectRef lastState;

    @Override
    public final Object invokeSuspend(final Object result) {
        payload = result;
        // The sign bit of label is set before this same object is passed back to pollLoop, and
        // whatever pollLoop returns, including the suspension marker, goes straight back to the
        // caller.
        label |= Integer.MIN_VALUE;
        return LivePoller.pollLoop(owner, this);
    }

}
