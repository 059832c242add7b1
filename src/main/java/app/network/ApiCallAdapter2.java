/*
 * Adapts an IncrementCounter, held as a Kotlin Function2, to java.util.function.BiFunction. apply
 * forwards both arguments to invoke and casts the result to ProbeState, so a result of another
 * type throws ClassCastException.
 */
package app.network;

import java.util.function.BiFunction;

import com.elrenix.tvplayer.api.IncrementCounter;
import com.elrenix.tvplayer.api.PortalProbeEngine.ProbeState;

public final class ApiCallAdapter2 implements BiFunction {
    public final kotlin.jvm.functions.Function2 function;

    public ApiCallAdapter2(IncrementCounter incrementCounter) {
        this.function = incrementCounter;
    }

    @Override
    public final Object apply(Object p0, Object p1) {
        kotlin.jvm.functions.Function2 binaryFunction = this.function;
        return (ProbeState) binaryFunction.invoke(p0, p1);
    }
}
