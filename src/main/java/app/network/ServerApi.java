package app.network;

import com.elrenix.tvplayer.api.PortalProbeEngine.AttemptTiming;

/**
 * Two-argument step whose result is an AttemptTiming, the function ApiCallAdapter3 exposes as a
 * BiFunction. Nothing implements it.
 */
public interface ServerApi extends kotlin.jvm.functions.Function2<Object, Object, AttemptTiming> {
}
