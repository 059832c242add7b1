/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, passing each changed value to the
 * function and discarding its result; equality and hash code come from the wrapped function.
 */
package app.grid;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

/** Observer wrapper that forwards each change to a function. */
public final class ChangeObserver implements Observer, FunctionAdapter {
    public final kotlin.jvm.functions.Function1 function;

    public ChangeObserver(kotlin.jvm.functions.Function1 f) { this.function = f; }

    @Override
    public void onChanged(Object obj) { function.invoke(obj); }

    @Override
    public kotlin.jvm.functions.Function1 getFunctionDelegate() { return function; }

    @Override
    public boolean equals(Object other) {
        // Any Observer that is also a FunctionAdapter with an equal delegate counts as equal,
        // whatever its class.
        return other instanceof Observer
            && other instanceof FunctionAdapter
            && Intrinsics.areEqual(this.function, ((FunctionAdapter) other).getFunctionDelegate());
    }

    @Override
    public int hashCode() { return function.hashCode(); }
}
