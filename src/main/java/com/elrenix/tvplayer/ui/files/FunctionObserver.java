/*
 * Adapts a Kotlin Function1 to a LiveData Observer: onChanged passes each value to the wrapped
 * function, and equality and hash code follow that function, so two wrappers around the same
 * function compare equal.
 */
package com.elrenix.tvplayer.ui.files;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;


public final class FunctionObserver implements Observer, FunctionAdapter {
    public final Function1 function;

    public FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only an object that is both an Observer and a FunctionAdapter can match; the delegates
        // are compared with Intrinsics.areEqual, which also treats two nulls as equal.
        if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
            return false;
        }
        Function1 ownFunction = this.function;
        Function1 otherFunction = (Function1) ((FunctionAdapter) obj).getFunctionDelegate();
        return Intrinsics.areEqual(ownFunction, otherFunction);
    }

    @Override
    public final Function1 getFunctionDelegate() {
        return this.function;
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
