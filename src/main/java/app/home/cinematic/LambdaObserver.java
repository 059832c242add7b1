package app.home.cinematic;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

/**
 * Forwards every LiveData change to the wrapped function. equals compares the wrapped functions
 * and hashCode is the function's, so two wrappers can match.
 */
public final class LambdaObserver implements Observer, m4.g_2 {
    public final kotlin.jvm.functions.Function1 function;

    public LambdaObserver(final kotlin.jvm.functions.Function1 function) {
        this.function = function;
    }

    @Override
    public final boolean equals(final Object o) {
        final boolean b = o instanceof Observer;
        final boolean b2 = false;
        if (b && o instanceof m4.g_2) {
            return Intrinsics.areEqual(this.function, ((m4.g_2)o).a());
        }
        return b2;
    }

    @Override
    public final kotlin.jvm.functions.Function1 a() {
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
