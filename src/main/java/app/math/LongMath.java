/*
 * Exact long arithmetic in static, stateless methods: division rounded by a chosen RoundingMode,
 * binary gcd of two values, and multiplication that clamps to Long.MIN_VALUE or Long.MAX_VALUE
 * instead of wrapping.
 */
package app.math;

import java.math.RoundingMode;

public final class LongMath {
    public static long divide(long x, long y, RoundingMode mode) {
        // Throws NullPointerException for a null mode before any work is done; a zero divisor
        // throws ArithmeticException from the division on the next line.
        mode.getClass();
        long div = x / y;
        long rem = x - y * div;
        if (rem == 0) {
            return div;
        }
        // signum is 1 when x and y share a sign and -1 otherwise, which is the direction away from
        // zero. For example, divide(-7, 2, FLOOR) has div -3, rem -1 and signum -1, so it returns
        // -4.
        int signum = 1 | (int) ((x ^ y) >> 63);
        switch (mode) {
            case UNNECESSARY:
                if (rem != 0) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                return div;
            case DOWN:
                return div;
            case UP:
                return div + signum;
            case CEILING:
                return div + (signum > 0 ? 1 : 0);
            case FLOOR:
                return div + (signum < 0 ? signum : 0);
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                boolean increment;
                long absRem = Math.abs(rem);
                // The sign of this value compares |rem| with half of |y| without halving. For
                // divide(7, 2, HALF_EVEN) it is 1 - (2 - 1) = 0, a tie, and because div 3 is odd
                // the result rounds up to 4.
                long cmpRemainderToHalfDivisor = absRem - (Math.abs(y) - absRem);
                if (cmpRemainderToHalfDivisor == 0) {
                    increment = mode == RoundingMode.HALF_UP || mode == RoundingMode.HALF_EVEN && (1 & div) != 0;
                } else {
                    increment = cmpRemainderToHalfDivisor > 0;
                }
                return increment ? div + signum : div;
        }
        throw new AssertionError();
    }

    public static long gcd(long a, long b) {
        Preconditions.requireNonNegative("a", a);
        Preconditions.requireNonNegative("b", b);
        if (a == 0) {
            return b;
        }
        if (b == 0) {
            return a;
        }
        int aZeros = Long.numberOfTrailingZeros(a);
        a >>= aZeros;
        int bZeros = Long.numberOfTrailingZeros(b);
        b >>= bZeros;
        // Binary GCD on the odd parts
        while (a != b) {
            long diff = a - b;
            // minDiffOrZero is min(a - b, 0), so a becomes |a - b| and b becomes min(a, b) with no
            // branch. For gcd(12, 18) the odd parts are 3 and 9, then a is 6 shifted down to 3,
            // which equals b, and the result is 3 << 1 = 6.
            long minDiffOrZero = diff >> 63 & diff;
            a = diff - minDiffOrZero - minDiffOrZero;
            b += minDiffOrZero;
            a >>= Long.numberOfTrailingZeros(a);
        }
        return a << Math.min(aZeros, bZeros);
    }

    public static long saturatedMultiply(long a, long b) {
        int bitLength = Long.numberOfLeadingZeros(a) + Long.numberOfLeadingZeros(~a);
        int bitLength2 = bitLength + Long.numberOfLeadingZeros(b) + Long.numberOfLeadingZeros(~b);
        // The leading-zero counts of each value and its complement estimate how many bits are
        // free. Above 65 the product is returned as is, below 64 it is flagged as overflow, and 64
        // or 65 fall to the checks below.
        if (bitLength2 > 65) {
            return a * b;
        }
        boolean overflow = bitLength2 < 64;
        long result = a * b;
        if (a < 0) {
            overflow |= b == Long.MIN_VALUE;
        }
        if (a != 0) {
            overflow |= result / a != b;
        }
        // On overflow, the sign bit of a ^ b picks the bound: 0 gives Long.MAX_VALUE, and 1 wraps
        // Long.MAX_VALUE + 1 to Long.MIN_VALUE.
        return overflow ? ((a ^ b) >>> 63) + Long.MAX_VALUE : result;
    }
}
