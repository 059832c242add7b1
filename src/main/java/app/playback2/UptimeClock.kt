/*
 * Clock function giving milliseconds since boot, not counting deep sleep.
 */
package app.playback2

import android.os.SystemClock

internal object UptimeClock : () -> Long {
    override fun invoke(): Long = SystemClock.uptimeMillis()
}
