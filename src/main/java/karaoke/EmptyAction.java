/*
 * A shared action that does nothing and returns Unit when invoked.
 */
package karaoke;

import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import kotlin.Unit;

/** A no-op action. */
public final class EmptyAction extends Lambda implements NullaryFunction {
    public static final EmptyAction INSTANCE = new EmptyAction(0);

    public EmptyAction(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
