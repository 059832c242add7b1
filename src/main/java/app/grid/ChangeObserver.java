package app.grid;

import androidx.lifecycle.y_2;

/** Observer wrapper that forwards each change to a function. */
public final class ChangeObserver implements y_2, m4.g_2 {
    public final l4.l_2 function;

    public ChangeObserver(l4.l_2 f) { this.function = f; }

    @Override
    public void onChanged(Object obj) { function.invoke(obj); }

    @Override
    public l4.l_2 a() { return function; }

    /**
     * Two wrappers count as equal when they wrap an equal function, and hashCode follows the same
     * function.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof y_2
            && other instanceof m4.g_2
            && m4.k_2.a(this.function, ((m4.g_2) other).a());
    }

    @Override
    public int hashCode() { return function.hashCode(); }
}
