package com.elrenix.tvplayer.api

import com.elrenix.tvplayer.api.PortalProbeEngine.ProbeState
import kotlinx.coroutines.Deferred

/** Cache compute step: takes [deferred] off the entry if it is still the entry's probe; the cached result stays. */
class ResultMatcher(
    private val deferred: Deferred<ProbeResult>,
) : (String, ProbeState?) -> ProbeState? {
    override fun invoke(key: String, existing: ProbeState?): ProbeState? {
        if (existing?.inFlight?.deferred !== deferred) return existing
        return existing.cachedResult?.let { ProbeState(it, null) }
    }
}
