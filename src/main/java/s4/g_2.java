package s4;

import java.util.Iterator;

/**
 * kotlin.sequences.FilteringSequence: the values of a sequence that pass a predicate. Iterated
 * through {@code g_2$a}.
 */
public final class g_2<T> implements i_2<T> {
    public final kotlin.sequences.Sequence<T> d;

    public g_2(kotlin.sequences.Sequence<T> filtered) {
        this.d = filtered;
    }

    @Override
    public Iterator<T> iterator() {
        return d.iterator();
    }
}
