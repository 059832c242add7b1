/*
 * All state here is static and shared with ActivityLifecycleTracker, PreBounceGraceTask and
 * WatchdogResetTask. latched marks that recovery is pending, launchDeferred marks a bounce that
 * could not start yet, and foregroundActivity tracks the resumed activity weakly. launchActivation
 * starts ActivationActivity from the foreground activity or the application context, or defers it
 * to the next resume. armWatchdog and resetLatch manage the timed tasks on the main-thread
 * handler.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

// Holds the token-expiry latch and bounces the user to ActivationActivity once a suitable activity is in front.
public final class RecoveryController {
    public static final RecoveryController INSTANCE = new RecoveryController();
    public static final PreBounceGraceTask graceTask = new PreBounceGraceTask();
    public static final AtomicBoolean latched = new AtomicBoolean(false);
    /**
     * Simple class names compared with the foreground activity's name. ActivityLifecycleTracker
     * restores the deferral instead of launching when one of them is resumed.
     */
    public static final Set<String> ACTIVATION_HOSTS = d.r_2.x(new String[]{"ActivationActivity", "LoginActivity"});
    public static final AtomicInteger pendingCount = new AtomicInteger(0);
    public static final WatchdogResetTask watchdogTask = new WatchdogResetTask();
    public static final AtomicBoolean launchDeferred = new AtomicBoolean(false);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Simple names of the playback screens. While one is resumed, ActivityLifecycleTracker fires
     * none of the deferred work, and launchActivation checks these names before deferring.
     */
    public static final Set<String> HOST_ACTIVITIES = d.r_2.x(new String[]{"PlaybackActivity", "LiveTvActivity"});
    /**
     * Held weakly so a tracked activity can still be collected after it is destroyed. Readers must
     * handle both a null reference and a cleared one.
     */
    public static volatile WeakReference<Activity> foregroundActivity = null;
    /**
     * Stamped by armWatchdog and read by WatchdogResetTask to log how long the latch was held.
     */
    public static volatile long latchedAtMs = 0;
    /**
     * Must be set before PreBounceGraceTask runs, because that task does nothing when this is
     * null.
     */
    public static volatile Context appContext = null;

    /**
     * Restarts the watchdog. Removing the pending task first means repeated calls push the
     * deadline out instead of stacking runs, so the latch is cleared 15000 ms after the last call
     * if it is still set.
     */
    public static void armWatchdog() {
        latchedAtMs = System.currentTimeMillis();
        mainHandler.removeCallbacks(watchdogTask);
        mainHandler.postDelayed(watchdogTask, 15000L);
    }

    /**
     * Clears the latch and the deferral and cancels both the watchdog and the grace task, so no
     * timed task acts on a latch that is gone. It logs only when the latch was actually set, so
     * repeated resets stay quiet.
     */
    public static void resetLatch(String source) {
        boolean wasLatched = latched.getAndSet(false);
        launchDeferred.set(false);
        mainHandler.removeCallbacks(watchdogTask);
        mainHandler.removeCallbacks(graceTask);
        if (wasLatched) {
            Log.w("ShowBoxRecovery", "latch_reset source=".concat(source));
        }
    }

    /**
     * Lowers pendingCount but clamps it at zero. An extra decrement, for example 0 to -1, leaves
     * the count at 0 instead of going negative.
     */
    public static void decrementPending() {
        if (pendingCount.decrementAndGet() < 0) {
            pendingCount.set(0);
        }
    }

    /**
     * Returns null both when no activity is tracked and when the tracked one has been collected.
     */
    public static String currentActivityName() {
        Activity resolve;
        Reference<Activity> reference = foregroundActivity;
        if (reference == null || (resolve = (Activity) reference.get()) == null) {
            return null;
        }
        return resolve.getClass().getSimpleName();
    }

    /**
     * Does nothing unless latched. The order of checks decides the route: a usable foreground
     * activity launches directly, a name matched against ACTIVATION_HOSTS or HOST_ACTIVITIES
     * defers, and with no tracked activity the context is used only if the process lifecycle is at
     * least STARTED. Any other case defers for background.
     */
    public static void launchActivation(Context ctx) {
        String name;
        if (latched.get()) {
            Reference<Activity> reference = foregroundActivity;
            Activity resolved = reference != null ? (Activity) reference.get() : null;
            if (resolved == null) {
                name = null;
            } else {
                name = resolved.getClass().getSimpleName();
            }
            // At this point resolved is non-null and not finishing, so the bounce starts from the
            // activity itself and the pending deferral is cleared.
            if (resolved != null && !resolved.isFinishing() && !a4.s_2.G(ACTIVATION_HOSTS, name) && !a4.s_2.G(HOST_ACTIVITIES, name)) {
                launchDeferred.set(false);
                Log.w("ShowBoxRecovery", "launch_from_foreground activity=" + name);
                try {
                    Intent intent = new Intent(resolved, ActivationActivity.class);
                    intent.setFlags(268468224);
                    intent.putExtra("showbox.entry_reason", "ten_bounce");
                    resolved.startActivity(intent);
                } catch (Exception e) {
                    i5.a_2.a.d(e, "TokenExpiryNotifier: launch from activity failed");
                    // On failure the deferral is set, so the next resume seen by
                    // ActivityLifecycleTracker retries the launch.
                    launchDeferred.set(true);
                }
            } else if (a4.s_2.G(ACTIVATION_HOSTS, name)) {
                launchDeferred.set(true);
                Log.w("ShowBoxRecovery", "launch_skip_activation_foreground");
            } else if (a4.s_2.G(HOST_ACTIVITIES, name)) {
                launchDeferred.set(true);
                Log.w("ShowBoxRecovery", "launch_deferred_playback host=" + name);
            } else {
                // A tracked activity that matched no earlier branch, such as a finishing one,
                // skips this block and falls through to the background deferral.
                if (resolved == null) {
                    // No tracked activity: launch from the application context if the process is at least started.
                    androidx.lifecycle.Lifecycle left = androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle();
                    if (left.getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                        launchDeferred.set(false);
                        androidx.fragment.app.i0_2.g("launch_appcontext_fallback state=", left.getCurrentState().name(), "ShowBoxRecovery");
                        try {
                            Intent intent2 = new Intent(ctx, ActivationActivity.class);
                            intent2.setFlags(268468224);
                            intent2.putExtra("showbox.entry_reason", "ten_bounce");
                            ctx.startActivity(intent2);
                            // Returns here so the background deferral below is not applied after a
                            // successful launch.
                            return;
                        } catch (Exception e2) {
                            i5.a_2.a.d(e2, "TokenExpiryNotifier: appContext launch failed");
                            launchDeferred.set(true);
                            return;
                        }
                    }
                }
                // Reached when the process is below STARTED or the tracked activity could not be
                // used. The resume callback later consumes this flag.
                launchDeferred.set(true);
                Log.w("ShowBoxRecovery", "launch_deferred reason=background");
            }
        }
    }
}
