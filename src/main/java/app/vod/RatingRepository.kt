/*
 * Looks up enriched ratings for VOD ids in a shared RatingCache and fetches only the misses from
 * the ratings batch endpoint through BillingClient. Callers must set cache, apiConfig and mac
 * first: with no cache every lookup returns nothing, and with no config or MAC only cached data
 * comes back. Each fetched id is stored as a usable rating or as a notFound marker. Auth and 404
 * errors write suppressedUntil, which blocks network calls from later requests for 30 minutes.
 */
package app.vod

import android.util.Log
import app.log.AppLog
import app.network.BillingClient
import app.playback2.ActivationManager
import app.playback2.RatingCache
import com.elrenix.tvplayer.data.models.EnrichedRating
import com.elrenix.tvplayer.data.models.RatingsRequest
import java.util.concurrent.TimeUnit

/**
 * Repository for enriched rating data.
 * 
 * Check cache first, fall back to API.
 */
object RatingRepository {
    
    @JvmField
    @Volatile
    var cache: RatingCache? = null
    
    @JvmField
    @Volatile
    var apiConfig: ActivationManager? = null
    
    @JvmField
    @Volatile
    var mac: String = ""
    
    /**
     * Epoch milliseconds; while the clock is before this value no network call is made, so the
     * default of zero never suppresses.
     */
    @JvmField
    @Volatile
    var suppressedUntil: Long = 0L
    
    /**
     * Set true by the first batch response, whether it succeeded or failed, and used only to log
     * that first outcome once.
     */
    @JvmField
    @Volatile
    var enrichmentActive = false
    
    /**
     * Cache-only enrichment lookup; never touches the network.
     * Expired memory entries are evicted and reported as missing.
     */
    @JvmStatic
    fun getCachedRating(vodId: String): EnrichedRating? {
        val ratingCache = cache ?: return null
        // Reads memoryCache directly, so the notFound markers written by getEnrichedRatings come
        // back here as non-null entries.
        val memoryEntry = ratingCache.memoryCache[vodId] ?: return null
        
        // Only the memory entry is removed here; the disk copy written by writeToDisk is left in
        // place.
        if (RatingCache.isExpired(memoryEntry)) {
            ratingCache.memoryCache.remove(vodId)
            return null
        }
        
        return memoryEntry
    }
    
    /**
     * Get enriched rating for a single VOD item via [getEnrichedRatings].
     * 
     * @param vodId Portal vod_id
     * @return EnrichedRating or null if no data available
     */
    suspend fun getEnrichedRating(vodId: String): EnrichedRating? {
        // Null whenever the batch lookup leaves this id out: no cache, suppression, no MAC, a
        // failed fetch or a notFound marker.
        return getEnrichedRatings(listOf(vodId))[vodId]
    }
    
    /**
     * Returns cache hits plus any usable ratings fetched now, keyed by vodId; ids without data are
     * simply absent.
     */
    suspend fun getEnrichedRatings(vodIds: List<String>): Map<String, EnrichedRating> {
        val ratingCache = cache ?: return emptyMap()

        val cached = mutableMapOf<String, EnrichedRating>()
        val missing = mutableListOf<String>()

        // Check cache for each vodId
        for (vodId in vodIds) {
            // The lambda returns Unit, which is non-null, so an id is added to missing only when
            // cache.get returns null.
            ratingCache.get(vodId)?.let {
                cached[vodId] = it
            } ?: missing.add(vodId)
        }
        
        Log.w("RatingRepo", "Cache: ${cached.size} hits, ${missing.size} misses out of ${vodIds.size}")

        if (missing.isEmpty()) return cached
        
        // Check suppression
        if (System.currentTimeMillis() < suppressedUntil) {
            // Integer division truncates, so 90,500 ms remaining logs as 90s.
            val remainingSeconds = (suppressedUntil - System.currentTimeMillis()) / 1000
            Log.w("RatingRepo", "SUPPRESSED: ${remainingSeconds}s remaining, returning ${cached.size} cached, skipping ${missing.size} network")
            return cached
        }
        
        val config = apiConfig ?: return cached
        val authMac = config.getMacAddress() ?: return cached

        // Fetch missing ids from the API in batches of 50
        missing.chunked(50).forEach { chunk ->
            try {
                val request = RatingsRequest(chunk, authMac, mac)
                // The URL is used only in the log line below; the request itself goes through
                // getService().
                val baseUrl = BillingClient.portal?.getActivePortalUrl() ?: "https://portal.example"
                Log.w("RatingRepo", "Calling: ${baseUrl}api/v1/ratings/batch.php with ${chunk.size} vodIds, MAC=${authMac.take(8)}...")

                val response = BillingClient.getService().getRatingsBatch(request)

                if (response.isSuccessful) {
                    val ratings = response.body()?.data?.ratings
                    // If the body's success flag is not true or ratings is null, the chunk adds
                    // nothing and writes no markers.
                    if (response.body()?.success == true && ratings != null) {
                        val usableNow = mutableMapOf<String, EnrichedRating>()
                        val negative = mutableListOf<String>()

                        chunk.forEach { vodId ->
                            val item = ratings[vodId]
                            if (item != null && item.hasUsableData()) {
                                val enriched = item.toEnrichedRating(vodId)
                                usableNow[vodId] = enriched
                                cached[vodId] = enriched
                            } else {
                                negative.add(vodId)
                            }
                        }

                        if (usableNow.isNotEmpty()) ratingCache.putAll(usableNow)
                        // Markers bypass putAll and go straight to memory and disk, and they are
                        // not added to the returned map.
                        if (negative.isNotEmpty()) {
                            // Cache a no-data marker for ids the API has nothing for
                            val now = System.currentTimeMillis()
                            negative.forEach { vodId ->
                                val noData = EnrichedRating(vodId = vodId, notFound = true, cachedAtMs = now)
                                ratingCache.memoryCache.put(vodId, noData)
                                ratingCache.writeToDisk(vodId, noData)
                            }
                        }

                        if (!enrichmentActive) {
                            enrichmentActive = true
                            Log.w("RatingRepo", "Enrichment ACTIVE: first batch OK")
                        }
                        Log.w("RatingRepo", "Batch: ${usableNow.size} enriched, ${negative.size} not found")
                    }
                } else {
                    // Reading the error body can throw, so it is guarded and cut to 200 characters
                    // for logging.
                    val errorBody = try {
                        response.errorBody()?.string()?.take(200) ?: "no body"
                    } catch (_: Exception) {
                        "unreadable"
                    }

                    if (!enrichmentActive) {
                        enrichmentActive = true
                        Log.w("RatingRepo", "Enrichment FAILED on first fetch: HTTP ${response.code()} - $errorBody")
                    }
                    Log.w("RatingRepo", "Batch failed: ${response.code()} - $errorBody")
                    // A 404, 401 or 403 suppresses for 30 minutes (now plus 1,800,000 ms) and
                    // skips the remaining chunks. A 429 also stops at once but sets no
                    // suppression, so the next call tries again. Any other code lets the loop go
                    // on to the next chunk.
                    when (response.code()) {
                        404 -> {
                            Log.w("RatingRepo", "Suppressed for 30 min (code=404)")
                            AppLog.warn("RatingRepository: Endpoint not found (404), suppressing for 30 min")
                            suppressedUntil = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30L)
                            return cached
                        }
                        401, 403 -> {
                            Log.w("RatingRepo", "Suppressed for 30 min (code=${response.code()})")
                            AppLog.warn("RatingRepository: Auth error ${response.code()}, suppressing for 30 min")
                            suppressedUntil = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30L)
                            return cached
                        }
                        429 -> {
                            AppLog.warn("RatingRepository: Rate limited (429), stopping batch")
                            return cached
                        }
                        else -> AppLog.warn("RatingRepository: Batch fetch failed with ${response.code()}")
                    }
                }
            } catch (e: Exception) {
                // An exception abandons only the current chunk, and the loop moves on to the next
                // one.
                AppLog.error(e, "RatingRepository: Batch fetch error")
            }
        }

        // Holds the cache hits plus every usable rating gathered from the chunks that succeeded.
        return cached
    }
}
