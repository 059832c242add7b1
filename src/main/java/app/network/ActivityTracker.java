package app.network;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Tracks which Activity is in the foreground and drains a parked [PendingKick] when the user
 * lands on a non-exempt screen.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    @Override public void onActivityCreated(Activity activity, Bundle bundle) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {
        // Set before the pending check, so the dispatch coroutine sees the current screen even
        // when nothing is parked.
        SessionEnforcementNotifier.foregroundRef = new WeakReference<>(activity);
        SessionEnforcementNotifier.PendingKick parked = SessionEnforcementNotifier.pendingKick.get();
        if (parked == null) return;

        String simple = activity.getClass().getSimpleName();
        // On an exempt screen the kick stays parked until a later non-exempt resume.
        if (SessionEnforcementNotifier.exemptActivities.contains(simple)
                || SessionEnforcementNotifier.exemptScreens.contains(simple)) return;
        // A parked kick waits until its recheck time has passed.
        if (System.currentTimeMillis() < SessionEnforcementNotifier.deferUntilMillis) return;

        // Consume the parked kick once: only the caller whose compareAndSet wins dispatches it.
        do {
            // If another thread replaced or took the kick, the loop ends without dispatching. It
            // retries only while the same kick is still parked.
            if (SessionEnforcementNotifier.pendingKick.compareAndSet(parked, null)) {
                Log.w("ShowBoxSession", "sen_kick_fire kind=" + parked.reason
                        + " deferred_ms=" + (System.currentTimeMillis() - parked.atMillis)
                        + " on=" + simple);
                SessionEnforcementNotifier.dispatchKick(parked);
                return;
            }
        } while (SessionEnforcementNotifier.pendingKick.get() == parked);
    }
    @Override public void onActivityPaused(Activity activity) {
        Reference foreground = SessionEnforcementNotifier.foregroundRef;
        // Clears the reference only if the paused Activity is still the recorded one, so a newer
        // resume's reference is kept.
        if ((foreground != null ? (Activity) foreground.get() : null) == activity)
            SessionEnforcementNotifier.foregroundRef = null;
    }
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
