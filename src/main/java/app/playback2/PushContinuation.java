/*
 * Holds the suspended state of FavoriteSyncer.syncFavorites: a long, the callbacks, the uploader
 * and the mutex survive between suspension points, result receives the resumed value, and label
 * records where to resume.
 */
package app.playback2;

/* compiled from: SyncEngine.kt */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.utils.SyncEngine", f = "SyncEngine.kt", l = {188, 111},
        m = "push")
public final class PushContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public long J$0;
    public Object L$0;
    public kotlin.jvm.functions.Function0 L$1;
    public kotlin.jvm.functions.Function1 L$2;
    public BatchUploader L$3;
    public kotlinx.coroutines.sync.Mutex mutex;
    public Object result;

    public int label;
    public final FavoriteSyncer engine;

    public PushContinuation(FavoriteSyncer syncEngine, kotlin.coroutines.Continuation<? super PushContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.engine = syncEngine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Records the result, sets the sign bit of label, then re-enters syncFavorites with this
        // object as the continuation instead of real arguments.
        this.label |= Integer.MIN_VALUE;
        return this.engine.syncFavorites(null, null, null, this);
    }
}
