package app.detail;

import androidx.lifecycle.Observer;

/**
 * Wraps a function as a LiveData Observer. Equality and hash follow the wrapped function, so two
 * adapters around the same function count as the same observer.
 */
public final class ObserverAdapter implements Observer, m4.g_2 {
    public final l4.l_2 function;

    public ObserverAdapter(l4.l_2 function) {
        this.function = function;
    }

    @Override
    public final l4.l_2 a() {
        return this.function;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof Observer) && (obj instanceof m4.g_2) && m4.k_2.a(this.function, ((m4.g_2) obj).a());
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }
}
