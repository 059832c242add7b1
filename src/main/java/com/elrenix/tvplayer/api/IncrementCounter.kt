package com.elrenix.tvplayer.api

import com.elrenix.tvplayer.api.PortalProbeEngine.ProbeState

/**
 * Cache invalidation step: drops the cached result of an entry and keeps a probe still in flight
 * (its waiters keep sharing it); an entry left with nothing is removed.
 */
object IncrementCounter : (String, ProbeState?) -> ProbeState? {
    override fun invoke(key: String, existing: ProbeState?): ProbeState? =
        existing?.inFlight?.let { ProbeState(null, it) }
}
