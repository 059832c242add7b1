package com.elrenix.tvplayer.ui.movie;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;


/**
 * Observer that forwards every value to the wrapped function.
 */
public final class FunctionObserver implements Observer, FunctionAdapter {
    public final Function1 function;

    public FunctionObserver(Function1 unaryFunction) {
        Intrinsics.checkNotNullParameter(unaryFunction, "function");
        this.function = unaryFunction;
    }

    @Override
    public final Function1 getFunctionDelegate() {
        return function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal when the other object is also an Observer and FunctionAdapter wrapping an equal function.
        // hashCode uses the same function, so the two stay consistent.
        if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
            return false;
        }
        return Intrinsics.areEqual(function, ((FunctionAdapter) obj).getFunctionDelegate());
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
