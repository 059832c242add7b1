/*
 * Counts down to the view model's cooldownUntil on the elapsed-realtime clock, refreshing the text
 * each second. At zero it shows the ready text, re-enables the optional action view and calls
 * scheduleRetry(null).
 */
package app.activation

import android.os.SystemClock
import android.widget.TextView
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.ui.activation.ActivationActivity
import kotlinx.coroutines.delay
import java.util.Locale

class TakeoverCountdown(
    private val activity: ActivationActivity,
    private val countdownView: TextView,
    private val actionView: TextView?,
) {
    suspend fun run() {
        while (true) {
            val remaining = activity.viewModel.cooldownUntil - SystemClock.elapsedRealtime()
            if (remaining <= 0L) break
            // Rounds up: 61 001 ms remaining gives 62 s, shown as "1:02", and 1 ms shows "0:01",
            // so 0:00 never appears.
            val totalSec = ((remaining + 999L) / 1000).toInt()
            val min = totalSec / 60
            val sec = totalSec % 60
            countdownView.text = activity.getString(
                R.string.takeover_countdown,
                String.format(Locale.US, "%d:%02d", min, sec),
            )
            delay(1_000)
        }
        countdownView.text = activity.getString(R.string.takeover_ready)
        actionView?.isEnabled = true
        actionView?.isFocusable = true
        actionView?.isFocusableInTouchMode = true
        actionView?.alpha = 1f
        activity.scheduleRetry(null)
    }
}
