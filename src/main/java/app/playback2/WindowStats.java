/*
 * Helpers over a window of timing samples, plus a per-row record. median condenses the window to
 * one value. lastSamples keeps at most three entries from the list a4.s_2.U builds from the window
 * and now. RowReading holds a row's key, displayed value, last-sample flag and last-success time.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import app.portal.PortalPreset;
import java.util.ArrayList;
import java.util.List;

public final class WindowStats {

    /** Per-row reading. */
    public static final class RowReading<K> {
        public final K key;
        public final Long displayMs;
        public final boolean lastSampleOk;
        public final Long lastSuccessAtMs;

        public RowReading(PortalPreset key, Long displayMs, boolean lastSampleOk, Long lastSuccessAtMs) {
            this.key = (K) key;
            this.displayMs = displayMs;
            this.lastSampleOk = lastSampleOk;
            this.lastSuccessAtMs = lastSuccessAtMs;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RowReading)) {
                return false;
            }
            RowReading rowReading = (RowReading) other;
            Object otherKey = rowReading.key;
            if (!Intrinsics.areEqual(this.key, otherKey)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.displayMs, rowReading.displayMs)) {
                return false;
            }
            if (this.lastSampleOk != rowReading.lastSampleOk) {
                return false;
            }
            if (!Intrinsics.areEqual(this.lastSuccessAtMs, rowReading.lastSuccessAtMs)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            K key = this.key;
            // Every field except lastSampleOk may be null and then hashes as 0, which matches
            // equals comparing those fields with Intrinsics.areEqual.
            int i = (key == null ? 0 : key.hashCode()) * 31;
            Long displayMs = this.displayMs;
            int i1 = (i + (displayMs == null ? 0 : displayMs.hashCode())) * 31;
            int combined = app.text.Strings.combineBoolean(this.lastSampleOk, i1, 31);
            Long lastSuccessAtMs = this.lastSuccessAtMs;
            return combined + (lastSuccessAtMs != null ? lastSuccessAtMs.hashCode() : 0);
        }

        @Override
        public final String toString() {
            return "RowReading(key=" + this.key + ", displayMs=" + this.displayMs + ", lastSampleOk=" + this.lastSampleOk + ", lastSuccessAtMs=" + this.lastSuccessAtMs + ")";
        }
    }

    /**
     * Median of the given samples; with an even count the two middle
     * values are averaged, rounding half up.
     */
    public static Long median(List list) {
        Intrinsics.checkNotNullParameter(list, "window");
        // An empty window gives null rather than 0, so no data stays distinct from a zero reading.
        if (list.isEmpty()) {
            return null;
        }
        List sorted = a4.s_2.X(list);
        // mid picks the single middle index for odd sizes (5 elements give index 2) and the upper
        // of the two middle indices for even sizes (4 elements use indices 1 and 2).
        int mid = sorted.size() / 2;
        if (sorted.size() % 2 == 1) {
            return (Long) sorted.get(mid);
        }
        long longValue = ((Number) sorted.get(mid - 1)).longValue();
        // Adding 1 before the integer division rounds a .5 result up for non-negative sums: middle
        // values 10 and 13 give (23+1)/2 = 12. The sum of the two values plus 1 has to fit in a
        // long.
        return Long.valueOf((((Number) sorted.get(mid)).longValue() + longValue + 1) / 2);
    }

    /**
     * Returns at most the last three samples.
     */
    public static List lastSamples(List list, long now) {
        Intrinsics.checkNotNullParameter(list, "window");
        ArrayList samples = a4.s_2.U(now, list);
        int size = samples.size();
        List result;
        // Up to three entries are returned whole through a4.s_2.b0. Beyond that, the last three
        // are copied in their existing order, so s0 to s4 yield s2, s3, s4.
        if (3 >= size) {
            result = a4.s_2.b0(samples);
        } else {
            ArrayList tail = new ArrayList<>(3);
            for (int i = size - 3; i < size; i++) {
                tail.add(samples.get(i));
            }
            result = tail;
        }
        return result;
    }
}
