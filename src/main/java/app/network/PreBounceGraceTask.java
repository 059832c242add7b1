/*
 * Runs on the main handler once the pre-bounce grace delay ends. If the latch was cleared in the
 * meantime it only logs. Otherwise, provided an application context is present, it restarts the
 * watchdog and hands off to RecoveryController.launchActivation.
 */
package app.network;

import android.content.Context;
import android.util.Log;

public final class PreBounceGraceTask implements Runnable {
    @Override
    public final void run() {
        if (!RecoveryController.latched.get()) {
            Log.w("ShowBoxRecovery", "pre_bounce_grace_resolved — heal cleared the latch, no bounce");
            return;
        }
        Context context = RecoveryController.appContext;
        if (context == null) {
            return;
        }
        Log.w("ShowBoxRecovery", "pre_bounce_grace_expired — proceeding to launch");
        RecoveryController.armWatchdog();
        RecoveryController.launchActivation(context);
    }
}
