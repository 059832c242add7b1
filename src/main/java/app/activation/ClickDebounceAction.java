/*
 * Guards an action against firing too soon after startTime, which the caller captures when
 * building it; an early call is dropped, not delayed or queued, and later calls run normally.
 */
package app.activation;

import android.os.SystemClock;

import kotlin.jvm.internal.Lambda;
import app.function.NullaryFunction;
import kotlin.Unit;

// Runs the action only once at least 300 ms have passed since startTime.
public final class ClickDebounceAction extends Lambda implements NullaryFunction {
    public final long startTime;
    public final NullaryFunction<Unit> action;

    public ClickDebounceAction(long j, NullaryFunction<Unit> nullaryFunction) {
        super(0);
        this.startTime = j;
        this.action = nullaryFunction;
    }

    @Override
    public final Object invoke() {
        // Example: start 1000 and now 1299 gives 299, so nothing runs; now 1300 runs the action.
        if (SystemClock.elapsedRealtime() - this.startTime >= 300) {
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}
