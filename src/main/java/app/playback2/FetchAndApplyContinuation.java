/*
 * Holds the suspended state of FavoriteSyncer.runWithTimeout: the L fields and mutex keep values
 * across suspension points, result receives the resumed value, and label records where to resume.
 */
package app.playback2;

/* compiled from: SyncEngine.kt */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.utils.SyncEngine", f = "SyncEngine.kt", l = {188, 133, 134},
        m = "fetchAndApply")
public final class FetchAndApplyContinuation<T> extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public kotlinx.coroutines.sync.Mutex mutex;
    public Object result;

    public int label;
    public final FavoriteSyncer engine;

    public FetchAndApplyContinuation(FavoriteSyncer syncEngine, kotlin.coroutines.Continuation<? super FetchAndApplyContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.engine = syncEngine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label before re-entering runWithTimeout with this object in
        // place of the nulled arguments.
        this.label |= Integer.MIN_VALUE;
        return this.engine.runWithTimeout(null, null, this);
    }
}
