/*
 * Starts the poller's fetch as a child job that writes its outcome into the shared result ref. A
 * second job cancels that fetch once the gate emits false. run returns only after the fetch has
 * finished or been cancelled.
 */
package app.playback2

import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class LivePollerRunCoroutine(
    private val poller: LivePoller,
    private val result: ObjectRef<PollOutcome?>
) {
    suspend fun run(scope: CoroutineScope) {
        val fetch = scope.launch {
            try {
                result.element = poller.fetcher()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Any failure other than cancellation stores a null outcome instead of
                // propagating.
                result.element = null
            }
        }
        poller.pendingKick = fetch

        val watcher = scope.launch {
            // Wait until the gate emits false, then cancel the fetch.
            poller.gate.first { !it }
            fetch.cancel()
        }

        fetch.join()
        watcher.cancel()
        poller.pendingKick = null
    }
}
