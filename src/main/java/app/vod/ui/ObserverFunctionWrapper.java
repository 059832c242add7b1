/*
 * Adapts a single-argument function to a LiveData Observer, forwarding each change to the function
 * and basing equality and hash code on that function.
 */
package app.vod.ui;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ObserverFunctionWrapper implements androidx.lifecycle.Observer, FunctionAdapter {
    public final kotlin.jvm.functions.Function1 function;

    public ObserverFunctionWrapper(kotlin.jvm.functions.Function1 unaryFunction) {
        this.function = unaryFunction;
    }

    @Override
    public final kotlin.jvm.functions.Function1 getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Another observer counts as equal only if it also exposes a delegate and the two
        // delegates are equal, so two wrappers around one function match.
        if ((obj instanceof androidx.lifecycle.Observer) && (obj instanceof FunctionAdapter)) {
            kotlin.jvm.functions.Function1 ownFunction = this.function;
            kotlin.jvm.functions.Function1 otherFunction = (kotlin.jvm.functions.Function1) ((FunctionAdapter) obj).getFunctionDelegate();
            if (Intrinsics.areEqual(ownFunction, otherFunction)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the delegate so that wrappers which compare equal also give equal hash codes.
        return this.function.hashCode();
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke((Object) obj);
    }
}
