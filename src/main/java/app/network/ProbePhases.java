/*
 * Immutable value holding the DNS, connect and TLS durations of one probe in milliseconds, each
 * null when that phase was not measured, plus a connection-reuse hint. equals and hashCode cover
 * all four fields and treat two nulls as equal, so instances behave as value keys.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;

public final class ProbePhases {
    public final Long connectMs;
    public final Long dnsMs;
    public final boolean reusedHint;
    public final Long tlsMs;

    /**
     * Parameters run dns, connect, tls, reusedHint, the same order that toString and hashCode use,
     * not the order the fields are declared.
     */
    public ProbePhases(Long dnsMs, Long connectMs, Long tlsMs, boolean reusedHint) {
        this.dnsMs = dnsMs;
        this.connectMs = connectMs;
        this.tlsMs = tlsMs;
        this.reusedHint = reusedHint;
    }

    @Override
    public final String toString() {
        return "ProbePhases(dnsMs=" + this.dnsMs + ", connectMs=" + this.connectMs + ", tlsMs=" + this.tlsMs + ", reusedHint=" + this.reusedHint + ")";
    }

    @Override
    public final int hashCode() {
        Long dns = this.dnsMs;
        int tlsHash = 0;
        // Folds the fields with multiplier 31, and a null phase contributes 0. For example,
        // all-null phases with reusedHint=false give ((0*31+0)*31+0)*31 + Boolean.hashCode(false)
        // = 1237.
        int hashCode = (dns == null ? 0 : dns.hashCode()) * 31;
        Long connect = this.connectMs;
        int hashCode2 = (hashCode + (connect == null ? 0 : connect.hashCode())) * 31;
        Long tls = this.tlsMs;
        if (tls != null) {
            tlsHash = tls.hashCode();
        }
        return ((hashCode2 + tlsHash) * 31) + Boolean.hashCode(this.reusedHint);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProbePhases)) {
            return false;
        }
        ProbePhases probePhases = (ProbePhases) other;
        if (!Intrinsics.areEqual(this.dnsMs, probePhases.dnsMs) || !Intrinsics.areEqual(this.connectMs, probePhases.connectMs) || !Intrinsics.areEqual(this.tlsMs, probePhases.tlsMs) || this.reusedHint != probePhases.reusedHint) {
            return false;
        }
        return true;
    }
}
