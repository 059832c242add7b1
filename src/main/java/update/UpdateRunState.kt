package update

import app.playback2.CallTracker
import app.playback2.TrackerState
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.sync.Mutex

/** The update-run lock, run counter and current run's call tracker, as kept in [TrackerState]. */
object UpdateRunState {
    val mutex: Mutex get() = TrackerState.scope
    val runCounter: AtomicLong get() = TrackerState.counter
    val currentRun: AtomicReference<CallTracker> get() = TrackerState.activeTracker
}
