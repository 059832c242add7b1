package com.elrenix.tvplayer.ui.series;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import m4.g_2;

/**
 * Forwards each change to function. Wrappers around equal functions are equal and hash alike, so
 * they count as one observer.
 */
public final class ObserverWrapper implements Observer, g_2 {
    public final Function1 function;

    public ObserverWrapper(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function1 a() {
        return function;
    }

    @Override
    public final boolean equals(Object o) {
        // Only an Observer that is also g_2 can be equal, and only when its a() function matches.
        boolean isObserver = o instanceof Observer;
        boolean same = false;
        if (isObserver && o instanceof g_2) {
            Function1 other = ((g_2) o).a();
            same = Intrinsics.areEqual(function, other);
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
