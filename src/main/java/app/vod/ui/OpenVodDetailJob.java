package app.vod.ui;

import com.elrenix.tvplayer.data.models.VodItem;

import app.playback2.RatingCache;
import app.vod.RatingRepository;

/**
 * Coroutine body that warms the rating cache for the item being opened. It never suspends.
 */
@f4.e_2(c = "com.elrenix.tvplayer.ui.vod.VodGridFragment$openVodDetail$1", f = "VodGridFragment.kt", l = {}, m = "invokeSuspend")
/* compiled from: VodGridFragment.kt */
public final class OpenVodDetailJob extends f4.i_2 implements l4.p_2 {
    public final VodItem item;

    public OpenVodDetailJob(VodItem vodItem, d4.d_2<? super OpenVodDetailJob> continuation) {
        super(2, (d4.d_2) continuation);
        this.item = vodItem;
    }

    @Override
    public final d4.d_2<z3.l_2> create(Object obj, d4.d_2<?> continuation) {
        // Each continuation gets a fresh job with the same item.
        return (d4.d_2<z3.l_2>) (d4.d_2) new OpenVodDetailJob(this.item, (d4.d_2) continuation);
    }

    @Override
    public final Object c(Object obj, Object obj2) {
        return ((OpenVodDetailJob) (Object) create((v4.a0_2) obj, (d4.d_2) obj2)).invokeSuspend(z3.l_2.a);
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
        // The static cache may be unset. In that case no load happens and no error is raised.
        if (ratingCache != null) {
            ratingCache.load(id);
        }
        return z3.l_2.a;
    }
}
