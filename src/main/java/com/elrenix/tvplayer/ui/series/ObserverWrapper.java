package com.elrenix.tvplayer.ui.series;

import androidx.lifecycle.Observer;

import app.function.l_2;

import app.collections.g_2;
import app.collections.k_2;

/**
 * Forwards each change to function. Wrappers around equal functions are equal and hash alike, so
 * they count as one observer.
 */
public final class ObserverWrapper implements Observer, g_2 {
    public final l_2 function;

    public ObserverWrapper(l_2 function) {
        k_2.f("function", function);
        this.function = function;
    }

    @Override
    public final l_2 a() {
        return function;
    }

    @Override
    public final boolean equals(Object o) {
        // Only an Observer that is also g_2 can be equal, and only when its a() function matches.
        boolean isObserver = o instanceof Observer;
        boolean same = false;
        if (isObserver && o instanceof g_2) {
            l_2 other = ((g_2) o).a();
            same = k_2.a(function, other);
        }
        return same;
    }

    @Override
    public final int hashCode() {
        return function.hashCode();
    }

    @Override
    public final void onChanged(Object o) {
        function.invoke(o);
    }
}
