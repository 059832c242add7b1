/*
 * Keeps the home fragment's date and time labels current once a second while its view is at least
 * STARTED. repeatOnLifecycle cancels the loop on stop and starts it again on the next start. The
 * time zone and minute offset are read from settings on every tick, so a change shows within a
 * second.
 */
package home

import android.text.format.DateFormat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.playback2.SeekAdjustKt.clampAdjustment
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SetupDateTimeJob(private val fragment: HomeHenSoftFragment) {
    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            while (isActive) {
                val nowMillis = System.currentTimeMillis()
                val mode = fragment.settingsPreferences.clockTimezoneMode
                // A stored zone id is only used in "auto" or "manual" mode. An empty id or any
                // other mode falls back to the device default, and java.util.TimeZone turns an
                // unknown id into GMT.
                val tz = when {
                    mode == "auto" || mode == "manual" -> {
                        val tzId = fragment.settingsPreferences.prefs.getString("clock_timezone_id", "") ?: ""
                        if (tzId.isNotEmpty()) TimeZone.getTimeZone(tzId) else TimeZone.getDefault()
                    }
                    else -> TimeZone.getDefault()
                }
                // Minutes become milliseconds. If clampAdjustment returns 90, the clock is shifted
                // by 5,400,000 ms.
                val adjustedMillis = nowMillis + (clampAdjustment(fragment.settingsPreferences.clockOffsetMinutes) * 60_000L)
                val now = Date(adjustedMillis)
                // Locale.ENGLISH keeps day and month names in English whatever the device
                // language.
                val dateFormat = SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.ENGLISH).apply {
                    timeZone = tz
                }
                fragment.dateText.text = dateFormat.format(now)
                
                // Follows the device's 12/24-hour setting. It is checked on every tick.
                val timePattern = if (DateFormat.is24HourFormat(fragment.requireContext())) {
                    "HH:mm"
                } else {
                    "h:mm a"
                }
                val timeFormat = SimpleDateFormat(timePattern, Locale.ENGLISH).apply {
                    timeZone = tz
                }
                fragment.timeText.text = timeFormat.format(now)
                
                // With a one-second pause, a new minute can appear up to about a second late.
                delay(1000)
            }
        }
    }
}
