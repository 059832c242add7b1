/*
 * Adapts a ResultMatcher, held as a Kotlin Function2, to java.util.function.BiFunction. apply
 * forwards both arguments unchanged to invoke and casts the result to ProbeState, failing on any
 * other type.
 */
package app.network;

import java.util.function.BiFunction;

import com.elrenix.tvplayer.api.PortalProbeEngine.ProbeState;
import com.elrenix.tvplayer.api.ResultMatcher;

public final class ApiCallAdapter6 implements BiFunction {
    public final kotlin.jvm.functions.Function2 function;

    public ApiCallAdapter6(ResultMatcher resultMatcher) {
        this.function = resultMatcher;
    }

    @Override
    public final Object apply(Object p0, Object p1) {
        kotlin.jvm.functions.Function2 binaryFunction = this.function;
        return (ProbeState) binaryFunction.invoke(p0, p1);
    }
}
