/*
 * Suspension state for HomeCinematicViewModel.loadLanes. It carries the view model and the values
 * kept between suspensions, and each resumption calls loadLanes again with this same object.
 */
package app.home.cinematic;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.home.cinematic.HomeCinematicViewModel", f = "HomeCinematicViewModel.kt", l = {1337, 1364}, m = "loadLanes")
public final class LoadLanesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object savedState;
    public Object resultValue;
    public int continuationFlags;
    public final HomeCinematicViewModel viewModel;

    public LoadLanesContinuation(HomeCinematicViewModel viewModel, kotlin.coroutines.Continuation<? super LoadLanesContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // The top bit of continuationFlags is set before re-entering loadLanes, so loadLanes can
        // tell a resume from a fresh call.
        this.continuationFlags |= Integer.MIN_VALUE;
        return HomeCinematicViewModel.loadLanes(this.viewModel, this);
    }
}
