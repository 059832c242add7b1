/*
 * Static range helpers. A, B and z clamp an int, long or float into an inclusive [min, max] and
 * reject min greater than max. x and y clamp a long on one side only. C re-steps an int range
 * while keeping its direction. D builds the half-open int range from..to-1.
 */
package q4;

import kotlin.jvm.internal.Intrinsics;


/**
 * Range helpers: clamping values, stepping and half-open ranges.
 */
public class j_2 extends b5.a_2 {
    /**
     * Example: A(15, 0, 10) = 10, A(-3, 0, 10) = 0, and A(5, 10, 0) throws because the range is
     * empty.
     */
    public static int A(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max
                    + " is less than minimum " + min + ".");
        }
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public static long B(long value, long min, long max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max
                    + " is less than minimum " + min + ".");
        }
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public static d_2 C(f_2 range, int step) {
        Intrinsics.checkNotNullParameter(range, "<this>");
        int isPositive = step > 0 ? 1 : 0;
        Integer boxedStep = step;
        Intrinsics.checkNotNullParameter(boxedStep, "step");
        if (isPositive == 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + boxedStep + ".");
        }
        // The caller's step must be positive, and the sign of the range's own step sets the
        // direction. So a step of 3 stays 3 when f is positive, and becomes -3 when f is zero or
        // negative.
        int signedStep = range.f <= 0 ? -step : step;
        return new d_2(range.d, range.e, signedStep);
    }

    public static f_2 D(int from, int to) {
        // Computing to - 1 would overflow at Integer.MIN_VALUE, so that case returns the shared
        // empty range instead. For example, D(0, 3) is 0..2 and D(3, 3) is the empty 3..2.
        if (to <= Integer.MIN_VALUE) {
            f_2 empty = f_2.g;
            return f_2.g;
        }
        return new f_2(from, to - 1, 1);
    }

    /**
     * Raises value to at least min, with no upper bound. For example, x(-5, 0) = 0.
     */
    public static long x(long value, long min) {
        return value < min ? min : value;
    }

    /**
     * Lowers value to at most max, with no lower bound. For example, y(12, 10) = 10.
     */
    public static long y(long value, long max) {
        return value > max ? max : value;
    }

    public static float z(float value, float min, float max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max
                    + " is less than minimum " + min + ".");
        }
        // A NaN value fails both comparisons and is returned unchanged rather than clamped.
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }
}
