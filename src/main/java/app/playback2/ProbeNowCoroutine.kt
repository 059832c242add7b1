/*
 * Checks VOD availability once, within an eight-second limit, and updates the store's online flag
 * from the result. The shared probe timestamp is set on the main thread only if the flag changed,
 * and the launched flag is cleared in finally.
 */
package app.playback2

import app.vod.VodAvailability
import app.vod.VodRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class ProbeNowCoroutine(
    private val coordinator: ModuleFlagStore
) {
    suspend fun run() {
        try {
            val wasOnline = coordinator.isOnline()
            val result = withTimeoutOrNull(8_000) {
                VodRepository(VodReachabilityCoordinator.sessionManager).getVodAvailability()
            }
            // A timeout returns null and is treated as UNKNOWN, so the earlier flag stays as it
            // was.
            when (result ?: VodAvailability.UNKNOWN) {
                VodAvailability.AVAILABLE -> coordinator.setOnline(true)
                VodAvailability.UNREACHABLE -> coordinator.setOnline(false)
                VodAvailability.UNKNOWN -> { /* Keep previous state */
                }
            }
            val nowOnline = coordinator.isOnline()
            if (nowOnline != wasOnline) {
                withContext(Dispatchers.Main) {
                    VodReachabilityCoordinator.probeTimestamp.value = System.currentTimeMillis()
                }
            }
        } finally {
            VodReachabilityCoordinator.probeLaunched = false
        }
    }
}
