package app.vod.ui;

import android.util.Log;

import java.util.concurrent.CancellationException;

/**
 * Coroutine step that hands a season fetch result to the view model's linksMutable, logging rather
 * than rethrowing any ordinary failure.
 */
@f4.e_2(c = "com.elrenix.tvplayer.ui.vod.VodViewModel$fetchEpisodeCounts$1$post$2", f = "VodViewModel.kt", l = {}, m = "invokeSuspend")
public final class EpisodeCountsPostSuspend extends f4.i_2 implements l4.p_2 {

    public final VodViewModel viewModel;

    public final SeasonFetchDelivery delivery;

    public EpisodeCountsPostSuspend(VodViewModel vodViewModel, SeasonFetchDelivery seasonFetchDelivery, d4.d_2<? super EpisodeCountsPostSuspend> continuation) {
        super(2, (d4.d_2) continuation);
        this.viewModel = vodViewModel;
        this.delivery = seasonFetchDelivery;
    }

    @Override
    public final Object c(Object coroutineScope, Object continuation) {
        return ((EpisodeCountsPostSuspend) create(coroutineScope, (d4.d_2) continuation)).invokeSuspend(z3.l_2.a);
    }

    @Override
    public final d4.d_2<z3.l_2> create(Object obj, d4.d_2<?> continuation) {
        return (d4.d_2) new EpisodeCountsPostSuspend(this.viewModel, this.delivery, (d4.d_2) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e4.a_2 coroutineSingletons = e4.a_2.COROUTINE_SUSPENDED;
        z3.g_2.b(obj);
        try {
            this.viewModel.linksMutable.k(this.delivery);
            return z3.l_2.a;
        } catch (CancellationException th) {
            throw th;
        } catch (Exception e) {
            // The returned value is the boxed Log.e result, not the unit value returned on
            // success.
            return new Integer(Log.e("ShowBoxWatched", "season_post_threw cls=" + e.getClass().getSimpleName()));
        }
    }
}
