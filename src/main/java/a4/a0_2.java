package a4;

import java.util.Iterator;

/**
 * kotlin.collections.IntIterator: an iterator over ints; {@code a()} is nextInt.
 */
public abstract class a0_2 implements Iterator<Integer> {
    public abstract int a();

    @Override
    public final Integer next() {
        return a();
    }
}
