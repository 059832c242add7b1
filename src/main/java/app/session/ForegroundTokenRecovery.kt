package app.session

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.network.AppContextHolder
import app.network.HeartbeatScheduler
import app.network.RecoveryController
import app.playback2.SilentSessionRecovery
import com.elrenix.tvplayer.ShowBoxApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Foreground-token-recovery coroutine: runs a silent session recovery
 * and applies its outcome on the main thread.
 */
internal object ForegroundTokenRecovery {

    /**
     * Run the foreground-token-recovery coroutine. The outcome is handled
     * on [Dispatchers.Main]; the application's recovery-in-flight flag is
     * cleared afterwards, also when the recovery fails.
     *
     * [caller] is passed on to the heartbeat restart after a successful
     * recovery.
     */
    suspend fun recover(app: ShowBoxApplication, caller: String) {
        // The finally clears the in-flight flag on success, exception or cancellation, so a later
        // recovery can start.
        try {
            val outcome = SilentSessionRecovery.attempt(app)
            // Post outcome to Main
            withContext(Dispatchers.Main) {
                RecoveryOutcomeLogger.log(outcome, caller)
            }
        } finally {
            app.tokenRecoveryInFlight.set(false)
        }
    }

    /**
     * Logs a recovery outcome and applies its side effects: heartbeat
     * restart or forced re-login. The outcome is discarded while an
     * auth screen is shown.
     */
    private object RecoveryOutcomeLogger {
        fun log(outcome: SilentSessionRecovery.RecoveryOutcome, caller: String) {
            // On an auth screen the outcome is dropped before any side effect, and the flag is
            // still cleared by the caller's finally.
            if (RecoveryController.currentActivityName() in RecoveryController.ACTIVATION_HOSTS) {
                Log.w("ShowBoxSession", "fg_token_recovery discard reason=auth_screen")
                return
            }
            when (outcome) {
                is SilentSessionRecovery.RecoveryOutcome.RecoveredOutcome -> {
                    Log.w("ShowBoxSession", "fg_token_recovery outcome=recovered")
                    // Restart the heartbeat only while the app is in the foreground.
                    if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        HeartbeatScheduler.startHeartbeat(20, caller)
                    }
                }
                is SilentSessionRecovery.RecoveryOutcome.DisplacedOutcome -> {
                    Log.w("ShowBoxSession", "fg_token_recovery outcome=displaced")
                    // A displaced session passes the outcome message to the re-login. A terminal
                    // outcome passes null instead.
                    AppContextHolder.forceReLogin(AppContextHolder.ReasonCode.ACCOUNT_IN_USE, outcome.message, true)
                }
                is SilentSessionRecovery.RecoveryOutcome.TerminalOutcome -> {
                    Log.w("ShowBoxSession",
                        "fg_token_recovery outcome=terminal kind=${outcome.errorKind}")
                    AppContextHolder.forceReLogin(AppContextHolder.ReasonCode.LEASE_LOST, null, true)
                }
                // A transient outcome is only logged, with no re-login and no heartbeat restart.
                SilentSessionRecovery.RecoveryOutcome.TransientOutcome -> {
                    Log.w("ShowBoxSession", "fg_token_recovery outcome=transient")
                }
            }
        }
    }
}
