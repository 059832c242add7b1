/*
 * Wraps a Kotlin one-argument function as a LiveData Observer, forwarding every onChanged value to
 * it unchanged. equals and hashCode are based on the wrapped function, so two adapters around the
 * same function compare equal.
 */
package com.elrenix.tvplayer.ui.details;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;


/**
 * Adapts a one-argument function to the lifecycle observer interface.
 */
public final class VodDetailsFragment$a implements Observer, FunctionAdapter {
    public final Function1 function;

    public VodDetailsFragment$a(Function1 function) {
        this.function = function;
    }

    @Override
    public final Function1 getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any object that is both an Observer and a FunctionAdapter matches when its delegate
        // equals this one's, whatever its concrete class.
        return (obj instanceof Observer) && (obj instanceof FunctionAdapter) && Intrinsics.areEqual(this.function, ((FunctionAdapter) obj).getFunctionDelegate());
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
