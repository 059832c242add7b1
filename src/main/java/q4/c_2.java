package q4;

import kotlin.jvm.internal.Intrinsics;


/**
 * A range of characters; all empty ranges are equal.
 */
public final class c_2 extends a_2 {
    static {
        new c_2('\u0001', '\0');
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof c_2) {
            char d = this.d;
            char e = this.e;
            if (Intrinsics.compare(d, e) > 0) {
                a_2 range = (c_2) other;
                if (Intrinsics.compare(range.d, range.e) > 0) {
                    return true;
                }
            }
            a_2 range = (c_2) other;
            return d == range.d && e == range.e;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        char d = this.d;
        char e = this.e;
        return Intrinsics.compare(d, e) > 0 ? -1 : d * 31 + e;
    }

    @Override
    public final String toString() {
        return d + ".." + e;
    }

    public c_2(char first, char last) {
        super(first, last);
    }
}
