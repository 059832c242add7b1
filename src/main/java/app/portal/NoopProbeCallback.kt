package app.portal

import com.elrenix.tvplayer.api.ProbeResult

/**
 * Probe-result callback that ignores every verification result.
 */
internal object NoopProbeCallback : (ProbeResult, PortalPreset, String) -> Unit {
    /**
     * Ignores all three arguments and keeps no reference to them.
     */
    override fun invoke(
        probeResult: ProbeResult,
        portal: PortalPreset,
        url: String
    ) {
        /* intentional no-op */
    }
}
