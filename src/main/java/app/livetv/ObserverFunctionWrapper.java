/*
 * Adapts a Function1 to an androidx Observer: onChanged passes each value straight to the
 * function. getFunctionDelegate exposes that function so that equals can compare wrappers by the
 * function they hold.
 */
package app.livetv;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

public final class ObserverFunctionWrapper implements Observer, FunctionAdapter {
    public final kotlin.jvm.functions.Function1 function;

    public ObserverFunctionWrapper(kotlin.jvm.functions.Function1 unaryFunction) {
        this.function = unaryFunction;
    }

    @Override
    public final kotlin.jvm.functions.Function1 getFunctionDelegate() {
        return this.function;
    }

    /**
     * Wrappers are equal when their wrapped functions match under Intrinsics.areEqual. hashCode uses the same
     * function, so equal wrappers hash alike.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        // Any object that is both an Observer and a FunctionAdapter can be equal, not only this
        // class.
        if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
            return false;
        }
        // The other delegate is cast to Function1, so a FunctionAdapter whose delegate is some
        // other function type throws ClassCastException here.
        kotlin.jvm.functions.Function1 other = (kotlin.jvm.functions.Function1) ((FunctionAdapter) obj).getFunctionDelegate();
        if (Intrinsics.areEqual(this.function, other)) {
            z = true;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException if the wrapped function is null.
        return this.function.hashCode();
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }
}
