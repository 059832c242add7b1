/*
 * Starts heartbeats for an activation code and launches ColdStartHeartbeatJob for that code. The
 * returned handle is stored in activity.cancelJob, so the activity can cancel the job later.
 */
package app.activation;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import app.network.HeartbeatScheduler;

public final class LaunchActivationAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ActivationActivity activity;
    public final String code;

    public LaunchActivationAction(ActivationActivity activityVar, String str) {
        super(0);
        this.activity = activityVar;
        this.code = str;
    }

    @Override
    public final Object invoke() {
        ActivationActivity activity = this.activity;
        String code = this.code;
        // The heartbeat is started with 20 and the code before the job is launched, so the job
        // starts with heartbeats already running.
        HeartbeatScheduler.INSTANCE.startHeartbeat(20, code);
        activity.cancelJob = l0.n_2.q(l0.n_2.n(activity), null, null, new ColdStartHeartbeatJob(activity, code, null), 3);
        return kotlin.Unit.INSTANCE;
    }
}
