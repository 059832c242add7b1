/*
 * Coroutine step that loads the pending SyncChange list from the engine's queue and hands it,
 * together with the target, to the applyChanges callback. invoke builds a fresh copy through
 * create with the new continuation and runs it at once with Unit. The body has no suspension
 * point, so a run completes in a single pass and returns Unit.
 */
package app.playback2;

import com.elrenix.tvplayer.data.models.SyncChange;
import java.util.List;

/* compiled from: SyncEngine.kt */
@kotlin.coroutines.jvm.internal.DebugMetadata(
        c   = "com.elrenix.tvplayer.utils.SyncEngine$fetchAndApply$2$1",
        f   = "SyncEngine.kt",
        l   = {},
        m   = "invokeSuspend"
)
public final class FetchAndApplyStep extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    // Callback that receives the target and the freshly loaded change list.
    public final kotlin.jvm.functions.Function2<Object, List<SyncChange>, kotlin.Unit> applyChanges;
    public final Object target;
    public final FavoriteSyncer engine;

    public FetchAndApplyStep(
            kotlin.jvm.functions.Function2<Object, ? super List<SyncChange>, kotlin.Unit> function2,
            Object t,
            FavoriteSyncer syncEngine,
            kotlin.coroutines.Continuation<? super FetchAndApplyStep> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.applyChanges = (kotlin.jvm.functions.Function2<Object, List<SyncChange>, kotlin.Unit>) (kotlin.jvm.functions.Function2) function2;
        this.target = t;
        this.engine = syncEngine;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FetchAndApplyStep) (Object) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        // Carries all three captured values into the new instance, so each run works on its own
        // copy.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new FetchAndApplyStep(this.applyChanges, this.target, this.engine, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows first if the incoming value holds a failure, before any queue access.
        kotlin.ResultKt.throwOnFailure(obj);
        // Loading and applying run in this order on the calling thread; an exception from either
        // propagates to the caller.
        List<SyncChange> changes = this.engine.getQueue().loadChanges();
        this.applyChanges.invoke(this.target, changes);
        return kotlin.Unit.INSTANCE;
    }

}
