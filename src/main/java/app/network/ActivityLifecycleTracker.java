/*
 * Tracks activity lifecycle callbacks so RecoveryController always holds a weak reference to the
 * activity in front. On each resume outside the playback screens, it runs work that was deferred
 * while playback was showing. It first consumes StalkerKeepAlive.deferPending to start a
 * keep-alive coroutine. Then, if RecoveryController is latched, it consumes launchDeferred and
 * either starts ActivationActivity at once or starts a heal and waits out a 5 s grace task. Pause
 * clears the reference only for the tracked activity, and the other callbacks do nothing.
 */
package app.network;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity a, Bundle b) {
    }

    @Override
    public final void onActivityStarted(Activity a) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // This must run before the checks below, because currentActivityName() reads this
        // reference and has to see the activity being resumed.
        RecoveryController.foregroundActivity = new WeakReference<>(activity);
        // While PlaybackActivity or LiveTvActivity is resumed, nothing deferred fires, so both
        // deferred flags stay set until another activity comes to the front.
        if (!RecoveryController.HOST_ACTIVITIES.contains(activity.getClass().getSimpleName())) {
            Set<String> activationHosts = RecoveryController.ACTIVATION_HOSTS;
            // Leaving playback: run the deferred keep-alive poll unless a heal is already in progress.
            if (!a4.s_2.G(activationHosts, RecoveryController.currentActivityName())
                    && StalkerKeepAlive.deferPending.compareAndSet(true, false)) {
                // compareAndSet has already consumed the keep-alive deferral. When a heal is
                // running it is only logged, and deferPending stays false rather than being
                // re-armed.
                if (StalkerSessionHealer.healing.get()) {
                    Log.w("ShowBoxKeepAlive",
                            "stalker_keepalive heal_on_playback_exit outcome=ConsumedHealing rearm=false rearm_n="
                            + StalkerKeepAlive.failures.get());
                } else {
                    // The keep-alive coroutine is launched on StalkerKeepAlive.scope with the
                    // default context and start mode, so this callback returns without waiting for
                    // it.
                    BuildersKt.launch(StalkerKeepAlive.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PortalEndpoint(2, null));
                }
            }
            if (RecoveryController.latched.get()) {
                AtomicBoolean launchDeferred = RecoveryController.launchDeferred;
                // compareAndSet consumes the deferred launch, so only one of several resumes acts
                // on it. Every path below that cannot launch sets it back to true.
                if (launchDeferred.compareAndSet(true, false)) {
                    if (!activity.isFinishing() && !activationHosts.contains(activity.getClass().getSimpleName())) {
                        AtomicBoolean healing = StalkerSessionHealer.healing;
                        // The bounce launches directly only when no heal is running and
                        // isHealAllowed() is false. Otherwise it waits for a heal through the
                        // grace task.
                        if (!healing.get() && !StalkerSessionHealer.isHealAllowed()) {
                            // Restarts the 15 s watchdog and stamps latchedAtMs before the launch.
                            RecoveryController.armWatchdog();
                            Log.w("ShowBoxRecovery",
                                    "deferred_launch_fired activity=".concat(activity.getClass().getSimpleName()));
                            try {
                                Intent intent = new Intent(activity, ActivationActivity.class);
                                intent.setFlags(268468224);
                                intent.putExtra("showbox.entry_reason", "ten_bounce");
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                i5.a_2.a.d(e, "TokenExpiryNotifier: launch from activity failed");
                                // Re-arms the deferral so the next qualifying resume retries the
                                // launch.
                                RecoveryController.launchDeferred.set(true);
                            }
                        } else {
                            // Reached when a heal is already running or is allowed. A new heal is
                            // triggered only if none is in progress.
                            if (!healing.get()) {
                                StalkerSessionHealer.triggerAsync("pre_bounce_grace");
                            }
                            RecoveryController.armWatchdog();
                            Handler handler = RecoveryController.mainHandler;
                            PreBounceGraceTask graceTask = RecoveryController.graceTask;
                            // Removing before posting leaves at most one grace run pending. After
                            // 5000 ms PreBounceGraceTask launches only if the latch is still set,
                            // while the 15000 ms watchdog armed just above clears the latch if
                            // nothing resolves it.
                            handler.removeCallbacks(graceTask);
                            handler.postDelayed(graceTask, 5000L);
                            Log.w("ShowBoxRecovery", "pre_bounce_grace_armed ms=5000");
                        }
                    } else {
                        // A finishing activity, or ActivationActivity or LoginActivity in front,
                        // cannot host the bounce, so the deferral is restored for the next resume.
                        launchDeferred.set(true);
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Reference<Activity> foreground = RecoveryController.foregroundActivity;
        if ((foreground != null ? (Activity) foreground.get() : null) == activity) {
            // The reference is cleared only when it still points at this activity, so pausing an
            // activity that was already replaced leaves the newer reference intact.
            RecoveryController.foregroundActivity = null;
        }
    }

    @Override
    public final void onActivityStopped(Activity a) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity a, Bundle b) {
    }

    @Override
    public final void onActivityDestroyed(Activity a) {
    }
}
