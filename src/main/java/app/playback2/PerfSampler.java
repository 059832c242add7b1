package app.playback2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Mutable state of the periodic playback-metrics sampler.
 */
public final class PerfSampler {

    /** One sample: the time it was taken and the counter values at that time. */
    public record Sample(long timeMs, List<Long> counters) {
        /**
         * Runs before the fields are assigned, so a Sample never holds null counters.
         */
        public Sample {
            Intrinsics.checkNotNullParameter(counters, "counters");
        }

        @Override
        public int hashCode() {
            // The hash is 31 * hash(timeMs) + counters.hashCode(), so both parts affect it.
            int timeHash = Long.hashCode(timeMs) * 31;
            return counters.hashCode() + timeHash;
        }

        @Override
        public String toString() {
            return "Sample(timeMs=" + timeMs + ", counters=" + counters + ")";
        }
    }

    /** Time (ms) of the previous sample. */
    public long lastProgressAt = android.os.SystemClock.uptimeMillis();

    /** The previous sample, or null when there is none. */
    public Sample sample;

    /** Start time (ms) of sampling, or null when not set. */
    public Long progressStartAt;
}
