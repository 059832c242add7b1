/*
 * Int iterator that runs from first toward last by a signed step. The field g holds the next value
 * to return, and f records whether one remains. The iterator stops only when g equals last
 * exactly.
 */
package q4;

import a4.a0_2;

import java.util.NoSuchElementException;

/**
 * Iterator over an int progression.
 */
public final class e_2 extends a0_2 {
    public final int d;
    public final int e;
    public boolean f;
    public int g;

    public e_2(int first, int last, int step) {
        this.d = step;
        this.e = last;
        boolean hasNext = true;
        // The progression is empty when it steps upward from above last, or downward from below
        // last. g then starts at last with f false, so a() throws at once.
        if (step > 0 ? first > last : first < last) {
            hasNext = false;
        }
        f = hasNext;
        g = !hasNext ? last : first;
    }

    @Override
    public final int a() {
        int value = this.g;
        if (value == e) {
            if (!f) {
                throw new NoSuchElementException();
            }
            f = false;
        } else {
            // Example: 1 to 7 with step 3 returns 1, 4, 7 and then stops. With last set to 8, the
            // equality test would never match.
            this.g = d + value;
        }
        return value;
    }

    @Override
    public final boolean hasNext() {
        return f;
    }
}
