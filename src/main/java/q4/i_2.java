/*
 * Long range built on g_2 whose equals and hashCode treat every range with first greater than last
 * as the same empty value.
 */
package q4;

/**
 * A range of longs; all empty ranges are equal.
 */
public final class i_2 extends g_2 {
    static {
        new i_2(1L, 0L);
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof i_2) {
            long d = this.d;
            long e = this.e;
            // Two empty ranges are equal regardless of their bounds, so 1..0 equals 9..3. In every
            // other case both bounds must match.
            if (d > e) {
                g_2 range = (i_2) other;
                if (range.d > range.e) {
                    return true;
                }
            }
            g_2 range = (i_2) other;
            return d == range.d && e == range.e;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long d = this.d;
        long e = this.e;
        // Each 64-bit bound is folded to 32 bits by XOR-ing its two halves, then the two are
        // combined as 31 * first + last. Empty ranges return -1. For example, 2..5 hashes to 67.
        return d > e ? -1 : (int) (31 * (d ^ d >>> 32) + (e >>> 32 ^ e));
    }

    @Override
    public final String toString() {
        return d + ".." + e;
    }

    public i_2(long first, long last) {
        super(first, last);
    }
}
