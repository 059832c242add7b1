package app.playback2

import kotlinx.coroutines.CoroutineScope

/**
 * Adapts a plain suspend block to the CoroutineScope-receiver form that builders such as async
 * take. The scope itself is unused.
 */
class SyncExclusiveCoroutine(
    private val block: suspend () -> Any?
) {
    // Coroutine body that runs the wrapped block and returns its result.
    val invoke: suspend CoroutineScope.() -> Any? = { block() }
}
