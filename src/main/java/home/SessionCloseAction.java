/*
 * Closes a pending force-update session later, but only while it is still the active one and its
 * helper is active and IDLE. Holding the playback mark's lock, it confirms that the token still
 * equals positionMs and sets watched. It then moves the press tracker's current entry to previous
 * and, after reading the helper's state again, increments its generation, cancels its job, clears
 * the pending result, resets it and detaches it from the activity. If any check fails, nothing
 * changes and Unit is returned.
 */
package home;

import app.activation.ForceUpdateHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Job;
import app.function.NullaryFunction;
import app.playback2.PlaybackMark;
import app.playback2.PressTracker;
import kotlin.Unit;

import com.elrenix.tvplayer.ui.home.HomeActivity;
import com.elrenix.tvplayer.utils.DownloadSegments;

public final class SessionCloseAction extends Lambda implements NullaryFunction {
    public final HomeActivity activity;
    public final ForceUpdateHelper helper;
    public final long token;

    public SessionCloseAction(HomeActivity homeActivity, ForceUpdateHelper forceUpdateHelper, long token) {
        super(0);
        this.activity = homeActivity;
        this.helper = forceUpdateHelper;
        this.token = token;
    }

    @Override
    public final Object invoke() {
        HomeActivity homeActivity = this.activity;
        ForceUpdateHelper forceUpdateHelper = this.helper;
        long token = this.token;
        done: {
            // When isActiveSession is false, the action stops here and no state is touched.
            if (homeActivity.isActiveSession(forceUpdateHelper, token)) {
                ForceUpdateHelper helper = this.helper;
                boolean active = helper.active;
                DownloadSegments.ForcePhase phase = helper.phase;
                Intrinsics.checkNotNullParameter(phase, "phase");
                if (active) {
                    DownloadSegments.ForcePhase idle = DownloadSegments.ForcePhase.IDLE;
                    if (phase == idle) {
                        PlaybackMark mark = this.activity.getPlaybackMark();
                        long expected = this.token;
                        synchronized (mark) {
                            // the session changed meanwhile, nothing to close
                            if (expected != mark.positionMs) {
                                break done;
                            }
                            // watched is set inside the same lock as the token check, so it is set
                            // only for the token that was just confirmed.
                            mark.watched = true;
                        }
                        PressTracker tracker = this.activity.pressTracker;
                        tracker.previous = tracker.current;
                        tracker.current = null;
                        ForceUpdateHelper current = this.helper;
                        boolean currentActive = current.active;
                        DownloadSegments.ForcePhase currentPhase = current.phase;
                        Intrinsics.checkNotNullParameter(currentPhase, "phase");
                        // active and phase are read again before teardown, so a helper that is no
                        // longer active and IDLE is not torn down.
                        if (currentActive && currentPhase == idle) {
                            current.generation += 1L;
                            Job job = current.job;
                            if (job != null) {
                                job.cancel(null);
                            }
                            current.job = null;
                            current.pendingResult = null;
                            current.reset();
                            HomeActivity.clearForceUpdateHelper(this.activity, this.helper);
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
