/*
 * Saves FavoriteSyncer.runGuarded's state across suspensions, including the Mutex and key it
 * holds, so the call can continue where it stopped.
 */
package app.playback2;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.utils.SyncEngine", f = "SyncEngine.kt", l = {188, 140}, m = "exclusive")
public final class ExclusiveContinuation<T> extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object key;
    public kotlinx.coroutines.sync.Mutex mutex;
    public Object result;
    public int state;
    public final FavoriteSyncer engine;

    public ExclusiveContinuation(FavoriteSyncer engine, kotlin.coroutines.Continuation<? super ExclusiveContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.engine = engine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so runGuarded gets null first and reads its state from this
        // frame.
        this.state |= Integer.MIN_VALUE;
        return this.engine.runGuarded(null, this);
    }
}
