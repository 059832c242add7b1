package com.elrenix.tvplayer.api

import com.elrenix.tvplayer.api.PortalProbeEngine.CachedResult
import com.elrenix.tvplayer.api.PortalProbeEngine.ProbeState
import kotlinx.coroutines.Deferred

/** Cache compute step: stores [result], stamped with the engine clock, if [deferred] is still the entry's probe. */
class ResultRecorder(
    private val engine: PortalProbeEngine,
    private val deferred: Deferred<ProbeResult>,
    private val result: ProbeResult,
) : (String, ProbeState?) -> ProbeState? {
    override fun invoke(key: String, existing: ProbeState?): ProbeState? {
        if (existing?.inFlight?.deferred !== deferred) return existing
        return ProbeState(CachedResult(result, engine.clock()), null)
    }
}
