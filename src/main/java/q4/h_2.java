/*
 * Long iterator that runs from first toward last by a signed step. The field g holds the next
 * value to return, and f records whether one remains. The iterator stops only when g equals last
 * exactly.
 */
package q4;

import a4.b0_2;

import java.util.NoSuchElementException;

/**
 * Iterator over a long progression.
 */
public final class h_2 extends b0_2 {
    public final long d;
    public final long e;
    public boolean f;
    public long g;

    public h_2(long first, long last, long step) {
        this.d = step;
        this.e = last;
        boolean hasNext = true;
        // The progression is empty when it steps upward from above last, or downward from below
        // last. g then starts at last with f false, so a() throws at once.
        if (step > 0L ? first > last : first < last) {
            hasNext = false;
        }
        f = hasNext;
        g = !hasNext ? last : first;
    }

    @Override
    public final long a() {
        long value = this.g;
        // Reaching last returns it once and clears f. For example, 10 down to 4 with step -3
        // returns 10, 7, 4.
        if (value == e) {
            if (!f) {
                throw new NoSuchElementException();
            }
            f = false;
        } else {
            this.g = d + value;
        }
        return value;
    }

    @Override
    public final boolean hasNext() {
        return f;
    }
}
