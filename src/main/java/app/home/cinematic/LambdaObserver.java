/*
 * Adapts a one-argument Kotlin function into a LiveData Observer and forwards each value to it.
 * Equality and hash code follow the wrapped function, so two adapters over equal functions count
 * as the same observer.
 */
package app.home.cinematic;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

public final class LambdaObserver implements Observer, FunctionAdapter {
    public final kotlin.jvm.functions.Function1 function;

    public LambdaObserver(final kotlin.jvm.functions.Function1 function) {
        this.function = function;
    }

    @Override
    public final boolean equals(final Object o) {
        final boolean b = o instanceof Observer;
        final boolean b2 = false;
        // The other object must be both an Observer and a FunctionAdapter; anything else is
        // unequal.
        if (b && o instanceof FunctionAdapter) {
            return Intrinsics.areEqual(this.function, ((FunctionAdapter)o).getFunctionDelegate());
        }
        return b2;
    }

    @Override
    public final kotlin.jvm.functions.Function1 getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }

    @Override
    public final void onChanged(final Object o) {
        this.function.invoke(o);
    }
}
