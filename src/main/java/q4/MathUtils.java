/*
 * Static forwards to Kotlin's range coercion for int, long and float values.
 */
package q4;

import kotlin.ranges.RangesKt;

/**
 * kotlin.ranges.RangesKt clamping helpers (clamp is coerceIn).
 */
public final class MathUtils {
    /**
     * Values below min become min and values above max become max; for example, clamp(15, 0, 10)
     * gives 10. Kotlin throws IllegalArgumentException when min exceeds max.
     */
    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static long clamp(long value, long min, long max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /**
     * Only a lower bound applies; for example, coerceAtLeast(-5, 0) gives 0.
     */
    public static long coerceAtLeast(long value, long min) {
        return RangesKt.coerceAtLeast(value, min);
    }

    public static long coerceIn(long value, long min, long max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static float coerceIn(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
