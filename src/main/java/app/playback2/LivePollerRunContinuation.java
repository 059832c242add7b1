package app.playback2;

/**
 * Continuation of the live poller's run loop.
 */
@f4.e_2(c = "com.elrenix.tvplayer.utils.LivePoller", f = "LivePoller.kt", l = {68, 69, 74}, m = "run")
public final class LivePollerRunContinuation extends f4.c_2 {

    public LivePollerRunContinuation(final LivePoller owner_,
                                     final d4.d_2<? super LivePollerRunContinuation> continuation) {
        super((d4.d_2) continuation);
        owner = owner_;
    }

    public Object payload;

    public int label;

    public final LivePoller owner;

    public LivePoller poller;

    public m4.s_2 lastState;

    @Override
    public final Object invokeSuspend(final Object result) {
        payload = result;
        // The high bit marks a resumption. pollLoop is re-entered with this frame, whose fields
        // hold the loop state across suspensions.
        label |= Integer.MIN_VALUE;
        return LivePoller.pollLoop(owner, this);
    }

}
