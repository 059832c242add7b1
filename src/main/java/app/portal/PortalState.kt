package app.portal

import app.playback2.LivePoller
import com.elrenix.tvplayer.api.ProbeResult

/**
 * State for a single portal row: verification status and progress.
 */
internal class PortalState {
    /**
     * All flags start false, so a new row counts as neither checked nor verified.
     */
    var verified = false
    var checked = false
    var pending = false
    var endpoint: kotlinx.coroutines.Job? = null
    var probeResult: ProbeResult? = null
    var url: String? = null
    var probeSession: LivePoller? = null
    var portalKind: PortalPreset? = null
    var candidates: List<Long> = emptyList()
    /**
     * Counts attempts from zero; reset() brings it back to zero.
     */
    var attempts = 0
    var startedAt: Long? = null
    var updatedAt: Long? = null

    // Clears progress and results; url, probeSession and portalKind are kept.
    fun reset() {
        candidates = emptyList()
        attempts = 0
        startedAt = null
        updatedAt = null
        verified = false
        checked = false
        pending = false
        endpoint = null
        probeResult = null
    }
}
