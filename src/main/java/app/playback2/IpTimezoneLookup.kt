package app.playback2

import app.network.ApiServiceHolder
import com.elrenix.tvplayer.api.IpLocationService
import kotlin.coroutines.cancellation.CancellationException

/**
 * Resolves the playback timezone by calling the IP-geolocation API and returning the
 * `timezone.id` field on success, or `null` on any failure.
 */
object IpTimezoneLookup {

    /**
     * Perform a single IP-geolocation lookup and return the `timezone.id`, or `null` on failure.
     */
    suspend fun resolveFromIp(): String? {
        // Any exception other than cancellation, including one from obtaining the service, yields null, as does a response
        // with no timezone.
        return try {
            val service = ApiServiceHolder.ipLocationApi.value as IpLocationService
            service.getLocation().timezone?.id
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }
}
