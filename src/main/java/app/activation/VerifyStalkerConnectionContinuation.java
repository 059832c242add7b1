package app.activation;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.activation.ActivationViewModel", f = "ActivationViewModel.kt", l = 833, m = "verifyStalkerConnection-gIAlu-s")
public final class VerifyStalkerConnectionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final ActivationViewModel this$0;

    public VerifyStalkerConnectionContinuation(ActivationViewModel activationViewModel, kotlin.coroutines.Continuation<? super VerifyStalkerConnectionContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.this$0 = activationViewModel;
    }

    /**
     * The result is stored before re-entering verifyStalkerConnection with a null argument.
     * COROUTINE_SUSPENDED is passed through unchanged; any other outcome is wrapped in a new
     * kotlin.Result.
     */
    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call.
        this.label |= 0x80000000;
        Object outcome = ActivationViewModel.verifyStalkerConnection(this.this$0, null, this);
        if (outcome == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return z3.ResultBox.box(outcome);
    }
}
