/*
 * Wraps a Kotlin one-argument function as a LiveData Observer. Each onChanged value is forwarded
 * to the function.
 */
package beldatix;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

public final class FunctionObserver implements Observer, FunctionAdapter {
    private final kotlin.jvm.functions.Function1 function;

    public FunctionObserver(final kotlin.jvm.functions.Function1 function) {
        this.function = function;
    }

    @Override
    public final kotlin.jvm.functions.Function1 getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final boolean equals(final Object o) {
        // Two wrappers around the same function compare equal, and hashCode matches. This lets a
        // removal made with a fresh wrapper find the registered one.
        return (o instanceof Observer) &&
            (o instanceof FunctionAdapter) &&
            Intrinsics.areEqual(this.function, ((FunctionAdapter)o).getFunctionDelegate());
    }
    
    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }
    
    @Override
    public final void onChanged(final Object param) {
        this.function.invoke(param);
    }
}
