/*
 * Loads every radio station from the API page by page, sorts the stations by their parsed number
 * and keeps the sorted list in this instance. getAllStations is the only entry point: it returns
 * the cached list unless forceRefresh is set; otherwise it needs a non-empty token and loops over
 * pages until the server has nothing more. Each page also updates totalItems with the server's
 * reported count.
 */
package app.vod

import app.log.AppLog
import app.log.ErrorLogger
import app.network.ApiClient
import app.playback2.OperationResult
import app.playback2.SessionStore
import app.text.IdParser
import com.elrenix.tvplayer.data.models.RadioStation

class RadioRepository(
    private val authProvider: SessionStore
) {

    @Volatile
    private var cachedStations: List<RadioStation>? = null

    @Volatile
    private var totalItems: Int = 0

    // Orders stations by their numeric number; stations without a parsable number go last.
    class RadioStationComparator : Comparator<RadioStation> {
        override fun compare(o1: RadioStation?, o2: RadioStation?): Int {
            // For example, the numbers "12", "5" and an unparsable one sort as 5, 12, then the
            // unparsable one; stations that both fail to parse compare equal and keep their order.
            return compareValues(
                IdParser.parseOrNull(o1!!.number) ?: Int.MAX_VALUE,
                IdParser.parseOrNull(o2!!.number) ?: Int.MAX_VALUE
            )
        }
    }

    suspend fun getAllStations(forceRefresh: Boolean): OperationResult<List<RadioStation>> {
        // The cache check sits outside try, so a cached answer never touches the token or the
        // network.
        if (!forceRefresh && cachedStations != null) {
            AppLog.info("RadioRepository: Returning ${cachedStations!!.size} cached stations")
            return OperationResult.Success(cachedStations!!)
        }

        return try {
            val token = authProvider.getToken()
            // An empty token is rejected here as well as a null one.
            if (token.isNullOrEmpty()) {
                AppLog.warn("RadioRepository: No auth token available")
                return OperationResult.Failure(
                    Exception("Not authenticated")
                )
            }

            val allStations = mutableListOf<RadioStation>()
            var page = 1
            var hasMore = true

            while (hasMore) {
                AppLog.info("RadioRepository: Loading page $page")

                val response = ApiClient.getService().getRadioStations(
                    "radio",
                    "get_ordered_list",
                    0,
                    page,
                    "1-xml",
                    "Bearer $token"
                )

                if (response.isSuccessful) {
                    val wrapper = response.body()
                    val data = wrapper?.data
                    if (data != null) {
                        totalItems = data.getTotalItemsInt()
                        allStations.addAll(data.stations)
                        val loadedSoFar = allStations.size
                        // With totalItems 25 and 10 stations per page, the loop runs pages 1, 2
                        // and 3 and stops at 25; an empty page also stops it, even if the total
                        // has not been reached.
                        hasMore = data.stations.isNotEmpty() && loadedSoFar < totalItems
                        page++
                        AppLog.info("RadioRepository: Loaded ${data.stations.size} stations, total so far: $loadedSoFar/$totalItems")
                    } else {
                        // A null payload or an HTTP error ends the loop but keeps the stations
                        // already loaded, and they are still sorted, cached and returned as
                        // Success.
                        hasMore = false
                    }
                } else {
                    AppLog.warn("RadioRepository: API error ${response.code()}")
                    hasMore = false
                }
            }

            val sortedStations = allStations.sortedWith(RadioStationComparator())
            // The list is cached even when it is empty, so later calls without forceRefresh return
            // it unchanged.
            cachedStations = sortedStations
            AppLog.info("RadioRepository: Loaded total ${sortedStations.size} radio stations")
            OperationResult.Success(sortedStations)

        } catch (e: Exception) {
            ErrorLogger.logError(AppLog, e, "RadioRepository: Failed to load stations", emptyArray<Any>(), e)
        }
    }

}
