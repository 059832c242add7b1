/*
 * Tests whether a double is a whole number by reading its exponent and significand bits rather
 * than by rounding. Infinities and NaN fail, zero passes, and any other value passes only when no
 * set significand bit falls below the binary point.
 */
package app.math;

public final class DoubleMath {
    public static final int ZERO;

    public static boolean isMathematicalInteger(double x) {
        int exponent = Math.getExponent(x);
        boolean isInteger = false;
        // Infinity and NaN report exponent 1024, so they skip this block and return false.
        if (exponent <= 1023) {
            if (x != 0.0) {
                if (Math.getExponent(x) > 1023) {
                    throw new IllegalArgumentException("not a normal value");
                }
                int significandExponent = Math.getExponent(x);
                long bits = Double.doubleToRawLongBits(x) & 0xFFFFFFFFFFFFFL;
                long significand = significandExponent == -1023 ? bits << 1 : bits | 0x10000000000000L;
                int fractionBits = 52 - Long.numberOfTrailingZeros(significand);
                int excess = fractionBits - Math.getExponent(x);
                // excess counts significand bits below the binary point. For 2.5 the exponent is 1
                // and fractionBits is 2, so excess is 1 and the result is false. For 3.0,
                // fractionBits is 1 and excess is 0, so the result is true.
                if (excess > 0) {
                    return isInteger;
                }
            }
            isInteger = true;
        }
        return isInteger;
    }

    static {
        ZERO = 0;
        Math.log(2.0);
    }
}
