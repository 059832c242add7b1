package com.elrenix.tvplayer.ui.details;

import androidx.lifecycle.y_2;

import app.function.l_2;

import app.collections.g_2;
import app.collections.k_2;

/**
 * Adapts a one-argument function to the lifecycle observer interface.
 */
public final class VodDetailsFragment$a implements y_2, g_2 {
    public final l_2 function;

    public VodDetailsFragment$a(l_2 function) {
        this.function = function;
    }

    @Override
    public final l_2 a() {
        return this.function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two adapters are equal when they wrap equal functions, matching hashCode; onChanged only
        // forwards the value to the wrapped function.
        return (obj instanceof y_2) && (obj instanceof g_2) && k_2.a(this.function, ((g_2) obj).a());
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
