/*
 * Adapts a single-argument function into a LiveData Observer. Each onChanged value is forwarded to
 * the function. Equality and hashing follow the wrapped function, so two wrappers around the same
 * function count as the same observer.
 */
package app.vod.ui;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import app.function.UnaryFunction;

public final class ObserverWrapper implements Observer, FunctionAdapter {
    public final UnaryFunction callback;

    public ObserverWrapper(UnaryFunction unaryFunction) {
        this.callback = unaryFunction;
    }

    @Override
    public final UnaryFunction getFunctionDelegate() {
        return this.callback;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any Observer that is also a FunctionAdapter is equal when its delegate equals this
        // callback. This lets a new wrapper match and remove an observer registered earlier.
        return (obj instanceof Observer) && (obj instanceof FunctionAdapter) && Intrinsics.areEqual(this.callback, ((FunctionAdapter) obj).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        return this.callback.hashCode();
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.callback.invoke(obj);
    }
}
