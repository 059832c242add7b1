/*
 * Receives an error message from the live TV load, logs it and turns it into a load action through
 * the fragment's LoadCoordinator. The coordinator is updated in place before the action is handed
 * to applyAction with the reason "error".
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.function.UnaryFunction;
import app.log.AppLog;
import app.network.SessionStore;
import app.playback2.LoadCoordinator;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class ErrorHandler extends Lambda implements UnaryFunction {
    public final LiveTvFragment fragment;

    public ErrorHandler(LiveTvFragment liveTvFragment) {
        super(1);
        this.fragment = liveTvFragment;
    }

    @Override
    public final Object invoke(Object object) {
        LoadCoordinator.LoadAction loadAction;
        String message = (String) object;
        // A null value is ignored without logging or touching the coordinator.
        if (message == null) return Unit.INSTANCE;
        AppLog.logger.error("LiveTvFragment: Error - " + message);
        LoadCoordinator loadCoordinator = this.fragment.loadCoordinator;
        if (loadCoordinator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadCoordinator");
            throw null;
        }
        long sequence = SessionStore.kickSequence.get();
        // While paused, the coordinator state is left alone and nothing is done. Otherwise the
        // load is marked finished and failed, and it is retried only if kickSequence has moved
        // past retryDeadline. With a deadline of 3, sequence 4 gives RETRY and sequence 3 gives
        // SHOW_FAILED.
        if (loadCoordinator.paused) {
            loadAction = LoadCoordinator.LoadAction.NONE;
        } else {
            loadCoordinator.inFlight = false;
            loadCoordinator.failed = true;
            if (sequence > loadCoordinator.retryDeadline) {
                loadAction = LoadCoordinator.LoadAction.RETRY;
            } else {
                loadAction = LoadCoordinator.LoadAction.SHOW_FAILED;
            }
        }
        this.fragment.applyAction(loadAction, "error");
        return Unit.INSTANCE;
    }
}
