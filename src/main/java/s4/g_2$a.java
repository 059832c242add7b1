/*
 * Iterator over a g_2 that hands every call to the sequence's own iterator. That iterator is taken
 * once, at construction.
 */
package s4;

import java.util.Iterator;

/**
 * Iterator of a s4.g_2 (FilteringSequence).
 */
public final class g_2$a<T> implements Iterator<T> {
    public final Iterator<T> d;

    public g_2$a(g_2<T> sequence) {
        this.d = sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return d.hasNext();
    }

    @Override
    public T next() {
        return d.next();
    }
}
