/*
 * Fetches the karaoke letter index and paged karaoke song lists from the remote API through
 * ApiClient, sending the token from the injected SessionStore as a Bearer header, and wraps each
 * outcome in OperationResult. The letter index goes into a companion-level cache shared by every
 * instance, so after one fetch that returns data, getAbc answers from memory. Both fetches follow
 * the same path: require a token, call the service, and turn a missing payload into either a
 * StalkerRecovery error or an empty success. An HTTP failure becomes Failure with the code and
 * error body, and any thrown exception is handed to ErrorLogger, whose return value becomes the
 * result.
 */
package app.vod

import app.log.AppLog
import app.log.ErrorLogger
import app.network.ApiClient
import app.playback2.OperationResult
import app.playback2.SessionStore
import com.elrenix.tvplayer.data.models.KaraokeAbcItem
import com.elrenix.tvplayer.data.models.KaraokeSong
import com.elrenix.tvplayer.data.models.KaraokeSongListResult

class KaraokeRepository(
    private val authProvider: SessionStore
) {

    companion object {

        /**
         * Written only by getSongs, and only for the first unfiltered page; it lives in the
         * companion, so all instances share it.
         */
        @Volatile
        private var cachedSongs: List<KaraokeSong>? = null

        /**
         * Public and shared across instances; null means no list has been stored yet, so getAbc
         * goes to the network.
         */
        @Volatile
        var cachedAbcItems: List<KaraokeAbcItem>? = null
    }

    suspend fun getAbc(): OperationResult<List<KaraokeAbcItem>> {
        return try {
            // The return inside let leaves getAbc itself, so a cached list skips the token check
            // entirely.
            cachedAbcItems?.let { cached ->
                AppLog.info("KaraokeRepository: Returning cached ABC list")
                return OperationResult.Success(cached)
            }
            val token = authProvider.getToken()
            if (token == null) {
                AppLog.warn("KaraokeRepository: No token available")
                return OperationResult.Failure(Exception("No authentication token"))
            }
            AppLog.info("KaraokeRepository: Fetching ABC list")
            val response = ApiClient.getService().getKaraokeAbc(
                "karaoke",
                "get_abc",
                "1-xml",
                "Bearer $token"
            )
            if (response.isSuccessful && response.body() != null) {
                // The !! cannot fail here because the body was checked for null on the line above.
                val items = response.body()!!.js
                if (items != null) {
                    AppLog.info("KaraokeRepository: Fetched ${items.size} ABC items")
                    cachedAbcItems = items
                    OperationResult.Success(items)
                } else {
                    // A null js payload during recovery is reported as a recovery error, not an
                    // empty list, so callers can tell the two cases apart.
                    if (StalkerRecovery.isRecovering()) {
                        return StalkerRecovery.recoveryError("get_abc_karaoke")
                    }
                    AppLog.info("KaraokeRepository: No ABC data available")
                    // The empty list is not cached, so the next call asks the server again.
                    OperationResult.Success(emptyList())
                }
            } else {
                val errorMsg = "Failed to fetch ABC: ${response.code()} - ${response.errorBody()?.string()}"
                AppLog.warn(errorMsg)
                OperationResult.Failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            ErrorLogger.logError(AppLog, e, "KaraokeRepository: Error fetching ABC", emptyArray<Any>(), e)
        }
    }

    /**
     * The arguments go to the service unchanged; cachedSongs is refreshed only for page 1, letter
     * "*" and fav 0, whatever sortBy is.
     */
    suspend fun getSongs(
        page: Int,
        fav: Int,
        letter: String,
        sortBy: String
    ): OperationResult<KaraokeSongListResult> {
        return try {
            val token = authProvider.getToken()
            if (token == null) {
                AppLog.warn("KaraokeRepository: No token available")
                return OperationResult.Failure(Exception("No authentication token"))
            }
            AppLog.info("KaraokeRepository: Fetching songs - letter=$letter, page=$page, fav=$fav, sortBy=$sortBy")
            val response = ApiClient.getService().getKaraokeSongs(
                "karaoke",
                "get_ordered_list",
                sortBy,
                letter,
                fav,
                page,
                "1-xml",
                "Bearer $token"
            )
            if (response.isSuccessful && response.body() != null) {
                val jsData = response.body()!!.js
                if (jsData != null) {
                    val songs = jsData.data
                    // totalItems is the server's count across all pages, which can exceed
                    // songs.size for a single page.
                    val totalItems = jsData.getTotalItemsInt()
                    AppLog.info("KaraokeRepository: Fetched ${songs.size} songs, total=$totalItems")
                    if (page == 1 && letter == "*" && fav == 0) {
                        cachedSongs = songs
                    }
                    OperationResult.Success(KaraokeSongListResult(songs, totalItems))
                } else {
                    if (StalkerRecovery.isRecovering()) {
                        return StalkerRecovery.recoveryError("get_ordered_list_karaoke")
                    }
                    AppLog.info("KaraokeRepository: No songs available (API returned js:false)")
                    // An empty page is reported with a total of 0, so paging callers see nothing
                    // left to load.
                    OperationResult.Success(KaraokeSongListResult(emptyList(), 0))
                }
            } else {
                val errorMsg = "Failed to fetch songs: ${response.code()} - ${response.errorBody()?.string()}"
                AppLog.warn(errorMsg)
                OperationResult.Failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            ErrorLogger.logError(AppLog, e, "KaraokeRepository: Error fetching songs", emptyArray<Any>(), e)
        }
    }
}
