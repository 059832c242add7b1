package com.elrenix.tvplayer.ui.files;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import m4.g_2;

public final class FunctionObserver implements Observer, g_2 {
    public final Function1 function;

    public FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality depends only on the wrapped function, so two wrappers around equal functions
        // count as the same observer.
        if (!(obj instanceof Observer) || !(obj instanceof g_2)) {
            return false;
        }
        Function1 ownFunction = this.function;
        Function1 otherFunction = ((g_2) obj).a();
        return Intrinsics.areEqual(ownFunction, otherFunction);
    }

    @Override
    public final Function1 a() {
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
