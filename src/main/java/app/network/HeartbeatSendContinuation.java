package app.network;

import java.io.IOException;

// Continuation state of the suspending HeartbeatScheduler.sendOne call.
@f4.e_2(c = "com.elrenix.tvplayer.api.HeartbeatScheduler", f = "HeartbeatScheduler.kt", l = {156, 218, 274, 327}, m = "sendOne")
public final class HeartbeatSendContinuation extends f4.c_2 {
    // These fields hold sendOne's locals across suspension points.
    public HeartbeatScheduler spilledScheduler;
    public Object spilledObject;
    public long spilledLong;
    public int label;
    public Object result;
    public final HeartbeatScheduler scheduler;

    public HeartbeatSendContinuation(HeartbeatScheduler scheduler, d4.d_2<? super HeartbeatSendContinuation> completion) {
        super((d4.d_2) completion);
        this.scheduler = scheduler;
    }

    @Override
    public final Object invokeSuspend(Object it) throws IOException {
        this.result = it;
        // The sign bit of label tells sendHeartbeat to resume from the stored label instead of
        // starting a fresh call.
        this.label |= Integer.MIN_VALUE;
        return HeartbeatScheduler.sendHeartbeat(this.scheduler, null, this);
    }
}
