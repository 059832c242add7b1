package app.vod.ui;

import com.elrenix.tvplayer.data.models.VodItem;

import app.playback2.RatingCache;
import app.vod.RatingRepository;

/**
 * Coroutine body that asks the shared rating cache to load ratings for this item. It finishes in
 * one step and never suspends.
 */
@f4.e_2(c = "com.elrenix.tvplayer.ui.vod.VodRowViewFragment$updateDetailPanel$2", f = "VodRowViewFragment.kt", l = {}, m = "invokeSuspend")
/* compiled from: VodRowViewFragment.kt */
public final class UpdateDetailPanelJob extends f4.i_2 implements l4.p_2 {
    public final VodItem item;

    public UpdateDetailPanelJob(VodItem vodItem, d4.d_2<? super UpdateDetailPanelJob> continuation) {
        super(2, (d4.d_2) continuation);
        this.item = vodItem;
    }

    @Override
    public final d4.d_2<z3.l_2> create(Object obj, d4.d_2<?> continuation) {
        // Each continuation gets a fresh job carrying the same item.
        return (d4.d_2<z3.l_2>) (d4.d_2) new UpdateDetailPanelJob(this.item, (d4.d_2) continuation);
    }

    @Override
    public final Object c(Object obj, Object obj2) {
        return ((UpdateDetailPanelJob) (Object) create((v4.a0_2) obj, (d4.d_2) obj2)).invokeSuspend(z3.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e4.a_2 coroutineSingletons = e4.a_2.COROUTINE_SUSPENDED;
        z3.g_2.b(obj);
        RatingRepository ratingRepository = RatingRepository.INSTANCE;
        String id = this.item.getId();
        ratingRepository.getClass();
        m4.k_2.f("vodId", id);
        RatingCache ratingCache = RatingRepository.cache;
        // The repository cache is static and may be unset. In that case the load is skipped with
        // no error.
        if (ratingCache != null) {
            ratingCache.load(id);
        }
        return z3.l_2.a;
    }
}
