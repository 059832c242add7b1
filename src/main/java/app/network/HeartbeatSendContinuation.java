/*
 * Carries one suspended heartbeat send between resumptions. The spilled fields keep the locals
 * that must survive a suspension point, label records where to resume, and result holds the value
 * delivered on resumption. invokeSuspend stores that value, sets the high bit of label so the
 * callee can tell a resume from a fresh call, and then re-enters HeartbeatScheduler.sendHeartbeat
 * with this object.
 */
package app.network;

import java.io.IOException;

// Continuation state of the suspending HeartbeatScheduler.sendOne call.
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.elrenix.tvplayer.api.HeartbeatScheduler", f = "HeartbeatScheduler.kt", l = {156, 218, 274, 327}, m = "sendOne")
public final class HeartbeatSendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public HeartbeatScheduler spilledScheduler;
    public Object spilledObject;
    public long spilledLong;
    public int label;
    public Object result;
    public final HeartbeatScheduler scheduler;

    public HeartbeatSendContinuation(HeartbeatScheduler scheduler, kotlin.coroutines.Continuation<? super HeartbeatSendContinuation> completion) {
        super((kotlin.coroutines.Continuation) completion);
        this.scheduler = scheduler;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        this.result = it;
        this.label |= Integer.MIN_VALUE;
        return HeartbeatScheduler.sendHeartbeat(this.scheduler, null, this);
    }
}
