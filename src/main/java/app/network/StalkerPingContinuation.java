/*
 * Keeps the locals of pingOnce alive across its suspension points so the function can continue
 * where it stopped. On resume, invokeSuspend stores the incoming result, sets the sign bit of
 * useSession and calls pingOnce again with this object, whose remaining fields carry the
 * keep-alive instance, token and last ping time between steps.
 */
package app.network;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Suspend state of StalkerKeepAlive.pingOnce.
@DebugMetadata(c = "com.elrenix.tvplayer.api.StalkerKeepAlive", f = "StalkerKeepAlive.kt", l = {231, 245, 253, 269, 272}, m = "pingOnce")
public final class StalkerPingContinuation extends ContinuationImpl {
    public Object result;
    public final StalkerKeepAlive this$0;
    public int useSession;
    public StalkerKeepAlive keepAlive;
    public String token;
    public long lastPing;

    public StalkerPingContinuation(StalkerKeepAlive stalkerKeepAlive, Continuation<? super StalkerPingContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = stalkerKeepAlive;
    }

    @Override // app.continuation.jvm.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this object as being resumed rather than freshly created when
        // pingOnce reads it.
        this.useSession |= Integer.MIN_VALUE;
        return StalkerKeepAlive.pingOnce(this.this$0, this);
    }
}
