/*
 * Shared no-argument function, built with arity 0, whose invoke returns Boolean.TRUE on every
 * call.
 */
package app.home.cinematic;

import app.function.NullaryFunction;

public final class AlwaysTrue extends kotlin.jvm.internal.Lambda implements NullaryFunction {
    public static final AlwaysTrue INSTANCE = new AlwaysTrue(0);

    public AlwaysTrue(int i) {
        super(i);
    }

    @Override // app.function.NullaryFunction
    public final Object invoke() {
        return Boolean.TRUE;
    }
}
