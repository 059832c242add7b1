package app.network;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

// Clears a recovery latch that was not resolved before the watchdog delay ran out.
public final class WatchdogResetTask implements Runnable {
    @Override
    public final void run() {
        AtomicBoolean atomicBoolean = RecoveryController.latched;
        // Acts only while the latch is still set. It also drops any deferred launch and pending
        // grace task, so neither fires after the reset.
        if (atomicBoolean.get()) {
            Log.w("ShowBoxRecovery", "watchdog_reset elapsed_ms=" + (System.currentTimeMillis() - RecoveryController.latchedAtMs));
            atomicBoolean.set(false);
            RecoveryController.launchDeferred.set(false);
            RecoveryController.mainHandler.removeCallbacks(RecoveryController.graceTask);
        }
    }
}
