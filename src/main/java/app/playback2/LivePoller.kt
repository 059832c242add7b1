/*
 * Calls fetcher repeatedly while gate is true, every periodMs from each call's start, never before
 * the largest notBeforeMs seen, and after only graceMs when kicked. pollLoop waits on the gate,
 * awaitDue sleeps until nextDue or a kick, then one fetch runs and nextDue is recomputed.
 */
package app.playback2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class LivePoller(
    private val scope: CoroutineScope,
    internal val gate: StateFlow<Boolean>,
    private val periodMs: Long,
    private val graceMs: Long = 3000L,
    private val clock: () -> Long,
    internal val fetcher: suspend () -> PollOutcome?,
) {
    // Conflated: any number of pending kicks collapse into a single wake-up.
    internal val kickChannel = Channel<Unit>(Channel.CONFLATED)
    private var pollJob: Job? = null
    @Volatile
    internal var kicked = false
    /**
     * Halved so that lastKickTime + graceMs cannot overflow before the first fetch.
     */
    private var lastKickTime = Long.MIN_VALUE / 2
    private var maxSeenStamp = 0L
    private var nextDue = 0L

    private suspend fun pollLoop() {
        nextDue = clock()
        while (true) {
            gate.first { it }
            if (!awaitDue()) continue
            kicked = false
            kickChannel.tryReceive()
            lastKickTime = clock()
            val out = coroutineScope { fetcher() }
            out?.let { if (it.notBeforeMs > maxSeenStamp) maxSeenStamp = it.notBeforeMs }
            val grace = if (kicked) graceMs else periodMs
            // Example: a fetch starting at 1000 with periodMs 10000, no kick during it, and
            // notBeforeMs 5000 gives nextDue = max(11000, 5000, now).
            nextDue = maxOf(lastKickTime + grace, maxOf(maxSeenStamp, clock()))
        }
    }

    private suspend fun awaitDue(): Boolean {
        while (gate.value) {
            val remaining = nextDue - clock()
            if (remaining <= 0) return true
            val woke = withTimeoutOrNull(remaining) { kickChannel.receive(); true }
            // A kick can pull nextDue earlier, but never before graceMs after the last fetch
            // start.
            if (woke == true) nextDue = maxOf(lastKickTime + graceMs, maxOf(maxSeenStamp, clock()))
        }
        return false
    }

    @Volatile
    internal var pendingKick: Job? = null

    fun start() {
        if (pollJob?.isActive == true) return
        pollJob = scope.launch { pollLoop() }
    }

    fun stop() {
        pollJob?.cancel(); pollJob = null
        pendingKick = null
    }
}
