/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, where onChanged passes each value
 * to the function. Equality and hash code follow the wrapped function, so two wrappers around the
 * same function count as one observer.
 */
package app.ui.movie;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class FunctionObserver implements Observer, FunctionAdapter {
    public final Function1 function;

    public FunctionObserver(Function1 unaryFunction) {
        // A null function fails here at construction, not on the first change.
        Intrinsics.checkNotNullParameter(unaryFunction, "function");
        this.function = unaryFunction;
    }

    @Override
    public final Function1 getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final boolean equals(Object obj) {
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
