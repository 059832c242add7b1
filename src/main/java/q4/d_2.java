package q4;

/**
 * A progression of ints from {@code d} to {@code e} with step {@code f} (kotlin.ranges.IntProgression).
 */
public class d_2 implements Iterable<Integer> {
    public final int d;
    public final int e;
    public final int f;

    public d_2(int start, int endInclusive, int step) {
        this.d = start;
        // The last value actually reached from start by whole steps.
        this.e = b5.a_2.k(start, endInclusive, step);
        this.f = step;
    }

    public boolean isEmpty() {
        return f > 0 ? d > e : d < e;
    }

    @Override
    public final e_2 iterator() {
        return new e_2(d, e, f);
    }
}
