package s4;

import java.util.Iterator;

/**
 * A sequence that returns the values from the [sequence] transformed by the given function
 * [transformer].
 */
public final class v_2<T, R> implements i_2<R> {
    /**
     * The unchecked casts narrow the wildcards: the sequence is only read from, and the
     * transformer is only ever called with its elements.
     */
    public final i_2<T> a;
    public final kotlin.jvm.functions.Function1<T, R> b;

    public v_2(final i_2<? extends T> sequence, final kotlin.jvm.functions.Function1<? super T, ? extends R> transformer) {
        this.a = (i_2<T>) sequence;
        this.b = (kotlin.jvm.functions.Function1<T, R>) transformer;
    }

    @Override
    public final Iterator<R> iterator() {
        // Each call to iterator() starts a new pass over the source. Nothing is cached between
        // passes.
        final class _a implements Iterator<R>, n4.a_2 {
            public final Iterator<T> d = v_2.this.a.iterator();

            @Override
            public final boolean hasNext() {
                return d.hasNext();
            }

            @Override
            public final R next() {
                // The transformer runs again on every call and results are not kept. Exhaustion
                // errors come straight from the source iterator.
                return v_2.this.b.invoke(d.next());
            }

            @Override
            public final void remove() {
                // Elements are produced on demand, so there is nothing to remove them from.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new _a();
    }
}
