package app.playback2;

@f4.e_2(c = "com.elrenix.tvplayer.utils.SilentSessionRecovery", f = "SilentSessionRecovery.kt", l = {177}, m = "attemptInner")
public final class AttemptInnerContinuation extends f4.c_2 {
    public SessionTokenStore owner;
    public Object result;
    public int label;
    public final SilentSessionRecovery recovery;

    public AttemptInnerContinuation(SilentSessionRecovery recovery, d4.d_2<? super AttemptInnerContinuation> continuation) {
        super((d4.d_2) continuation);
        this.recovery = recovery;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit of label is set here; the lower bits keep whatever value they held
        // before attemptInner is called again.
        this.label |= Integer.MIN_VALUE;
        return SilentSessionRecovery.attemptInner(this.recovery, null, this);
    }
}
