/*
 * Adapts a LazyProbeStarter, held as a Kotlin Function2, to java.util.function.BiFunction. apply
 * passes both arguments to invoke and casts the result to ProbeState, so a result of any other
 * type throws ClassCastException.
 */
package app.network;

import java.util.function.BiFunction;

import com.elrenix.tvplayer.api.LazyProbeStarter;
import com.elrenix.tvplayer.api.PortalProbeEngine.ProbeState;

public final class ApiCallAdapter1 implements BiFunction {
    public final kotlin.jvm.functions.Function2 function;

    public ApiCallAdapter1(LazyProbeStarter lazyProbeStarter) {
        this.function = lazyProbeStarter;
    }

    @Override
    public final Object apply(Object p0, Object p1) {
        kotlin.jvm.functions.Function2 binaryFunction = this.function;
        return (ProbeState) binaryFunction.invoke(p0, p1);
    }
}
