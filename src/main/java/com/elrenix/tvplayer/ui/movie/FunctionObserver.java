package com.elrenix.tvplayer.ui.movie;

import androidx.lifecycle.Observer;

import app.function.l_2;

import app.collections.g_2;
import app.collections.k_2;

/**
 * Observer that forwards every value to the wrapped function.
 */
public final class FunctionObserver implements Observer, g_2 {
    public final l_2 function;

    public FunctionObserver(l_2 unaryFunction) {
        k_2.f("function", unaryFunction);
        this.function = unaryFunction;
    }

    @Override
    public final l_2 a() {
        return function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal when the other object is also an Observer and g_2 wrapping an equal function.
        // hashCode uses the same function, so the two stay consistent.
        if (!(obj instanceof Observer) || !(obj instanceof g_2)) {
            return false;
        }
        return k_2.a(function, ((g_2) obj).a());
    }

    @Override
    public final int hashCode() {
        return function.hashCode();
    }

    @Override
    public final void onChanged(Object obj) {
        // Every value, including null, is passed to the function unchanged.
        function.invoke(obj);
    }
}
