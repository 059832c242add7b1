/*
 * Process-wide state shared through static fields: a coroutine mutex, the CallTracker currently
 * active, and an atomic counter, all created at class load.
 */
package app.playback2;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class TrackerState {

    public static final kotlinx.coroutines.sync.Mutex scope = kotlinx.coroutines.sync.MutexKt.Mutex(false);
    public static final AtomicReference<CallTracker> activeTracker = new AtomicReference<>(null);
    public static final AtomicLong counter = new AtomicLong(0L);
}
