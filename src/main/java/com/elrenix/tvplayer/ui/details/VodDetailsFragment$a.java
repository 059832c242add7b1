package com.elrenix.tvplayer.ui.details;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import m4.g_2;

/**
 * Adapts a one-argument function to the lifecycle observer interface.
 */
public final class VodDetailsFragment$a implements Observer, g_2 {
    public final Function1 function;

    public VodDetailsFragment$a(Function1 function) {
        this.function = function;
    }

    @Override
    public final Function1 a() {
        return this.function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two adapters are equal when they wrap equal functions, matching hashCode; onChanged only
        // forwards the value to the wrapped function.
        return (obj instanceof Observer) && (obj instanceof g_2) && Intrinsics.areEqual(this.function, ((g_2) obj).a());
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
