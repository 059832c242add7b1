/*
 * Continuation that VodViewModel.waitForHealProgress resumes through after a suspension. It stores
 * the incoming result and re-enters that function with itself; the fields give the resumed call
 * somewhere to keep values between suspensions.
 */
package app.vod.ui;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.vod.VodViewModel", f = "VodViewModel.kt", l = 415, m = "waitForHealProgress")
/* compiled from: VodViewModel.kt */
public final class WaitForHealProgressContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public long deadline;
    public Object lastResult;
    public int state;
    public long startedAt;
    public final VodViewModel viewModel;

    public WaitForHealProgressContinuation(VodViewModel vodViewModel, kotlin.coroutines.Continuation<? super WaitForHealProgressContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.viewModel = vodViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.lastResult = obj;
        // The sign bit of state is set before re-entering. The Kotlin coroutine state machine uses
        // this bit to tell a resumption from a first call.
        this.state |= Integer.MIN_VALUE;
        return VodViewModel.waitForHealProgress(this.viewModel, 0L, this);
    }
}
