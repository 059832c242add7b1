/*
 * Holds the resume state for the view model's loadGenreList suspend call between suspensions.
 * invokeSuspend saves the result and calls loadGenreList again with this same object.
 */
package app.home.cinematic;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.home.cinematic.HomeCinematicViewModel", f = "HomeCinematicViewModel.kt", l = {1428}, m = "loadGenreList")
public final class LoadGenreListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public HomeCinematicViewModel L$0;
    public Object result;
    public int label;
    public final HomeCinematicViewModel this$0;

    public LoadGenreListContinuation(HomeCinematicViewModel viewModel, kotlin.coroutines.Continuation<? super LoadGenreListContinuation> completion) {
        super((kotlin.coroutines.Continuation) completion);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks the re-entered call as a resumption rather than a
        // fresh start.
        this.label |= Integer.MIN_VALUE;
        return HomeCinematicViewModel.loadGenreList(this.this$0, this);
    }
}
