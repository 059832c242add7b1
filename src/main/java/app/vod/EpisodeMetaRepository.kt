/*
 * Fetches per-season episode metadata from the billing service and caches it in two layers: an
 * LruCache in memory and JSON files under the app cache dir. It also sends one-shot requests that
 * warm backend episode stills. Both paths need session and deviceId to be set, and appContext
 * enables the disk layer. Entries are scoped by a namespace hashed from the portal URL and token,
 * so a different portal or account reads separate entries. getSeasonMeta reads memory, then disk,
 * then requests only episode numbers not yet covered, and mergeAndCache folds the reply into both
 * layers.
 */
package app.vod

import android.content.Context
import android.util.Log
import android.util.LruCache
import app.log.AppLog
import app.network.BillingClient
import app.playback2.ActivationManager
import com.google.gson.Gson
import com.elrenix.tvplayer.data.models.EpisodeMetaData
import com.elrenix.tvplayer.data.models.EpisodeMetaEntry
import com.elrenix.tvplayer.data.models.EpisodeMetaRequest
import com.elrenix.tvplayer.data.models.EpisodeStillsPrewarmItem
import com.elrenix.tvplayer.data.models.EpisodeStillsPrewarmRequest
import com.elrenix.tvplayer.data.models.PrewarmSeason
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject

object EpisodeMetaRepository {

    // deviceId is an in-memory field.
    @Volatile var session: ActivationManager? = null
    /**
     * Sent as appSignature in both requests; while it is blank, prewarmStills and getSeasonMeta
     * return without doing anything.
     */
    @JvmField @Volatile var deviceId: String = ""

    // Application context — used for disk cache path.
    @Volatile var appContext: Context? = null

    /**
     * SupervisorJob keeps one failed prewarm from cancelling the scope, so later launches still
     * run on the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val gson  = Gson()

    // ── Token ─────────────────────────────────────────────────────────────

    @JvmStatic fun getToken(): String? =
        session?.macAddress?.takeIf { it.isNotBlank() }

    /**
     * Returns the first 16 hex characters (8 bytes) of SHA-256 over "portal|token". It returns an
     * empty string when there is no token or hashing throws, and callers treat empty as a reason
     * to stop. Trailing slashes are trimmed, so a portal URL with and without one maps to the same
     * namespace.
     */
    private fun cacheNamespace(): String {
        val t = getToken() ?: return ""
        val portal = (BillingClient.portal?.activePortalUrl
            ?: "https://portal.example").trimEnd('/')
        return try {
            val bytes = MessageDigest.getInstance("SHA-256")
                .digest("$portal|$t".toByteArray())
            bytes.joinToString("") { "%02x".format(it) }.take(16)
        } catch (_: Exception) {
            ""
        }
    }

    /** Cache key for an episode still, scoped to the current namespace. */
    @JvmStatic fun stillCacheKey(season: Int, episode: Int, vodId: String): String =
        "epstill:${cacheNamespace()}:$vodId:$season:$episode"

    // ── Stills prewarm ──────────────────────────────────────────────────────
    //
    // Fires once per vod item and namespace to warm the backend still cache.
    // The response is not consumed.
    //
    // Dedup: prewarmedIds per namespace prevents re-prewarm for the same vod item.

    // namespace → vodIds already prewarmed in that namespace
    private val prewarmedIds: HashMap<String, MutableSet<String>> = HashMap()

    /**
     * Fires a background prewarm request to warm the backend still cache for [vodId].
     * No-op when [vodId] is not numeric, [seasons] is empty, namespace, device id or token
     * is missing, or the vod item was already prewarmed.
     */
    fun prewarmStills(
        vodId:    String,
        imdbId:   String?,
        tmdbId:   String?,
        seasons:  List<PrewarmSeason>
    ) {
        // These checks run before the dedup set is touched, so a rejected call does not mark the
        // vod item as prewarmed.
        if (!vodId.matches(numericIdPattern)) return
        if (seasons.isEmpty()) return
        val ns = cacheNamespace(); if (ns.isEmpty()) return
        if (deviceId.isBlank()) return
        val token = getToken() ?: return

        // The vod id is recorded before the request is sent, so a prewarm that fails or times out
        // is not retried for that item and namespace while the process lives. Access to the map is
        // guarded by locking the map itself.
        synchronized(prewarmedIds) {
            val set = prewarmedIds.getOrPut(ns) { mutableSetOf() }
            if (!set.add(vodId)) return   // already prewarmed
        }

        scope.launch {
            try {
                // On timeout withTimeoutOrNull yields null instead of throwing, so only network or
                // service errors reach the catch block.
                withTimeoutOrNull(8_000) {
                    BillingClient.getService().prewarmEpisodeStills(
                        EpisodeStillsPrewarmRequest(
                            items = listOf(EpisodeStillsPrewarmItem(
                                vodId   = vodId,
                                oName   = imdbId?.takeIf { it.isNotBlank() },
                                year    = tmdbId?.takeIf { it.isNotBlank() },
                                seasons = seasons
                            )),
                            macAddress   = token,
                            appSignature = deviceId
                        )
                    )
                }
                // Fire-and-forget: response is not stored.
            } catch (e: Exception) {
                AppLog.error("EpisodeMetaRepository: stills prewarm failed (${e.message}) — ignored")
            }
        }
    }

    // ── Episode metadata ───────────────────────────────────────────────────────

    /**
     * Get episode metadata for a season. Returns covered episodes from cache (memory → disk → API).
     * Incremental: only fetches uncovered episode IDs.
     * [vodId]         — voditem ID, sent as `id` in the request body.
     * [imdbId]/[tmdbId] — optional keys, sent only when not blank.
     */
    suspend fun getSeasonMeta(
        vodId:      String,
        season:     Int,
        episodeIds: List<Int>,
        imdbId:     String?,
        tmdbId:     String?
    ): EpisodeMetaData? {
        // Every guard returns null, which callers receive the same way as "no metadata".
        if (!vodId.matches(numericIdPattern) || season <= 0) return null

        val ns = cacheNamespace(); if (ns.isEmpty()) return null
        val token = getToken() ?: return null
        if (deviceId.isBlank()) return null

        // Example: [3, 1, 3, 0, -2, 5] becomes [3, 1, 5]; at most 200 ids are kept.
        val requested   = episodeIds.distinct().filter { it > 0 }.take(200)
        if (requested.isEmpty()) return null

        // Same key form that mergeAndCache writes; vod 42, season 3 gives "<ns>:42:s3".
        val key      = "$ns:$vodId:s$season"

        var cached: CachedSeasonMeta? = null

        // Memory
        val now = System.currentTimeMillis()
        cached = memoryCache.get(key)
        if (cached != null) {
            val ttl = if (cached.complete) SEASON_TTL_MS else INCOMPLETE_TTL_MS
            if ((now - cached.cachedAtMs) > ttl && cached.data.episodes.isEmpty()) memoryCache.remove(key)
        } else {
            // Disk
            val file = cacheFile(season, ns, vodId)
            // A missing or unreadable file leaves cached null, so the episodes are fetched as if
            // never cached.
            if (file != null && file.isFile) {
                try {
                    val wrapper = JSONObject(file.readText())
                    val dataStr = wrapper.optString("data")
                    // The data field holds Gson JSON nested as a string, matching how
                    // mergeAndCache writes it.
                    val data    = if (dataStr.isNotEmpty()) gson.fromJson(dataStr, EpisodeMetaData::class.java) else EpisodeMetaData()
                    val coveredArr = wrapper.optJSONArray("covered")
                    val covered = mutableSetOf<Int>()
                    if (coveredArr != null) for (i in 0 until coveredArr.length()) covered.add(coveredArr.getInt(i))
                    val at   = wrapper.optLong("cachedAtMs", 0L)
                    val comp = wrapper.optBoolean("complete", false)
                    cached   = CachedSeasonMeta(data ?: EpisodeMetaData(), covered, at, comp)
                    // Disk hits are promoted to memory so the next call skips the file read.
                    memoryCache.put(key, cached)
                } catch (_: Exception) {}
            }
        }

        // Filter to only uncovered episode IDs that need a fetch
        val uncovered = requested.filter { cached?.covered?.contains(it) != true }
        if (cached != null) {
            // Fully covered requests return here whatever the entry's age.
            if (uncovered.isEmpty()) return cached.data
            val ttl = if (cached.complete) SEASON_TTL_MS else INCOMPLETE_TTL_MS
            // For an incomplete entry, the cached data is returned within its TTL even when some
            // requested episodes are uncovered, and those IDs are fetched only after 5 min. For a
            // complete entry, uncovered IDs are fetched at once.
            if (!cached.complete && (now - cached.cachedAtMs) <= ttl) return cached.data
        }

        // Rate limit check
        val until = synchronized(suppressedUntil) { suppressedUntil[ns] ?: 0L }
        // While a 401/403 suppression is active, the cached data (or null) is returned without a
        // network call.
        if (now < until) return cached?.data

        val resp = try {
            withTimeoutOrNull(8_000) {
                BillingClient.getService().getEpisodeMeta(
                    EpisodeMetaRequest(
                        vodId          = vodId,
                        seasonNumber   = season,
                        episodeNumbers = if (uncovered.isNotEmpty()) uncovered else requested,
                        macAddress     = token,
                        appSignature   = deviceId,
                        oName          = imdbId?.takeIf { it.isNotBlank() },
                        year           = tmdbId?.takeIf { it.isNotBlank() }
                    )
                )
            }
        } catch (e: Exception) {
            Log.w("EpisodeMetaRepo", "episode-meta error: ${e.message}")
            return cached?.data
        }

        // A null response here means the 8-second timeout elapsed.
        if (resp == null) { Log.w("EpisodeMetaRepo", "episode-meta timed out"); return cached?.data }
        if (!resp.isSuccessful) {
            when (resp.code()) {
                401, 403 -> {
                    Log.w("EpisodeMetaRepo", "episode-meta HTTP ${resp.code()} — suppressing 30 min")
                    // Suppression applies to the whole namespace, so every vod and season for that
                    // portal and token stops requesting for 30 minutes; a 429 only logs.
                    synchronized(suppressedUntil) { suppressedUntil[ns] = System.currentTimeMillis() + RATE_LIMIT_MS }
                }
                429 -> Log.w("EpisodeMetaRepo", "episode-meta rate-limited (429)")
                else -> Log.w("EpisodeMetaRepo", "episode-meta HTTP ${resp.code()}")
            }
            // Not found: merge an empty result so the requested episodes are recorded
            if (resp.code() == 404) {
                // With empty fresh data, only requested ids already present in earlier entries
                // become covered. The timestamp is still renewed, so an incomplete entry is served
                // for another 5 minutes before these ids are requested again.
                return mergeAndCache(ns, vodId, season, cached, EpisodeMetaData(), requested).data
            }
            return cached?.data
        }

        val body = resp.body()
        val data = body?.data
        // A success status whose body has success false or no data leaves the cache unchanged.
        if (body == null || !body.success || data == null) {
            Log.w("EpisodeMetaRepo", "episode-meta non-success envelope")
            return cached?.data
        }

        return mergeAndCache(ns, vodId, season, cached, data, requested).data
    }

    // ── Cache helpers ───────────────────────────────────────────────────────────

    private fun mergeAndCache(ns: String, vodId: String, season: Int, prev: CachedSeasonMeta?, fresh: EpisodeMetaData, requestedIds: List<Int>): CachedSeasonMeta {
        // Previous entries go in first, and fresh non-null entries overwrite them per episode key;
        // the season value also prefers the fresh one.
        val merged = HashMap<String, EpisodeMetaEntry>()
        prev?.data?.episodes?.let { merged.putAll(it) }
        for ((epId, entry) in fresh.episodes) { entry?.let { merged[epId] = it } }
        val mergedSeason = fresh.season ?: prev?.data?.season
        val mergedData   = EpisodeMetaData(season = mergedSeason, episodes = merged)

        // Coverage grows only by requested ids whose string key has an entry. Example: previous
        // covered {1}, requested [3, 5], reply holds only "3": covered becomes {1, 3} and complete
        // is false because 5 is missing.
        val newCovered = (prev?.covered ?: emptySet()).union(requestedIds.filter { merged[it.toString()] != null })
        val complete   = newCovered.containsAll(requestedIds)
        val newCached  = CachedSeasonMeta(mergedData, newCovered, System.currentTimeMillis(), complete)

        // Memory is updated before the disk write, so a failing write still leaves this result in
        // memory.
        memoryCache.put("$ns:$vodId:s$season", newCached)

        try {
            // Without appContext there is no disk layer, and the entry lives only in memory.
            val dir = cacheNamespaceDir(ns) ?: return newCached
            if (!dir.isDirectory) dir.mkdirs()
            val f = cacheFile(season, ns, vodId) ?: return newCached
            val wrapper = JSONObject().apply {
                put("data", gson.toJson(newCached.data))
                put("covered", JSONArray(newCached.covered.toList()))
                put("cachedAtMs", newCached.cachedAtMs)
                put("complete", newCached.complete)
            }
            // This overwrites the whole file; the wrapper fields match those parsed in
            // getSeasonMeta.
            f.writeText(wrapper.toString())
        } catch (_: Exception) {}

        return newCached
    }

    private fun cacheNamespaceDir(ns: String): File? = appContext?.let {
        File(File(it.cacheDir, "episodemeta"), ns)
    }

    private fun cacheFile(season: Int, ns: String, vodId: String): File? =
        cacheNamespaceDir(ns)?.let { File(it, "${vodId}_s${season}.json") }

    /**
     * covered lists episode numbers that have entries. complete means the last merge covered every
     * requested id, and it selects the 24-hour TTL instead of the 5-minute one.
     */
    private data class CachedSeasonMeta(
        val data: EpisodeMetaData, val covered: Set<Int>, val cachedAtMs: Long, val complete: Boolean
    )

    /**
     * The capacity of 200 counts entries, since sizeOf is not overridden.
     */
    private val memoryCache    = LruCache<String, CachedSeasonMeta>(200)
    /**
     * Maps each namespace to the epoch millis before which metadata requests are skipped; access
     * is guarded by locking the map itself.
     */
    private val suppressedUntil = HashMap<String, Long>()
    @JvmField val seenKeys      = HashSet<String>()

    private val SEASON_TTL_MS     = TimeUnit.HOURS.toMillis(24)
    private val INCOMPLETE_TTL_MS = TimeUnit.MINUTES.toMillis(5)
    private val RATE_LIMIT_MS     = TimeUnit.MINUTES.toMillis(30)

    // vodId must be numeric.
    @JvmField val numericIdPattern = Regex("^[0-9]+$")
}
