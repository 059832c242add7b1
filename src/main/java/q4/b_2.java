/*
 * Character iterator that runs from first toward last by a signed step. The field g holds the next
 * value to return, and f records whether one remains. The iterator stops only when g equals last
 * exactly.
 */
package q4;

import kotlin.jvm.internal.Intrinsics;
import a4.l_2;

import java.util.NoSuchElementException;


/**
 * Iterator over a character progression.
 */
public final class b_2 extends l_2 {
    public final int d;
    public final int e;
    public boolean f;
    public int g;

    public b_2(char first, char last, int step) {
        this.d = step;
        this.e = last;
        boolean hasNext = true;
        // The progression is empty when it steps upward from above last, or downward from below
        // last. In that case f starts false and g starts at last, so the first a() call throws.
        if (step > 0 ? Intrinsics.compare(first, last) > 0 : Intrinsics.compare(first, last) < 0) {
            hasNext = false;
        }
        f = hasNext;
        g = !hasNext ? (int) last : (int) first;
    }

    @Override
    public final char a() {
        int value = this.g;
        // Reaching last returns it one final time and clears f, so any further call throws
        // NoSuchElementException.
        if (value == e) {
            if (!f) {
                throw new NoSuchElementException();
            }
            f = false;
        } else {
            // Example: 'a' to 'c' with step 1 returns a, b, c. The end is detected only by
            // equality, so last must be reachable from first by whole steps.
            this.g = d + value;
        }
        return (char) value;
    }

    @Override
    public final boolean hasNext() {
        return f;
    }
}
