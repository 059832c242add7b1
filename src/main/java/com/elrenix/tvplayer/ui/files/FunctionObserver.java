package com.elrenix.tvplayer.ui.files;

import androidx.lifecycle.Observer;

import app.function.l_2;

import app.collections.g_2;
import app.collections.k_2;

public final class FunctionObserver implements Observer, g_2 {
    public final l_2 function;

    public FunctionObserver(l_2 function) {
        this.function = function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality depends only on the wrapped function, so two wrappers around equal functions
        // count as the same observer.
        if (!(obj instanceof Observer) || !(obj instanceof g_2)) {
            return false;
        }
        l_2 ownFunction = this.function;
        l_2 otherFunction = ((g_2) obj).a();
        return k_2.a(ownFunction, otherFunction);
    }

    @Override
    public final l_2 a() {
        return this.function;
    }

    @Override
    public final int hashCode() {
        // Kept consistent with equals by hashing the same wrapped function.
        return this.function.hashCode();
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }
}
