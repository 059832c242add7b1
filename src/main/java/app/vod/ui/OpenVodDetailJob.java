/*
 * Coroutine body started when a VOD item is opened from the grid. It calls load on
 * RatingRepository's shared RatingCache with the item's id. The body never suspends, so it runs to
 * completion in one call; if the repository has no cache, it does nothing.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.VodItem;

import app.playback2.RatingCache;
import app.vod.RatingRepository;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.vod.VodGridFragment$openVodDetail$1", f = "VodGridFragment.kt", l = {}, m = "invokeSuspend")
/* compiled from: VodGridFragment.kt */
public final class OpenVodDetailJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final VodItem item;

    public OpenVodDetailJob(VodItem vodItem, kotlin.coroutines.Continuation<? super OpenVodDetailJob> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.item = vodItem;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        // Returns a new instance bound to the given continuation, keeping the same item.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new OpenVodDetailJob(this.item, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Invoke goes through create, so the body always runs on a new instance and receives Unit
        // as its input.
        return ((OpenVodDetailJob) (Object) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a failed result, before any work is done.
        kotlin.ResultKt.throwOnFailure(obj);
        RatingRepository ratingRepository = RatingRepository.INSTANCE;
        String id = this.item.getId();
        ratingRepository.getClass();
        // A null id throws here before the cache is touched.
        Intrinsics.checkNotNullParameter(id, "vodId");
        RatingCache ratingCache = RatingRepository.cache;
        if (ratingCache != null) {
            ratingCache.load(id);
        }
        return kotlin.Unit.INSTANCE;
    }
}
