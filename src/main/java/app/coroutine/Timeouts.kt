package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Schedules the timeout of this coroutine and runs [block] in it right away.
 * Returns the block's result, or [COROUTINE_SUSPENDED] if it has not completed yet.
 */
public fun <U, T : U> TimeoutCoroutine<U, T>.runWithTimeout(block: suspend CoroutineScope.() -> T): Any? {
    // schedule cancellation of this coroutine on time
    invokeOnCompletion(DisposeOnCompletion(uCont.context.delay.invokeOnTimeout(time, this, context)))

    // The block runs at once on the caller's thread, with this coroutine as both scope and
    // continuation. A synchronous throw becomes an exceptional result instead of escaping.
    var result: Any? = try {
        @Suppress("UNCHECKED_CAST")
        (block as (CoroutineScope, Continuation<T>) -> Any?).invoke(this, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e, false)
    }
    // The block suspended, so the caller is resumed later through uCont.
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // The block is done, but children are still running, so completion arrives later.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val cause = state.cause
        // Only this coroutine's own timeout is not rethrown
        if (cause !is TimeoutCancellationException || cause.coroutine !== this) throw cause
        // On this coroutine's own timeout, the block's own exception, if any, takes precedence.
        if (result is CompletedExceptionally) throw result.cause
    } else {
        result = state.unboxState()
    }
    return result
}

/**
 * Runs [block] with a timeout of [timeMillis] milliseconds.
 * A non-positive [timeMillis] throws [TimeoutCancellationException] at once.
 */
public suspend fun <T> withTimeout(timeMillis: Long, block: suspend CoroutineScope.() -> T): T {
    // Zero or a negative value fails before any coroutine is created.
    if (timeMillis <= 0L) throw TimeoutCancellationException("Timed out immediately", null)
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        TimeoutCoroutine<T, T>(timeMillis, uCont).runWithTimeout(block)
    }
}

/**
 * Like [withTimeout], but returns `null` when this call's own timeout is exceeded,
 * and returns `null` at once for a non-positive [timeMillis].
 */
public suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: suspend CoroutineScope.() -> T): T? {
    if (timeMillis <= 0L) return null
    // Kept so the catch can tell this call's timeout from an enclosing one's.
    var coroutine: TimeoutCoroutine<T?, T?>? = null
    try {
        return suspendCoroutineUninterceptedOrReturn { uCont ->
            val timeoutCoroutine = TimeoutCoroutine<T?, T?>(timeMillis, uCont)
            coroutine = timeoutCoroutine
            timeoutCoroutine.runWithTimeout<T?, T?>(block)
        }
    } catch (e: TimeoutCancellationException) {
        // Return null if it's our timeout exception, otherwise propagate upward
        if (e.coroutine === coroutine) {
            return null
        }
        throw e
    }
}
