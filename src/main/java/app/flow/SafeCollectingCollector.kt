package app.flow

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

/**
 * Collector whose emitting and collecting both fail with a NullPointerException;
 * the collection still releases its [SafeCollector].
 */
internal class SafeCollectingCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T): Unit = throw NullPointerException()

    suspend fun collectSafely() {
        val safeCollector = SafeCollector(this, coroutineContext)
        // The body always throws, so the release must sit in finally to run at all.
        try {
            throw NullPointerException()
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
