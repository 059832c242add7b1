/*
 * Coroutine body that publishes a season fetch result by setting the view model's linksMutable to
 * the given delivery. create builds a fresh instance carrying the same view model and delivery.
 * invoke chains create with invokeSuspend, so each call runs the body once. The body never
 * suspends.
 */
package app.vod.ui;

import android.util.Log;

import java.util.concurrent.CancellationException;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.vod.VodViewModel$fetchEpisodeCounts$1$post$2", f = "VodViewModel.kt", l = {}, m = "invokeSuspend")
public final class EpisodeCountsPostSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final VodViewModel viewModel;

    public final SeasonFetchDelivery delivery;

    public EpisodeCountsPostSuspend(VodViewModel vodViewModel, SeasonFetchDelivery seasonFetchDelivery, kotlin.coroutines.Continuation<? super EpisodeCountsPostSuspend> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.viewModel = vodViewModel;
        this.delivery = seasonFetchDelivery;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((EpisodeCountsPostSuspend) (Object) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation) new EpisodeCountsPostSuspend(this.viewModel, this.delivery, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the incoming result is rethrown before any state is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        // Cancellation is rethrown so that coroutine cancellation still propagates. Any other
        // exception from setValue is logged with its simple class name instead of being
        // propagated.
        try {
            this.viewModel.linksMutable.setValue(this.delivery);
            return kotlin.Unit.INSTANCE;
        } catch (CancellationException th) {
            throw th;
        } catch (Exception e) {
            return new Integer(Log.e("ShowBoxWatched", "season_post_threw cls=" + e.getClass().getSimpleName()));
        }
    }
}
