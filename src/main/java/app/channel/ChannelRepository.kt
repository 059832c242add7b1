/*
 * Loads TV genres and channels from the portal API with a bearer token, and resolves a channel's
 * command into a playable URL. Each fetch runs on the IO dispatcher and turns HTTP errors, missing
 * tokens and thrown exceptions into a failed Result instead of throwing. All cached state lives in
 * the companion object, so every repository instance shares it. A successful fetch updates the
 * working caches. loadSessionSnapshot runs both fetches together under a mutex to build a stable
 * session snapshot, and preloadChannelData and refreshChannels are guarded entry points over these
 * fetches.
 */
package app.channel

import android.os.SystemClock
import android.util.Log
import app.log.AppLog
import app.network.ApiClient
import app.playback2.SessionStore
import app.vod.RecoveryInProgressException
import app.vod.StalkerRecovery
import com.elrenix.tvplayer.data.models.Channel
import com.elrenix.tvplayer.data.models.ChannelGenre
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Repository for fetching TV channels and genres from the API.
 *
 * - Genres and channels are fetched in parallel for the session snapshot
 * - Channels are pre-grouped by genre
 */
class ChannelRepository(
    private val sessionManager: SessionStore
) {

    /**
     * A getter rather than a stored value, so each call reads whatever ApiClient.apiService holds
     * at that moment.
     */
    private val apiService get() = ApiClient.apiService

    suspend fun fetchGenres(): Result<List<ChannelGenre>> = withContext(Dispatchers.IO) {
        try {
            // With no token the method returns a "No token" failure without any network call.
            val token = sessionManager.getToken()
                ?: return@withContext Result.failure(Exception("No token"))

            val response = apiService.getTvGenres("itv", "get_genres", "Bearer $token", null)

            if (response.isSuccessful) {
                val body = response.body()
                val js = body?.js
                // A missing genre list while a redirect is pending is reported as a failure, not as empty
                if (js == null && body != null && StalkerRecovery.isRecovering()) {
                    // Only a non-null body with a null js list during recovery takes this path; a
                    // null body, or a null js list outside recovery, falls through and becomes an
                    // empty list.
                    Log.w("ShowBoxRecovery", "js_null_during_pending_redirect action=get_genres_tv")
                    return@withContext Result.failure(RecoveryInProgressException("get_genres_tv"))
                }
                val rawGenres = js.orEmpty()
                // The entry with id "*" is dropped. For example, 12 raw genres including "*" leave
                // 11.
                val genres = rawGenres.filter { it.id != "*" }
                AppLog.d("ChannelRepository: Fetched ${rawGenres.size} genres, filtered to ${genres.size} (removed 'All' genre with id='*')")
                // Writes the shared companion cache, so every repository instance sees the latest
                // successful genre list.
                _genres = genres
                Result.success(genres)
            } else {
                val errorBody = response.errorBody()?.string()
                Log.w("ChannelRepository", "fetch_genres_failed http=${response.code()} body_len=${errorBody?.length ?: 0}")
                Result.failure(Exception("Failed to fetch genres: $errorBody"))
            }
        } catch (e: Exception) {
            Log.e("ChannelRepository", "fetch_genres_failed exception=${e.javaClass.simpleName} msg=${e.message}")
            Result.failure(e)
        }
    }

    suspend fun fetchChannels(): Result<List<Channel>> = withContext(Dispatchers.IO) {
        try {
            val token = sessionManager.getToken()
                ?: return@withContext Result.failure(Exception("No token"))

            val response = apiService.getTvChannels(
                "itv",
                "get_all_channels", null, null, 0, 1, 0, null,
                "Bearer $token"
            )

            if (response.isSuccessful) {
                val body = response.body()
                val data = body?.js?.data
                // Same rule as for genres: a missing data list while recovery is pending is a
                // RecoveryInProgressException failure, otherwise it becomes an empty list.
                if (data == null && body != null && StalkerRecovery.isRecovering()) {
                    Log.w("ShowBoxRecovery", "js_null_during_pending_redirect action=get_all_channels")
                    return@withContext Result.failure(RecoveryInProgressException("get_all_channels"))
                }
                val rawChannels = data.orEmpty()

                // Convert to Channel models in parallel batches for large lists
                val channels = if (rawChannels.size > 500) {
                    // Lists over 500 are split into chunks converted concurrently as children of
                    // the withContext scope. For example, 1200 items give chunks of 500, 500 and
                    // 200. awaitAll returns results in chunk order, so flatten keeps the server
                    // order.
                    rawChannels.chunked(500).map { chunk ->
                        async { chunk.map { it.toChannel() } }
                    }.awaitAll().flatten()
                } else {
                    rawChannels.map { it.toChannel() }
                }

                // groupBy keeps each genre's channels in list order. This working map is separate
                // from the session snapshot map built in loadSessionSnapshot.
                channelsByGenre = channels.groupBy { it.genreId }

                _channels = channels
                // elapsedRealtime is a monotonic clock since boot, so wall-clock changes do not
                // affect this timestamp.
                lastLoadTime = SystemClock.elapsedRealtime()
                AppLog.d("ChannelRepository: Fetched ${channels.size} channels")
                Result.success(channels)
            } else {
                val errorBody = response.errorBody()?.string()
                AppLog.w("ChannelRepository: Failed to fetch channels: $errorBody")
                Result.failure(Exception("Failed to fetch channels: $errorBody"))
            }
        } catch (e: Exception) {
            Log.e("ChannelRepository", "fetch_channels_failed exception=${e.javaClass.simpleName} msg=${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Get the playback link for a channel.
     * A cmd that is already an http(s) URL is used directly; otherwise create_link is requested.
     */
    suspend fun getPlaybackLink(cmd: String): Result<String> = withContext(Dispatchers.IO) {
        try {
            AppLog.d("ChannelRepository: Processing playback for cmd='$cmd'")

            // If cmd is already a full URL, use it directly
            if (cmd.startsWith("http://") || cmd.startsWith("https://")) {
                AppLog.d("ChannelRepository: Using direct stream URL from cmd field (no create_link needed for TV)")
                // An http or https command is returned unchanged, without a token check or an API
                // request.
                return@withContext Result.success(cmd)
            }

            // Fallback: If cmd is not a URL, try create_link
            val token = sessionManager.getToken()
                ?: return@withContext Result.failure(Exception("No token"))

            AppLog.d("ChannelRepository: cmd is not a direct URL, falling back to create_link API")

            val response = apiService.getTvLink(
                "itv",
                "create_link",
                cmd,
                "undefined",
                0,
                "1-xml",
                "Bearer $token"
            )

            if (response.isSuccessful) {
                val link = response.body()?.js
                // An error field in the body is a failure even when HTTP succeeded, and it is
                // checked before the URL.
                if (link?.error != null) {
                    AppLog.w("ChannelRepository: API returned error: ${link.error}")
                    return@withContext Result.failure(Exception("Link error: ${link.error}"))
                }

                // A null body, a null js or a null cmd all collapse to an empty string, which is
                // then reported as "Empty playback URL".
                val playbackUrl = link?.cmd ?: ""
                if (playbackUrl.isNotEmpty()) {
                    AppLog.d("ChannelRepository: Got playback link from API")
                    Result.success(playbackUrl)
                } else {
                    AppLog.w("ChannelRepository: Empty playback URL")
                    Result.failure(Exception("Empty playback URL"))
                }
            } else {
                AppLog.w("ChannelRepository: Failed to get playback link: ${response.errorBody()?.string()}")
                Result.failure(Exception("Failed to get playback link"))
            }
        } catch (e: Exception) {
            AppLog.e(e, "ChannelRepository: Error getting playback link")
            Result.failure(e)
        }
    }

    /**
     * Static, process-wide state shared by all ChannelRepository instances; clear() resets most of
     * it.
     */
    companion object {
        // In-memory cache for channels to avoid repeated fetches
        @Volatile private var _genres: List<ChannelGenre>? = null
        @Volatile private var _channels: List<Channel>? = null
        /**
         * Grouping of the latest fetched channel list, replaced on every successful fetchChannels.
         */
        @Volatile private var channelsByGenre: Map<String, List<Channel>>? = null
        /**
         * Set and reset by preloadChannelData, which uses it to skip overlapping non-forced
         * preloads.
         */
        @Volatile private var preloading = false

        // Timestamp of last channel load
        @Volatile private var lastLoadTime: Long = 0L

        /**
         * Reset by clear().
         */
        @Volatile private var channelsLoaded = false

        // Timestamp used to throttle refresh requests
        @Volatile private var lastRefreshTime: Long = 0L

        // Session-based snapshot for stable channel lists
        @Volatile private var sessionChannelsByGenre: Map<String, List<Channel>>? = null
        /**
         * Genre half of the session snapshot. It is replaced only when a snapshot load gets
         * non-empty genres and channels.
         */
        @Volatile private var sessionGenres: List<ChannelGenre>? = null
        /**
         * Channel ids from the snapshot, held as a HashSet so isChannelCached does a constant-time
         * lookup.
         */
        @Volatile private var sessionChannelIds: Set<String>? = null
        /**
         * A public JVM field that isChannelCached requires to be true; clear() sets it back to
         * false.
         */
        @JvmField @Volatile var snapshotLoaded = false
        /**
         * Lets refreshChannels claim the refresh slot atomically, so only one refresh runs at a
         * time.
         */
        private val refreshing = AtomicBoolean(false)
        /**
         * Both public accessors expose the session snapshot, not the working caches filled by each
         * fetch.
         */
        val cachedGenreList: List<ChannelGenre>? get() = sessionGenres
        val cachedChannelsByGenre: Map<String, List<Channel>>? get() = sessionChannelsByGenre
        private val sessionMutex = Mutex()

        /**
         * Whether a channel from the session snapshot is missing from the current
         * in-memory channel list (no network call).
         */
        fun isChannelCached(channelId: String): Boolean {
            if (!snapshotLoaded) return false
            val channels = _channels ?: return false
            val sessionIds = sessionChannelIds ?: return false
            // Gives up when the current list is under 90% of the snapshot size. For example, with
            // 1000 snapshot ids, 899 current channels is below 900, so the method returns false.
            if (channels.size < sessionIds.size * 0.9) return false
            // True only for an id that is in the snapshot but absent from the current list; the
            // none scan is linear in the channel count.
            return channelId in sessionIds && channels.none { it.id == channelId }
        }

        /**
         * Clear the in-memory channel caches and the session snapshot.
         */
        fun clear() {
            preloading = false
            _genres = null
            _channels = null
            lastLoadTime = 0L
            lastRefreshTime = 0L
            channelsLoaded = false
            sessionChannelsByGenre = null
            sessionGenres = null
            sessionChannelIds = null
            snapshotLoaded = false
            Log.w("ServerReset", "ChannelRepository cache cleared")
            AppLog.d("ChannelRepository: Cache cleared")
        }
    }

    suspend fun loadSessionSnapshot(force: Boolean): Boolean {
        // Fast path without the lock when a snapshot already exists and no reload is forced.
        if (!force && sessionChannelsByGenre != null && sessionGenres != null) return true
        return sessionMutex.withLock {
            // Checked again after taking the mutex, so callers that queued behind a load reuse its
            // result instead of fetching again.
            if (!force && sessionChannelsByGenre != null && sessionGenres != null) return@withLock true
            // Genres and channels are fetched concurrently. Failures become null through
            // getOrNull, and each fetch also refreshes the working caches as a side effect.
            val (genres, channels) = coroutineScope {
                val genresJob = async {
                    val result = fetchGenres()
                    result.getOrNull()
                }
                val channelsJob = async {
                    val result = fetchChannels()
                    result.getOrNull()
                }
                Pair(genresJob.await(), channelsJob.await())
            }
            // An empty list counts as failure. For example, 20 genres with 0 channels keep the
            // previous snapshot, and the result is true only if one existed.
            if (genres.isNullOrEmpty() || channels.isNullOrEmpty()) {
                Log.w("ChannelRepository", "session_snapshot_kept_prev force=$force genresEmpty=${genres.isNullOrEmpty()} channelsEmpty=${channels.isNullOrEmpty()}")
                return@withLock sessionChannelsByGenre != null && sessionGenres != null
            }
            sessionGenres = genres
            sessionChannelsByGenre = channels.groupBy { it.genreId }
            // Built from the same list as the grouping, so the ids and groups describe the same
            // fetch.
            sessionChannelIds = channels.mapTo(HashSet()) { it.id }
            Log.w("ChannelRepository", "session_snapshot_captured force=$force channels=${channels.size} genres=${genres.size}")
            true
        }
    }

    suspend fun preloadChannelData(force: Boolean): Boolean {
        // Skip if already preloading or data exists
        if (!force && (preloading || _genres != null && _channels != null)) {
            AppLog.d("ChannelRepository: Skipping preload (already loading or cached)")
            return sessionChannelsByGenre != null && sessionGenres != null
        }

        preloading = true
        AppLog.d("ChannelRepository: Starting channel preload (forceFresh=$force)...")

        return try {
            val loaded = loadSessionSnapshot(force)
            AppLog.d("ChannelRepository: Preload complete - ${sessionGenres?.size} genres, ${sessionChannelsByGenre?.size} genre-groups")
            loaded
        } finally {
            // The finally block clears the flag even when the load throws or is cancelled, so
            // later preloads are not blocked forever.
            preloading = false
        }
    }

    suspend fun refreshChannels(force: Boolean): Boolean {
        // Non-forced calls are throttled to one per 30 s of elapsed time. For example, a refresh
        // at 100000 ms blocks calls until 130000 ms.
        if (!force && SystemClock.elapsedRealtime() - lastRefreshTime < 30_000L) {
            return false
        }
        // A concurrent caller gets false at once instead of waiting for the running refresh.
        if (!refreshing.compareAndSet(false, true)) {
            return false
        }
        return try {
            // Only the working channel caches are updated; the session snapshot stays as it was.
            val refreshResult = fetchChannels()
            // The timestamp is recorded after the fetch whether it succeeded or not, so a failed
            // refresh also starts the 30 s throttle.
            lastRefreshTime = SystemClock.elapsedRealtime()
            val ok = refreshResult.isSuccess
            Log.w("ChannelRepository", "channel_refresh force=$force result=$ok")
            ok
        } finally {
            // The finally block releases the refresh slot even when the fetch throws or is
            // cancelled.
            refreshing.set(false)
        }
    }
}
