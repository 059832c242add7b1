package a4;

import java.util.Iterator;

/**
 * kotlin.collections.LongIterator: an iterator over longs; {@code a()} is nextLong.
 */
public abstract class b0_2 implements Iterator<Long> {
    public abstract long a();

    @Override
    public final Long next() {
        return a();
    }
}
