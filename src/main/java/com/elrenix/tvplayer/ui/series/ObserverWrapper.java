/*
 * Wraps a one-argument Kotlin function as a LiveData Observer, so onChanged hands each emitted
 * value to the function and drops its result. Equality and hashing depend only on the wrapped
 * function, so two wrappers around the same function compare equal.
 */
package com.elrenix.tvplayer.ui.series;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;


public final class ObserverWrapper implements Observer, FunctionAdapter {
    public final Function1 function;

    public ObserverWrapper(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function1 getFunctionDelegate() {
        return function;
    }

    @Override
    public final boolean equals(Object o) {
        // Only an Observer that is also FunctionAdapter can be equal, and only when its getFunctionDelegate() function matches.
        boolean isObserver = o instanceof Observer;
        boolean same = false;
        if (isObserver && o instanceof FunctionAdapter) {
            Function1 other = (Function1) ((FunctionAdapter) o).getFunctionDelegate();
            same = Intrinsics.areEqual(function, other);
        }
        return same;
    }

    @Override
    public final int hashCode() {
        // Hashing the wrapped function keeps hashCode consistent with equals, which compares only
        // the getFunctionDelegate() results.
        return function.hashCode();
    }

    @Override
    public final void onChanged(Object o) {
        function.invoke(o);
    }
}
