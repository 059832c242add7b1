package app.activation;

@f4.e_2(c = "com.elrenix.tvplayer.ui.activation.ActivationViewModel", f = "ActivationViewModel.kt", l = 833, m = "verifyStalkerConnection-gIAlu-s")
public final class VerifyStalkerConnectionContinuation extends f4.c_2 {
    public Object result;
    public int label;
    public final ActivationViewModel this$0;

    public VerifyStalkerConnectionContinuation(ActivationViewModel activationViewModel, d4.d_2<? super VerifyStalkerConnectionContinuation> continuation) {
        super((d4.d_2) continuation);
        this.this$0 = activationViewModel;
    }

    /**
     * The result is stored before re-entering verifyStalkerConnection with a null argument.
     * COROUTINE_SUSPENDED is passed through unchanged; any other outcome is wrapped in a new
     * z3.f_2.
     */
    @Override // f4.c_2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call.
        this.label |= 0x80000000;
        Object outcome = ActivationViewModel.verifyStalkerConnection(this.this$0, null, this);
        if (outcome == e4.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new z3.f_2<>(outcome);
    }
}
