/*
 * Adapts a DurationUpdater, held as a Kotlin Function2, to java.util.function.BiFunction. apply
 * forwards both arguments to invoke and casts the result to AttemptTiming, so a result of another
 * type throws ClassCastException.
 */
package app.network;

import java.util.function.BiFunction;

import com.elrenix.tvplayer.api.PortalProbeEngine.AttemptTiming;
import com.elrenix.tvplayer.api.PortalProbeEngine.DurationUpdater;

public final class ApiCallAdapter4 implements BiFunction {
    public final kotlin.jvm.functions.Function2 function;

    public ApiCallAdapter4(DurationUpdater durationUpdater) {
        this.function = durationUpdater;
    }

    @Override
    public final Object apply(Object p0, Object p1) {
        kotlin.jvm.functions.Function2 binaryFunction = this.function;
        return (AttemptTiming) binaryFunction.invoke(p0, p1);
    }
}
