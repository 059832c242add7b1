/*
 * Closed set of probe outcomes used by the portal UI. It mirrors ProbeResult but splits rate
 * limiting out of unreachability, and adds Pending and Cancelled states that ProbeOutcomeFactory
 * never returns. Stateless outcomes are singletons compared by identity, while Healthy, Slow and
 * ServerError carry one value and compare by it. fromProbeResult converts a ProbeResult and throws
 * when the result is none of the five handled kinds.
 */
package app.portal;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.api.ProbeResult;

public abstract class ProbeOutcome {

    public static final class Cancelled extends ProbeOutcome {
        public static final Cancelled INSTANCE = new Cancelled();
    }

    public static final class Healthy extends ProbeOutcome {
        /**
         * Round-trip time in milliseconds reported by the probe; equality and hashing use only
         * this value.
         */
        public final long latencyMs;

        public Healthy(long latencyMs) {
            this.latencyMs = latencyMs;
        }

        @Override
        public final boolean equals(Object obj) {
            return this == obj || ((obj instanceof Healthy) && this.latencyMs == ((Healthy) obj).latencyMs);
        }

        @Override
        public final int hashCode() {
            return Long.hashCode(this.latencyMs);
        }

        @Override
        public final String toString() {
            // Produces a readable form such as Healthy(ms=120).
            return "Healthy(ms=" + this.latencyMs + ")";
        }
    }

    public static final class Pending extends ProbeOutcome {
        public static final Pending INSTANCE = new Pending();
    }

    public static final class RateLimited extends ProbeOutcome {
        public static final RateLimited INSTANCE = new RateLimited();
    }

    public static final class ServerError extends ProbeOutcome {
        /**
         * HTTP status returned by the server; two ServerError values are equal when their codes
         * match, so 502 equals 502.
         */
        public final int httpCode;

        public ServerError(int httpCode) {
            this.httpCode = httpCode;
        }

        @Override
        public final boolean equals(Object obj) {
            return this == obj || ((obj instanceof ServerError) && this.httpCode == ((ServerError) obj).httpCode);
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(this.httpCode);
        }

        @Override
        public final String toString() {
            return android.support.v4.media.session.c_2.c(new StringBuilder("ServerError(code="), this.httpCode, ")");
        }
    }

    public static final class Slow extends ProbeOutcome {
        public final long latencyMs;

        public Slow(long latencyMs) {
            this.latencyMs = latencyMs;
        }

        @Override
        public final boolean equals(Object obj) {
            return this == obj || ((obj instanceof Slow) && this.latencyMs == ((Slow) obj).latencyMs);
        }

        @Override
        public final int hashCode() {
            return Long.hashCode(this.latencyMs);
        }

        @Override
        public final String toString() {
            return "Slow(ms=" + this.latencyMs + ")";
        }
    }

    /**
     * Covers every unreachable reason except rate_limited.
     */
    public static final class Unreachable extends ProbeOutcome {
        public static final Unreachable INSTANCE = new Unreachable();
    }

    public static final class WrongServer extends ProbeOutcome {
        public static final WrongServer INSTANCE = new WrongServer();
    }

    public static final class ProbeOutcomeFactory {

        /**
         * Maps each ProbeResult subtype through instanceof checks, copying the latency or the
         * status code into the matching outcome.
         */
        public static ProbeOutcome fromProbeResult(ProbeResult result) {
            if (result instanceof ProbeResult.Healthy) {
                return new ProbeOutcome.Healthy(((ProbeResult.Healthy) result).getLatencyMs());
            }
            if (result instanceof ProbeResult.Slow) {
                return new ProbeOutcome.Slow(((ProbeResult.Slow) result).getLatencyMs());
            }
            if (result instanceof ProbeResult.Unreachable) {
                // Only the exact reason rate_limited becomes RateLimited; any other reason,
                // including null, becomes the generic Unreachable.
                return Intrinsics.areEqual(((ProbeResult.Unreachable) result).getReason(), "rate_limited") ? ProbeOutcome.RateLimited.INSTANCE : ProbeOutcome.Unreachable.INSTANCE;
            }
            if (result instanceof ProbeResult.WrongServer) {
                return ProbeOutcome.WrongServer.INSTANCE;
            }
            if (result instanceof ProbeResult.ServerError) {
                return new ProbeOutcome.ServerError(((ProbeResult.ServerError) result).getHttpCode());
            }
            // Reached for any other ProbeResult subtype or for a null argument, since null fails
            // every instanceof check.
            throw new kotlin.NoWhenBranchMatchedException();
        }
    }
}
