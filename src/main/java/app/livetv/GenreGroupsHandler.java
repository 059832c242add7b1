/*
 * Handles a new map of genre groups. It logs and stores the map's size as the LoadCoordinator's
 * groupCount, then asks the coordinator for its next action and applies it with the reason
 * "channels". The count is stored before nextAction is called so that the decision sees it.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.function.UnaryFunction;
import app.log.AppLog;
import app.playback2.LoadCoordinator;

import java.util.Map;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class GenreGroupsHandler extends Lambda implements UnaryFunction {
    public final LiveTvFragment fragment;

    public GenreGroupsHandler(LiveTvFragment liveTvFragment) {
        super(1);
        this.fragment = liveTvFragment;
    }

    @Override
    public final Object invoke(Object object) {
        Map map = (Map) object;
        AppLog.logger.info("LiveTvFragment: Received " + map.size() + " genre groups");
        LoadCoordinator loadCoordinator = this.fragment.loadCoordinator;
        if (loadCoordinator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadCoordinator");
            throw null;
        }
        loadCoordinator.groupCount = map.size();
        this.fragment.applyAction(loadCoordinator.nextAction(), "channels");
        return Unit.INSTANCE;
    }
}
