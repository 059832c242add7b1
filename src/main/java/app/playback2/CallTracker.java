/*
 * Tracks a group of live OkHttp calls under one cancelled flag and timeout value. Callers register
 * each call with track before running it and unregister it when it finishes.
 */
package app.playback2;

import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Call;

public final class CallTracker {

    public volatile boolean cancelled;
    public final long timeoutMs;
    public final kotlinx.coroutines.Job listener;
    public final CopyOnWriteArraySet<Call> activeCalls;

    public CallTracker(long timeoutMs, kotlinx.coroutines.Job listener) {
        this.timeoutMs = timeoutMs;
        this.listener = listener;
        activeCalls = new CopyOnWriteArraySet<>();
    }

    public final long getTimeoutMs() {
        return timeoutMs;
    }

    /** Registers the call; if the tracker is already cancelled, the call is cancelled and false is returned. */
    public final boolean track(Call call) {
        // The call is added before the flag is read; if cancelled is already true, it is removed
        // again and cancelled at once, so it never stays in the set.
        activeCalls.add(call);
        if (cancelled) {
            activeCalls.remove(call);
            try {
                call.cancel();
            } catch (Throwable e) {
                // A failure from cancel is wrapped and dropped, so track still returns false.
                kotlin.ResultKt.createFailure(e);
            }
            return false;
        }
        return true;
    }

    public final void unregister(Call call) {
        activeCalls.remove(call);
    }
}
