/*
 * Settles the cold-start activation check by waiting for the first decisive heartbeat state and
 * routing the activity from it. observe gives HeartbeatResultFetcher up to 35 s to see a state
 * from HeartbeatScheduler.state that ends the wait. Active leads to a liveness probe, caption
 * padding, billing URL persistence and then the post-validation flow. Conflict shows the
 * active-elsewhere dialog. A timeout, a failed probe, a transient or network error, or a lost
 * lease falls back to revalidateStoredActivation.
 */
package app.activation

import android.util.Log
import app.log.AppLog
import app.network.HeartbeatScheduler
import app.network.HeartbeatScheduler.SessionState
import app.playback2.RetryStatusCodes
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.ui.activation.ActivationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * host is used only on the Active path, where it is handed to BillingUrlSync.persistIfNewer.
 */
class HeartbeatObserver(
    private val activity: ActivationActivity,
    private val host: String,
) {

    /** Waits for the first heartbeat state that settles the cold-start check. */
    private class HeartbeatResultFetcher {
        suspend fun fetch(): SessionState? {
            // Starting is skipped, and so is a Transient whose HTTP code is retryable, so a later
            // emission can still settle the check; any other state ends the wait.
            val hit = HeartbeatScheduler.state.first { state ->
                when (state) {
                    is SessionState.Starting -> false
                    is SessionState.Transient -> state.httpCode !in RetryStatusCodes.RETRYABLE_STATUS_CODES
                    else -> true
                }
            }
            return hit
        }
    }

    suspend fun observe() {
        val waitStartMs = System.currentTimeMillis()
        // fetch only returns a matching state, so null here means the 35 s window ran out.
        val result = withTimeoutOrNull(HEARTBEAT_MAX_WAIT_MS) {
            HeartbeatResultFetcher().fetch()
        }
        // Checked once, after the wait, so a validation cancelled meanwhile leaves the screen and
        // the heartbeat untouched.
        if (activity.validationCancelled) return

        if (result == null) {
            Log.e(
                TAG,
                "phase1a_first_beat_timeout ms=$HEARTBEAT_MAX_WAIT_MS host=${ActivationActivity.hostOf(activity.activationPreferences.activePortalUrl)}",
            )
            // The heartbeat is stopped only here and in the Transient branch; the NetError and
            // LeaseLost branches revalidate without stopping it.
            HeartbeatScheduler.stopHeartbeat("first_beat_timeout")
            activity.viewModel.revalidateStoredActivation()
            return
        }

        when (result) {
            is SessionState.Active -> {
                AppLog.i("Cold-start heartbeat OK — probing Stalker session liveness")
                val stalkerAlive = withContext(Dispatchers.IO) {
                    // Any false result skips the caption padding and the stored-URL write below
                    // and revalidates instead.
                    app.activation.StalkerLivenessProbe(activity)()
                }
                if (!stalkerAlive) {
                    AppLog.w("Stalker liveness probe failed — falling back to revalidate")
                    activity.viewModel.revalidateStoredActivation()
                    return
                }

                // Keep the connecting caption on screen for at least one second.
                val waitedMs = System.currentTimeMillis() - waitStartMs
                // waitStartMs was taken before the heartbeat wait, so the probe time counts too:
                // 300 ms elapsed gives a 700 ms delay, while 1 200 ms gives -200 and no delay.
                val remainingMs = 1_000L - waitedMs
                if (remainingMs > 0L) {
                    Log.w(
                        TAG,
                        "connecting_caption_padded elapsed_ms=$waitedMs pad_ms=$remainingMs",
                    )
                    delay(remainingMs)
                }
                BillingUrlSync.persistIfNewer(activity.applicationContext, host)
                // Records the current portal URL as the activated billing URL; apply writes it
                // asynchronously before the post-validation flow starts.
                activity.activationPreferences.prefs.edit().putString(
                    "activated_billing_url",
                    activity.activationPreferences.activePortalUrl,
                ).apply()
                activity.runPostValidationFlow("heartbeat-cold-start-ok")
            }
            is SessionState.Conflict -> {
                AppLog.w("Cold-start heartbeat 423 — showing Account in Use modal")
                // Resets the screen to the stored-code view with focus on retry before the dialog
                // opens.
                activity.setRevalidationLoading(false)
                activity.showStoredCodeView()
                activity.retryButton.requestFocus()
                val message = result.message
                    ?: activity.getString(R.string.activation_error_active_elsewhere_default)
                ActivationActivity.showActiveElsewhereDialog(
                    host = activity,
                    message = message,
                    retryAfterSec = result.retryAfterSec,
                    holder = result.holder,
                    takeoverSupported = result.takeoverSupported,
                    takeoverUnsupported = false,
                )
            }
            is SessionState.Transient -> {
                AppLog.w("Cold-start heartbeat transient http=${result.httpCode} — falling back to revalidate")
                // Only non-retryable codes reach this branch, because retryable ones were filtered
                // out during the wait.
                Log.w(TAG, "phase1a_transient_beat http=${result.httpCode}")
                HeartbeatScheduler.stopHeartbeat("transient_beat")
                activity.viewModel.revalidateStoredActivation()
            }
            is SessionState.NetError -> {
                AppLog.w("Cold-start heartbeat net error — falling back to revalidate")
                activity.viewModel.revalidateStoredActivation()
            }
            is SessionState.LeaseLost -> {
                AppLog.w("Cold-start heartbeat lease_lost — falling back to revalidate")
                activity.viewModel.revalidateStoredActivation()
            }
            is SessionState.Starting -> { /* filtered */ }
        }
    }

    companion object {
        private const val TAG = "ShowBoxActivation"
        /**
         * Upper bound for the first decisive heartbeat before falling back to revalidation.
         */
        private const val HEARTBEAT_MAX_WAIT_MS = 35_000L
    }
}
