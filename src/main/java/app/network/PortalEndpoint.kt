package app.network

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that ActivityLifecycleTracker launches on the keep-alive scope when playback is
 * left: runs the keep-alive round that was deferred while a player was in front. [kind] is 2 and
 * [arg] null at that call.
 */
class PortalEndpoint(private val kind: Int, private val arg: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        StalkerKeepAlive.runKeepAlive()
    }
}
