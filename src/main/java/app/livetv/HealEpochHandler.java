/*
 * Reacts to a heal epoch number by comparing it with the LoadCoordinator's lastEpoch, and for some
 * verdicts retries a load that failed. The chosen action goes to applyAction with a reason built
 * from the epoch, such as "heal_epoch_7".
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.function.UnaryFunction;
import app.playback2.HealVerdict;
import app.playback2.LoadCoordinator;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class HealEpochHandler extends Lambda implements UnaryFunction {
    public final LiveTvFragment fragment;

    public HealEpochHandler(LiveTvFragment liveTvFragment) {
        super(1);
        this.fragment = liveTvFragment;
    }

    @Override
    public final Object invoke(Object object) {
        LoadCoordinator.LoadAction loadAction;
        Long epoch = (Long) object;
        // A null epoch is ignored and applyAction is not called.
        if (epoch == null) return Unit.INSTANCE;
        LoadCoordinator loadCoordinator = this.fragment.loadCoordinator;
        if (loadCoordinator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadCoordinator");
            throw null;
        }
        long epochValue = epoch;
        // An epoch no newer than lastEpoch is ignored. With lastEpoch 7, epoch 7 gives IGNORE and
        // epoch 8 gives CONSUME_AND_REFRESH.
        HealVerdict healVerdict = epochValue <= loadCoordinator.lastEpoch ? HealVerdict.IGNORE : HealVerdict.CONSUME_AND_REFRESH;
        int ordinal = healVerdict.ordinal();
        // Ordinals 0 and 1 yield NONE. Ordinal 2 first records the epoch as lastEpoch. Any ordinal
        // other than 0 and 1 gives RETRY only when the last load failed and the coordinator is
        // neither paused nor loading.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    loadCoordinator.lastEpoch = epochValue;
                }
                if (loadCoordinator.failed && !loadCoordinator.paused && !loadCoordinator.inFlight) {
                    loadAction = LoadCoordinator.LoadAction.RETRY;
                } else {
                    loadAction = LoadCoordinator.LoadAction.NONE;
                }
            } else {
                loadAction = LoadCoordinator.LoadAction.NONE;
            }
        } else {
            loadAction = LoadCoordinator.LoadAction.NONE;
        }
        LiveTvFragment liveTvFragment = this.fragment;
        String reason = "heal_epoch_" + epoch.longValue();
        liveTvFragment.applyAction(loadAction, reason);
        return Unit.INSTANCE;
    }
}
