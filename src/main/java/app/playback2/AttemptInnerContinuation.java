/*
 * Saves attemptInner's state across a suspension: owner and label survive it, and invokeSuspend
 * stores the resumed value in result and re-enters attemptInner with this frame.
 */
package app.playback2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.utils.SilentSessionRecovery", f = "SilentSessionRecovery.kt", l = {177}, m = "attemptInner")
public final class AttemptInnerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SessionTokenStore owner;
    public Object result;
    public int label;
    public final SilentSessionRecovery recovery;

    public AttemptInnerContinuation(SilentSessionRecovery recovery, kotlin.coroutines.Continuation<? super AttemptInnerContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.recovery = recovery;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the frame as resuming, so null can stand in for attemptInner's second
        // argument.
        this.label |= Integer.MIN_VALUE;
        return SilentSessionRecovery.attemptInner(this.recovery, null, this);
    }
}
