package app.network

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

/**
 * Pings while the scope is active: waits [intervalMs] after a successful ping,
 * 30 seconds after a failed or crashed one. Cancellation is rethrown, a timeout
 * is only logged.
 */
internal class KeepAliveLoop(
    private val intervalMs: Long,
) {
    suspend fun CoroutineScope.run() {
        // Zero makes the first ping run without waiting.
        var delayMs = 0L
        while (isActive) {
            delay(delayMs)
            try {
                val ok = StalkerKeepAlive.runKeepAlive()
                delayMs = if (ok) intervalMs else 30_000L
            } catch (e: TimeoutCancellationException) {
                Log.e("AppKeepAlive", "stalker_keepalive result=tick_crash", e)
                delayMs = 30_000L
            } catch (c: CancellationException) {
                throw c
            } catch (e: Exception) {
                Log.e("AppKeepAlive", "stalker_keepalive result=tick_crash", e)
                delayMs = 30_000L
            }
        }
    }
}
