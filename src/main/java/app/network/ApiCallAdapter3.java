/*
 * Wraps a ServerApi, held as a Kotlin Function2, as a java.util.function.BiFunction. apply
 * forwards both arguments to invoke and casts the result to AttemptTiming, failing on any other
 * type.
 */
package app.network;

import java.util.function.BiFunction;

import com.elrenix.tvplayer.api.PortalProbeEngine.AttemptTiming;

public final class ApiCallAdapter3 implements BiFunction {
    public final kotlin.jvm.functions.Function2 function;

    public ApiCallAdapter3(ServerApi serverApi) {
        this.function = serverApi;
    }

    @Override
    public final Object apply(Object p0, Object p1) {
        kotlin.jvm.functions.Function2 binaryFunction = this.function;
        return (AttemptTiming) binaryFunction.invoke(p0, p1);
    }
}
