package app.playback2;

import java.util.concurrent.atomic.AtomicInteger;

public final class RequestCounter {
    public static final AtomicInteger counter = new AtomicInteger(0);

    public static volatile boolean enabled = false;

    /** Atomically increment and return the new counter value. */
    public static int nextRequestId() {
        // The first call returns 1. Past Integer.MAX_VALUE the counter wraps to negative.
        return counter.incrementAndGet();
    }
}
