package app.channels;

import androidx.lifecycle.y_2;

import app.collections.g_2;
import app.collections.k_2;

public final class FunctionObserver implements y_2, g_2 {
    public final l4.l_2 function;

    public FunctionObserver(l4.l_2 unaryFunction) {
        super();
        k_2.f("function", unaryFunction);
        function = unaryFunction;
    }

    @Override
    public final l4.l_2 a() {
        return function;
    }

    /**
     * Two wrappers around equal functions compare equal, and hashCode uses the same function, so
     * the equals/hashCode contract holds.
     */
    @Override
    public final boolean equals(Object other) {
        if (other instanceof y_2 && other instanceof g_2) {
            return k_2.a(function, ((g_2) other).a());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return function.hashCode();
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }
}
