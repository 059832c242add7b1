package app.vod

import com.elrenix.tvplayer.data.models.VodFileOption
import com.elrenix.tvplayer.data.models.VodFileOptionsData
import com.elrenix.tvplayer.data.models.VodFileOptionsResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.jvm.internal.Ref
import app.log.AppLog
import app.network.ApiClient
import app.playback2.OperationResult
import app.playback2.SessionStore
import com.elrenix.tvplayer.data.models.VodListResult
import retrofit2.Response

class VodRepository(private val sessionStore: SessionStore) {

    /**
     * VOD geo probe. The calls carry X-Probe-Bypass so the recovery interceptors don't take a
     * js:false answer for a dead session; live-TV genres answering proves the session works.
     */
    suspend fun getVodAvailability(): VodAvailability {
        val token = sessionStore.getToken()
        if (token.isNullOrEmpty()) return VodAvailability.UNKNOWN
        return try {
            val service = ApiClient.getService()
            val authorization = "Bearer " + token
            val vod = service.getVodCategories("vod", "get_categories", authorization, "1")
            if (!vod.isSuccessful) return VodAvailability.UNKNOWN
            if (vod.body()?.js != null) return VodAvailability.WORKING
            val live = service.getTvGenres("itv", "get_genres", authorization, "1")
            if (live.isSuccessful && live.body()?.js != null) VodAvailability.RESTRICTED else VodAvailability.UNKNOWN
        } catch (e: Exception) {
            AppLog.warn("VodRepository: VOD availability probe failed: " + e.message)
            VodAvailability.UNKNOWN
        }
    }

    /** First page of the portal's VOD search for [name]. */
    suspend fun searchVodByName(name: String): OperationResult<VodListResult> {
        return try {
            val response = ApiClient.getService().searchVod("vod", "get_ordered_list", 0, 0, 0, 0, "*", 0, "added", 0, 0, 1, "1-xml", "*", "*", "*", name, "Bearer " + sessionStore.getToken())
            val js = response.body()?.js
            if (response.isSuccessful && js != null) OperationResult.Success(VodListResult(js.data, js.totalItems))
            else OperationResult.Failure(Exception("VOD search failed: HTTP " + response.code()))
        } catch (e: Exception) {
            OperationResult.Failure(e)
        }
    }
    
    // Fetches pages 2..totalPages concurrently; a page that failed marks the listing as incomplete.
    private suspend fun CoroutineScope.fetchPages(
        totalPages: Int,
        tmdbId: String,
        season: Int,
        episode: Int,
        token: String,
        hadFailures: Ref.BooleanRef,
        options: MutableList<VodFileOption>
    ): Unit {
        val requests = arrayListOf<Deferred<List<VodFileOption>?>>()
        // Empty when totalPages is below 2, so no request is made and neither the flag nor the
        // list changes.
        val pages = 2..totalPages
        val pageIterator = pages.iterator()
        while (pageIterator.hasNext()) {
            val page = pageIterator.next()
            // Every page request starts before any is awaited, so pages load concurrently in the
            // caller's scope.
            val request = async { fetchPage(tmdbId, season, episode, page, token) }
            requests.add(request)
        }
        // Results come back in request order, so options are appended in ascending page order.
        val results = requests.awaitAll()
        val resultIterator = results.iterator()
        while (resultIterator.hasNext()) {
            val pageOptions = resultIterator.next()
            // A failed page only sets the flag; the other pages' options are still kept.
            if (pageOptions == null) {
                hadFailures.element = true
            } else {
                options.addAll(pageOptions)
            }
        }
    }
    
    /**
     * Returns null instead of throwing on a non-2xx status, a missing body or js, or an exception.
     */
    private suspend fun fetchPage(
        tmdbId: String,
        season: Int,
        episode: Int,
        page: Int,
        token: String
    ): List<VodFileOption>? {
        try {
            val service = ApiClient.getService()
            val authorization = "Bearer " + token
            val response: Response<VodFileOptionsResponse> = service.getVodFileOptions("vod", "get_ordered_list", tmdbId, season, episode, "*", 0, "added", 0, 0, page, 0, "1-xml", authorization)
            val isSuccessful = response.isSuccessful()
            if (isSuccessful) {
                val js: VodFileOptionsData? = response.body()?.js
                if (js == null) {
                    AppLog.warn("VodRepository: Page " + page + " returned js:false")
                    return null
                }
                AppLog.info("VodRepository: Page " + page + " returned " + js.data.size + " items")
                return js.data
            }
            AppLog.warn("VodRepository: Failed to fetch page " + page + ": " + response.code())
            return null
        } catch (e: Exception) {
            AppLog.error(e = e, msg = "VodRepository: Error fetching page " + page)
            return null
        }
    }
}
