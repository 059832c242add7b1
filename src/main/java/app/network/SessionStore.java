package app.network;

import java.util.concurrent.atomic.AtomicLong;

public final class SessionStore {
    public static final androidx.lifecycle.x_2<Long> sessionLiveData = new androidx.lifecycle.x_2<>();
    // Second handle on the same live data instance.
    public static final androidx.lifecycle.x_2 sessionLiveDataRef = sessionLiveData;

    /**
     * Process-wide counter starting at 0, updated atomically.
     */
    public static final AtomicLong kickSequence = new AtomicLong(0L);
}
