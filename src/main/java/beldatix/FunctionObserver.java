package beldatix;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

/**
 * Adapts a one-argument function to an Observer so observers can be compared by the function they
 * wrap.
 */
public final class FunctionObserver implements Observer, m4.g_2 {
    private final kotlin.jvm.functions.Function1 function;

    public FunctionObserver(final kotlin.jvm.functions.Function1 function) {
        this.function = function;
    }

    @Override
    public final kotlin.jvm.functions.Function1 a() {
        return this.function;
    }

    /**
     * Equality and hashCode both depend only on the wrapped function, so two wrappers of one
     * function match; keep them in step.
     */
    @Override
    public final boolean equals(final Object o) {
        return (o instanceof Observer) &&
            (o instanceof m4.g_2) &&
            Intrinsics.areEqual(this.function, ((m4.g_2)o).a());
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
