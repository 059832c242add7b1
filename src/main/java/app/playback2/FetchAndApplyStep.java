package app.playback2;

import com.elrenix.tvplayer.data.models.SyncChange;
import java.util.List;

/* compiled from: SyncEngine.kt */
@f4.e_2(
        c   = "com.elrenix.tvplayer.utils.SyncEngine$fetchAndApply$2$1",
        f   = "SyncEngine.kt",
        l   = {},
        m   = "invokeSuspend"
)
public final class FetchAndApplyStep extends f4.i_2 implements l4.p_2 {

    public final l4.p_2<Object, List<SyncChange>, z3.l_2> applyChanges;
    public final Object target;
    public final SyncEngine engine;

    // Holds the callback, its target and the engine; create copies these into a new step for each
    // run.
    public FetchAndApplyStep(
            l4.p_2<Object, ? super List<SyncChange>, z3.l_2> function2,
            Object t,
            SyncEngine syncEngine,
            d4.d_2<? super FetchAndApplyStep> continuation) {
        super(2, (d4.d_2) continuation);
        this.applyChanges = (l4.p_2<Object, List<SyncChange>, z3.l_2>) (l4.p_2) function2;
        this.target = t;
        this.engine = syncEngine;
    }

    @Override
    public final Object c(Object coroutineScope, Object continuation) {
        return ((FetchAndApplyStep) (Object) create((v4.a0_2) coroutineScope, (d4.d_2) continuation)).invokeSuspend(z3.l_2.a);
    }

    @Override
    public final d4.d_2<z3.l_2> create(Object obj, d4.d_2<?> continuation) {
        return (d4.d_2<z3.l_2>) (d4.d_2) new FetchAndApplyStep(this.applyChanges, this.target, this.engine, (d4.d_2) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e4.a_2 coroutineSingletons = e4.a_2.COROUTINE_SUSPENDED;
        z3.g_2.b(obj);
        List<SyncChange> changes = this.engine.changeStore.getChanges();
        this.applyChanges.c(this.target, changes);
        return z3.l_2.a;
    }

}
