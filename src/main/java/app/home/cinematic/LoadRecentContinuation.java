/*
 * Suspension state for HomeCinematicViewModel.loadRecent. It holds the view model, the last
 * resumed value and a flag word, and each resumption re-enters loadRecent with this same object.
 */
package app.home.cinematic;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.home.cinematic.HomeCinematicViewModel", f = "HomeCinematicViewModel.kt", l = {1411}, m = "loadRecent")
public final class LoadRecentContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public HomeCinematicViewModel localViewModel;
    public Object resultValue;
    public int continuationFlags;
    public final HomeCinematicViewModel viewModel;

    public LoadRecentContinuation(HomeCinematicViewModel viewModel, kotlin.coroutines.Continuation<? super LoadRecentContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // Setting the top bit of continuationFlags before the call lets loadRecent tell that it is
        // being resumed rather than started fresh.
        this.continuationFlags |= Integer.MIN_VALUE;
        return HomeCinematicViewModel.loadRecent(this.viewModel, this);
    }
}
