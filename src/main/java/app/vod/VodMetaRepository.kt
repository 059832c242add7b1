package app.vod

import android.content.Context
import android.util.Log
import android.util.LruCache
import app.network.BillingClient
import app.playback2.ActivationManager
import com.google.gson.Gson
import com.elrenix.tvplayer.data.models.CinMeta
import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.data.models.VodMetaBatchRequest
import com.elrenix.tvplayer.data.models.VodMetaBatchResponse
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import retrofit2.Response

/**
 * Browse-grid metadata enrichment.
 *
 * Card metadata is seeded from browse rows and filled from the portal's
 * meta index in batched calls. Results are cached in memory and on disk
 * per portal/MAC namespace (pinned ids in the files dir, the rest in the
 * cache dir).
 *
 * The portal returns a best-effort `data.meta` map keyed by the requested
 * ids; ids it doesn't have are absent, and are retried once their cached
 * miss has aged out.
 */
object VodMetaRepository {
    /** Live TTL for a real cached meta (24 h). */
    val metaTtlMs: Long = TimeUnit.HOURS.toMillis(24)
    /** Live TTL for a cached miss (6 h). */
    private val missTtlMs: Long = TimeUnit.HOURS.toMillis(6)
    /** Suppression window per namespace after a 401/403/404. */
    private val suppressMs: Long = TimeUnit.MINUTES.toMillis(30)
    @JvmField val pinnedTtlMs: Long = TimeUnit.DAYS.toMillis(30)
    private val numericIdPattern = Regex("^[0-9]+$")
    private val gson = Gson()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Context, activation session and auth token used for cache paths and batch requests. */
    @JvmField @Volatile var appContext: Context? = null
    @Volatile var session: ActivationManager? = null
    @Volatile var authToken: String = ""

    /**
     * Entries are keyed "namespace:id", and all namespaces share the 500-entry limit.
     */
    private val memCache = LruCache<String, CachedMeta>(500)
    private val suppressedUntil = HashMap<String, Long>()
    @Volatile private var pinnedIds: Set<String> = emptySet()

    /** A cached portal meta entry. meta==null means "looked up, nothing on the
     *  portal" (a short-lived miss marker). */
    data class CachedMeta(val meta: CinMeta?, val cachedAtMs: Long)

    /** Maps a browse row to a [CinMeta], dropping blank or zero values. */
    fun toCinMeta(item: VodItem): CinMeta = CinMeta(
        name = item.name?.takeIf { it.isNotBlank() },
        oName = item.originalName?.takeIf { it.isNotBlank() },
        description = item.description?.trim()?.takeIf { it.isNotEmpty() }?.take(400),
        year = item.year?.takeIf { it.isNotBlank() },
        genres = item.genresStr.split(',').map { it.trim() }.filter { it.isNotEmpty() }.ifEmpty { null },
        ratingImdb = item.ratingImdb?.toDoubleOrNull()?.takeIf { it > 0.0 },
        runtime = item.duration.trim().toIntOrNull()?.takeIf { it > 0 },
        isSeries = item.isSeries,
        age = item.ageRating?.takeIf { it.isNotBlank() && it != "0" }
    )

    /** Replaces the set of pinned numeric ids; a no-op when the set is unchanged. */
    fun updatePinnedIds(ids: ArrayList<String>) {
        val pins = ids.filterTo(HashSet()) { it.matches(numericIdPattern) }
        // Pins are compared as a set of numeric ids, so reordered or duplicate input does not
        // launch another pin job.
        if (pins == pinnedIds) return
        pinnedIds = pins
        scope.launch(block = VodMetaPinJob(pins, null) as suspend CoroutineScope.() -> Unit)
    }

    @JvmStatic fun pinnedDir(namespace: String): File? =
        appContext?.let { File(File(it.filesDir, "vodmeta_pinned"), namespace) }

    fun putFromVodItem(item: VodItem) = putFromVodItems(listOf(item))

    fun putFromVodItems(items: List<VodItem>) {
        val numeric = items.filter { it.id.matches(numericIdPattern) }
        val mapped = numeric.associateBy({ it.id }, { toCinMeta(it) })
        if (mapped.isEmpty()) return
        scope.launch {
            val namespace = cacheNamespace()
            if (namespace.isEmpty()) return@launch
            for ((id, serverMeta) in mapped) {
                val cached = readCached(namespace, id)?.meta
                // Merge into any cached meta and rewrite only when it changed.
                val merged = cached?.mergedWith(serverMeta) ?: serverMeta
                // When the merge gives an equal value, the file and cachedAtMs are left as they
                // are. A newly seeded entry gets a fresh timestamp, so getBatch treats it as live
                // for 24 h.
                if (merged != cached) {
                    cacheMeta(namespace, id, merged)
                }
            }
        }
    }

    @JvmStatic fun readCached(namespace: String, id: String): CachedMeta? {
        val key = "$namespace:$id"
        memCache.get(key)?.let { return it }

        // Pinned dir wins over the cache dir.
        val pinned = pinnedDir(namespace)?.let { File(it, "$id.json") }
        val file: File = when {
            // A pinned copy takes precedence over any copy in the cache dir.
            pinned != null && pinned.isFile -> pinned
            else -> {
                val streamDir = appContext?.let { File(File(it.cacheDir, "vodmeta"), namespace) }
                streamDir?.let { File(it, "$id.json") } ?: return null
            }
        }
        return try {
            if (!file.isFile) null
            else {
                val obj = JSONObject(file.readText())
                // A file without a "meta" key loads as a miss marker.
                val metaJson = obj.optString("meta").takeIf { it.isNotEmpty() }
                val meta = metaJson?.let { gson.fromJson(it, CinMeta::class.java) }
                // A file without cachedAtMs reads as 0, so the entry counts as stale at once.
                val entry = CachedMeta(meta, obj.optLong("cachedAtMs", 0L))
                memCache.put(key, entry)
                entry
            }
        } catch (_: Exception) {
            null
        }
    }

    @JvmStatic fun cacheNamespace(): String {
        val mac = session?.getMacAddress()?.takeIf { it.isNotBlank() } ?: return ""
        val base = BillingClient.portal?.getActivePortalUrl()
            ?: "https://portal.vendor.example"
        val pair = base.trimEnd('/') + "|" + mac
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
                .digest(pair.toByteArray(Charsets.UTF_8))
            digest.joinToString("") { "%02x".format(it) }.take(16)
        } catch (_: Exception) {
            ""
        }
    }

    private fun cacheMeta(namespace: String, id: String, meta: CinMeta?) {
        val entry = CachedMeta(meta, System.currentTimeMillis())
        memCache.put("$namespace:$id", entry)
        // The target directory depends on whether the id is pinned at write time.
        val dir = if (pinnedIds.contains(id)) pinnedDir(namespace)
            else appContext?.let { File(File(it.cacheDir, "vodmeta"), namespace) }
        if (dir != null) writeCacheFile(dir, id, entry)
    }

    @JvmStatic fun writeCacheFile(dir: File, id: String, entry: CachedMeta): Boolean = try {
        // Directory or write failures are caught and reported as false. The memory entry set by
        // cacheMeta stays in place.
        if (!dir.isDirectory) dir.mkdirs()
        val file = File(dir, "$id.json")
        val obj = JSONObject().apply {
            put("cachedAtMs", entry.cachedAtMs)
            entry.meta?.let { put("meta", gson.toJson(it)) }
        }
        file.writeText(obj.toString())
        true
    } catch (_: Exception) {
        false
    }

    /**
     * Resolves meta for a batch of numeric ids: cache first, then the portal
     * in chunks of 50 for ids that are missing or stale. Each entry is the
     * portal value merged into the cached one, else the cached one.
     */
    suspend fun getBatch(ids: List<String>): Map<String, CinMeta> {
        if (ids.isEmpty()) return emptyMap()
        val ns = cacheNamespace()
        if (ns.isEmpty()) return emptyMap()
        // The MAC is read again for the request body; cacheNamespace has already returned empty
        // when it is blank.
        val mac = session?.getMacAddress()?.takeIf { it.isNotBlank() } ?: return emptyMap()

        val out = LinkedHashMap<String, CinMeta>()
        val toFetch = ArrayList<String>()
        for (id in ids.distinct()) {
            if (!id.matches(numericIdPattern)) continue
            val cached = readCached(ns, id)
            if (cached != null) {
                cached.meta?.let { out[id] = it }
                // Real metas age out at 24 h; cached misses after 6 h.
                val ttl = if (cached.meta != null) metaTtlMs else missTtlMs
                // A stale entry is still returned from the cache and only queued for refresh. For
                // example, a meta cached 25 h ago is both in out and in toFetch.
                if (System.currentTimeMillis() - cached.cachedAtMs > ttl) toFetch.add(id)
            } else {
                toFetch.add(id)
            }
        }
        if (toFetch.isEmpty()) return out

        // The suppression check comes after the cache pass, so cached results are still returned
        // while a namespace is suppressed. The map is locked because concurrent callers share it.
        synchronized(suppressedUntil) {
            val until = suppressedUntil[ns] ?: 0L
            if (System.currentTimeMillis() < until) return out
        }

        try {
            // Each chunk has its own 8 s timeout. For example, 120 ids become chunks of 50, 50 and
            // 20. An early return keeps the results and cache writes of earlier chunks and skips
            // the later ones.
            for (chunk in toFetch.chunked(50)) {
                val resp = withTimeoutOrNull(8_000L) {
                    BillingClient.getService().getVodMetaBatch(
                        VodMetaBatchRequest(ids = chunk, mac = mac, auth = authToken)
                    )
                }
                if (resp == null) {
                    Log.w("VodMetaRepo", "meta batch timed out (8000ms)")
                    return out
                }
                if (!resp.isSuccessful) {
                    when (resp.code()) {
                        // Only these codes start the 30-minute suppression. A 429 or any other
                        // error just returns, so the next call tries again.
                        403, 404, 401 -> {
                            Log.w("VodMetaRepo", "meta batch HTTP ${resp.code()} — suppressing 30 min")
                            synchronized(suppressedUntil) { suppressedUntil[ns] = System.currentTimeMillis() + suppressMs }
                        }
                        429 -> Log.w("VodMetaRepo", "meta batch rate-limited (429)")
                        else -> Log.w("VodMetaRepo", "meta batch HTTP ${resp.code()}")
                    }
                    return out
                }
                val body: VodMetaBatchResponse? = resp.body()
                val payload = body?.data
                if (body == null || !body.success || payload == null) {
                    Log.w("VodMetaRepo", "meta batch: non-success envelope")
                    return out
                }
                // Map keyed by the requested ids; absent = no meta.
                for (id in chunk) {
                    val fetched = payload.meta[id]
                    val existing = readCached(ns, id)?.meta
                    val merged = when {
                        fetched != null && existing != null -> existing.mergedWith(fetched)
                        fetched != null -> fetched
                        else -> existing
                    }
                    // This also runs when merged is null. In that case it writes a miss marker
                    // holding only cachedAtMs, so the id is not refetched until the 6 h miss TTL
                    // passes. An existing meta the portal omitted is rewritten with a fresh
                    // timestamp.
                    cacheMeta(ns, id, merged)
                    if (merged != null) out[id] = merged
                }
            }
        } catch (e: Exception) {
            Log.w("VodMetaRepo", "meta batch error: ${e.message}")
            return out
        }
        Log.w("VodMetaRepo", "meta batch: ${ids.size} ids -> ${out.size} resolved (${toFetch.size} via net)")
        return out
    }
}
