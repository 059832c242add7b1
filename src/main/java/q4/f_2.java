/*
 * Int range that is inclusive at both ends and empty whenever first exceeds last. Its equality and
 * hash treat every empty range as the same value. The field g is a shared empty range, 1..0.
 */
package q4;

/**
 * A range of ints; all empty ranges are equal.
 */
public final class f_2 extends d_2 {
    public static final f_2 g = new f_2(1, 0, 1);

    @Override
    public final boolean equals(Object other) {
        if (other instanceof f_2) {
            // Two empty ranges are equal without their bounds being compared, so 1..0 equals 5..2.
            // Otherwise both bounds must match, so 1..3 differs from 1..4.
            if (!isEmpty() || !((f_2) other).isEmpty()) {
                d_2 range = (f_2) other;
                int otherFirst = range.d;
                if (d != otherFirst) {
                    return false;
                }
                int otherLast = range.e;
                if (this.e != otherLast) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Every empty range hashes to -1, which keeps the hash consistent with equals. For
        // example, 2..5 hashes to 2*31 + 5 = 67.
        return isEmpty() ? -1 : d * 31 + e;
    }

    @Override
    public final boolean isEmpty() {
        return d > e;
    }

    /**
     * Both ends are inclusive: j(5) is true for 1..5 and false for 1..4.
     */
    public final boolean j(int value) {
        return d <= value && value <= e;
    }

    @Override
    public final String toString() {
        return d + ".." + e;
    }

    public f_2(int first, int last, int step) {
        super(first, last, step);
    }
}
