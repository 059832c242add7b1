/*
 * Looks up a time zone from the device's IP address, then writes the fragment's clock time zone
 * settings and shows a toast. A detected id is stored in "auto" mode with an empty city. When no
 * zone is detected, the mode becomes "device" and both id and city are cleared. Both paths then
 * send a "clock_timezone" change notification.
 */
package app.settings

import android.widget.Toast
import app.playback2.IpTimezoneLookup
import kotlinx.coroutines.CoroutineScope

internal class ClockTimezoneLambda(
    private val ipTimezoneLookup: IpTimezoneLookup,
    private val fragment: SettingsFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val detectedTimezoneId = ipTimezoneLookup.resolveFromIp()
        // The lookup suspends, so the fragment may have been removed in the meantime; returning
        // here skips every preference write and the requireContext calls that would throw.
        if (!fragment.isAdded) return
        if (detectedTimezoneId != null) {
            fragment.settingsPreferences.setClockTimezoneId(detectedTimezoneId)
            fragment.settingsPreferences.setClockTimezoneCity("")
            fragment.settingsPreferences.setClockTimezoneMode("auto")
            // The notification comes after all three writes, so it always follows a complete,
            // consistent set of stored values.
            fragment.notifySettingChanged("clock_timezone")
            Toast.makeText(
                fragment.requireContext(),
                "Time zone set to $detectedTimezoneId",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // No zone detected: fall back to device time.
            fragment.settingsPreferences.setClockTimezoneMode("device")
            fragment.settingsPreferences.setClockTimezoneId("")
            fragment.settingsPreferences.setClockTimezoneCity("")
            fragment.notifySettingChanged("clock_timezone")
            Toast.makeText(
                fragment.requireContext(),
                "Could not detect time zone. Using device time.",
                Toast.LENGTH_LONG
            ).show()
        }
    }

}
