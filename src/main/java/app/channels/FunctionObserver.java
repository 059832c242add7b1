/*
 * Adapts a one-argument Kotlin function to a LiveData Observer and forwards every delivered value
 * to it.
 */
package app.channels;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;


public final class FunctionObserver implements Observer, FunctionAdapter {
    public final kotlin.jvm.functions.Function1 function;

    public FunctionObserver(kotlin.jvm.functions.Function1 unaryFunction) {
        super();
        Intrinsics.checkNotNullParameter(unaryFunction, "function");
        function = unaryFunction;
    }

    @Override
    public final kotlin.jvm.functions.Function1 getFunctionDelegate() {
        return function;
    }

    @Override
    public final boolean equals(Object other) {
        // Equality rests only on the wrapped function, so two wrappers around the same function
        // count as one observer when LiveData registers or removes it.
        if (other instanceof Observer && other instanceof FunctionAdapter) {
            return Intrinsics.areEqual(function, ((FunctionAdapter) other).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashing the function keeps hashCode consistent with equals.
        return function.hashCode();
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }
}
