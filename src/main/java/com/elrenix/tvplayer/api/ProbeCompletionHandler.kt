package com.elrenix.tvplayer.api

import app.network.ApiCallAdapter5
import app.network.ApiCallAdapter6
import com.elrenix.tvplayer.api.PortalProbeEngine.ProbeState
import java.util.function.BiFunction
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Runs when a shared probe ends: a result is recorded in the cache entry, a failed or cancelled
 * probe is only taken off the entry. Either step leaves an entry alone that no longer holds this
 * probe.
 */
class ProbeCompletionHandler(
    private val engine: PortalProbeEngine,
    private val key: String,
    private val deferred: Deferred<ProbeResult>,
) : (Throwable?) -> Unit {
    @OptIn(ExperimentalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(cause: Throwable?) {
        // The adapters are raw BiFunctions over the cache's entries.
        val step = if (cause == null) {
            ApiCallAdapter5(ResultRecorder(engine, deferred, deferred.getCompleted()))
        } else {
            ApiCallAdapter6(ResultMatcher(deferred))
        }
        engine.cache.compute(key, step as BiFunction<String, ProbeState?, ProbeState?>)
    }
}
