package com.elrenix.tvplayer.api

import com.elrenix.tvplayer.api.PortalProbeEngine.InFlightProbe
import com.elrenix.tvplayer.api.PortalProbeEngine.ProbeState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Cache compute step of [BillingPortalProbe.probe]: keeps an entry that already has a probe in
 * flight, otherwise adds a new lazily started probe of [key] and hands it out through
 * [startedProbe] so that only this caller starts it.
 */
class LazyProbeStarter(
    private val engine: PortalProbeEngine,
    private val startedProbe: Ref.ObjectRef<Deferred<ProbeResult>?>,
    private val key: String,
) : (String, ProbeState?) -> ProbeState {
    override fun invoke(k: String, existing: ProbeState?): ProbeState {
        if (existing?.inFlight != null) return existing
        val deferred = engine.scope.async(start = CoroutineStart.LAZY) {
            PortalProbeCall(engine, key, PortalProbeEngine.PROBE_TIMEOUT_MS).probe() as ProbeResult
        }
        startedProbe.element = deferred
        return ProbeState(existing?.cachedResult, InFlightProbe(deferred))
    }
}
