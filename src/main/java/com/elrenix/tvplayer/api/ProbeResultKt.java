/*
 * Classifies a ProbeResult: only Healthy and Slow count as reachable and expose a latency, and
 * every other result gives false and null. BillingPortalProbe picks its cache lifetime from
 * isReachable.
 */
package com.elrenix.tvplayer.api;

public final class ProbeResultKt {

    public static final Long getLatencyMsOrNull(ProbeResult probeResult) {
        if (probeResult instanceof ProbeResult.Healthy) {
            return ((ProbeResult.Healthy) probeResult).getLatencyMs();
        }
        if (probeResult instanceof ProbeResult.Slow) {
            return ((ProbeResult.Slow) probeResult).getLatencyMs();
        }
        return null;
    }

    public static final boolean isReachable(ProbeResult probeResult) {
        return (probeResult instanceof ProbeResult.Healthy) || (probeResult instanceof ProbeResult.Slow);
    }
}
