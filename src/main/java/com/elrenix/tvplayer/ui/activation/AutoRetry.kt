package com.elrenix.tvplayer.ui.activation

import kotlinx.coroutines.delay
import timber.log.Timber

/** Retries activation after [delaySec] seconds unless [ActivationActivity.activeElsewhereDialog] is set. */
suspend fun autoRetry(delaySec: Int, activity: ActivationActivity) {
    // Multiplying by a Long avoids Int overflow; 30 becomes 30000 ms.
    delay(delaySec * 1000L)
    // Skip when the active-elsewhere dialog is set.
    if (activity.activeElsewhereDialog != null) return
    // Set before the dialog is dismissed and the code is resubmitted.
    activity.takeoverInProgress = true
    Timber.w("active_elsewhere_auto_retry_fired delay_sec=%d", delaySec)
    activity.alertDialog?.dismiss()
    activity.alertDialog = null
    activity.submitEnteredCode()
}
