/*
 * Coroutine body launched when VodRowViewFragment updates its detail panel for an item. It calls
 * load on RatingRepository's shared RatingCache with the item's id, or does nothing if no cache is
 * set. The body has no suspension points and finishes in a single call.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.VodItem;

import app.playback2.RatingCache;
import app.vod.RatingRepository;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.ui.vod.VodRowViewFragment$updateDetailPanel$2", f = "VodRowViewFragment.kt", l = {}, m = "invokeSuspend")
/* compiled from: VodRowViewFragment.kt */
public final class UpdateDetailPanelJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final VodItem item;

    public UpdateDetailPanelJob(VodItem vodItem, kotlin.coroutines.Continuation<? super UpdateDetailPanelJob> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.item = vodItem;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        // Returns a new instance with the same item, bound to the given continuation, instead of
        // reusing the current object.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new UpdateDetailPanelJob(this.item, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Starting through invoke always builds a fresh instance via create and runs it with Unit
        // as input.
        return ((UpdateDetailPanelJob) (Object) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        RatingRepository ratingRepository = RatingRepository.INSTANCE;
        String id = this.item.getId();
        ratingRepository.getClass();
        Intrinsics.checkNotNullParameter(id, "vodId");
        RatingCache ratingCache = RatingRepository.cache;
        // The static cache field is read on each run, so a cache set after the job was created is
        // still used.
        if (ratingCache != null) {
            ratingCache.load(id);
        }
        return kotlin.Unit.INSTANCE;
    }
}
