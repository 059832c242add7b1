/*
 * Polls for exclusive ownership of a shared ExclusiveToken while a caller-supplied condition
 * holds, and gives up after about 3 seconds. Each attempt claims pool.owner under the pool's
 * monitor, and only if no one holds it. After a claim it checks cancellation and the condition
 * again, and undoes the claim through tryAcquire and release if either fails. Otherwise it waits
 * 50 ms before the next try.
 */
package app.playback2

import java.util.concurrent.Executor
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

class VideoRetirementGate(
    @JvmField val pool: ExclusiveToken,
    val executor: Executor,
    val nowMs: () -> Long,
    val delayFunction: suspend (Long) -> Unit,
    @JvmField val reportFailure: (String, Exception?) -> Unit,
) {
    suspend fun acquire(
        available: () -> Boolean,
    ): ExclusiveToken.ExclusiveOwner? {
        val start = nowMs()
        while (available()) {
            coroutineContext.ensureActive()
            val candidate: ExclusiveToken.ExclusiveOwner? = synchronized(pool) {
                if (pool.owner != null) return@synchronized null
                ExclusiveToken.ExclusiveOwner().also { pool.owner = it }
            }
            if (candidate != null) {
                try {
                    coroutineContext.ensureActive()
                    if (available()) return candidate
                } catch (e: Exception) {
                    // Same rollback, then propagate the failure.
                    if (pool.tryAcquire(candidate)) pool.release(candidate)
                    throw e
                }
                // Won but no longer wanted: roll back, stand down.
                if (pool.tryAcquire(candidate)) pool.release(candidate)
                return null
            }
            // Time is measured from the first nowMs call, so with 50 ms waits there are at most
            // about 60 attempts before null is returned.
            if (nowMs() - start >= 3000L) {
                return null
            }

            delayFunction(50)

        }
        return null
    }
}
