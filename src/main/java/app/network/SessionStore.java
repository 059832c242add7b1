/*
 * Holds process-wide static session state: one live data of Long values reachable under two field
 * names, and an atomic kick counter starting at zero.
 */
package app.network;

import java.util.concurrent.atomic.AtomicLong;

public final class SessionStore {
    public static final androidx.lifecycle.MutableLiveData<Long> sessionLiveData = new androidx.lifecycle.MutableLiveData<>();
    // Second handle on the same live data instance.
    public static final androidx.lifecycle.MutableLiveData sessionLiveDataRef = sessionLiveData;

    public static final AtomicLong kickSequence = new AtomicLong(0L);
}
