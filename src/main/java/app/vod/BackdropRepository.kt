package app.vod

import android.content.Context
import android.util.Log
import android.util.LruCache
import app.log.AppLog
import app.network.BillingClient
import app.playback2.ActivationManager
import com.elrenix.tvplayer.data.models.BackdropPrewarmItem
import com.elrenix.tvplayer.data.models.BackdropPrewarmRequest
import com.elrenix.tvplayer.data.models.BackdropStatusRequest
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/**
 * Backdrop availability lookups against the billing backend. Requests carry
 * the device MAC address and the app signature; results are cached in memory
 * and on disk, keyed by a namespace derived from the active portal and MAC.
 */
object BackdropRepository {
    /** Per-entry TTLs: backdrop found (24h), terminal state (6h), anything else (60s). */
    private val BACKDROP_TTL_MS = TimeUnit.HOURS.toMillis(24)
    private val NEGATIVE_TTL_MS = TimeUnit.HOURS.toMillis(6)
    private val TRANSIENT_TTL_MS = TimeUnit.SECONDS.toMillis(60)

    /** How long status probes stay suppressed after a 401/403/404 response. */
    private val SUPPRESS_MS = TimeUnit.MINUTES.toMillis(30)

    /** States that get the longer negative TTL and are not retried. */
    private val TERMINAL_STATES = setOf("not_found", "failed_permanent")

    /** Maximum number of ids per status request. */
    private const val STATUS_MAX_IDS_PER_CALL = 50

    /** Maximum number of ids sent by one [prewarm] call. */
    private const val PREWARM_BATCH_SIZE = 50

    private val VOD_ID_PATTERN = Regex("^[0-9]+$")

    @Volatile var appContext: Context? = null
    @Volatile var appConfig: ActivationManager? = null
    @Volatile var appSignature: String = ""

    /**
     * Result of [getBackdropStatus]: either a state for every requested id,
     * or no usable answer from the backend.
     */
    sealed class StatusResult {
        /** Every requested id maps to a state (cached or just fetched). */
        data class Complete(
            val hasBackdrop: Map<String, Boolean>,
            val retryableIds: Set<String>,
        ) : StatusResult()

        /** The status lookup could not be completed. */
        object Unavailable : StatusResult()
    }

    private fun macAddress(): String? {
        val value = appConfig?.macAddress
        return value?.takeIf { it.isNotBlank() }
    }

    @JvmStatic
    fun authHeaders(): Map<String, String> {
        // Both headers are sent or neither is; a missing MAC or a blank signature gives an empty
        // map.
        val mac = macAddress() ?: return emptyMap()
        if (appSignature.isBlank()) return emptyMap()
        return mapOf(
            "X-Mac-Address" to mac,
            "X-App-Signature" to appSignature,
        )
    }

    fun buildBackdropUrl(vodId: String): String? {
        // The id must be one or more digits, so it is put into the query without encoding.
        if (!VOD_ID_PATTERN.matches(vodId)) return null
        macAddress() ?: return null
        if (appSignature.isBlank()) return null
        val base = BillingClient.portal?.getActivePortalUrl()?.trimEnd('/')
            ?: "https://portal.example"
        // A non-https active portal yields null; it does not fall back to the default base.
        if (!base.startsWith("https://", ignoreCase = true)) return null
        return "$base/api/v1/backdrop.php?vod_id=$vodId"
    }

    @JvmStatic
    fun cacheKey(vodId: String): String = "backdrop:${cacheNamespace()}:$vodId"

    /** First 16 hex chars of SHA-256("portalUrl|mac"), or "" without a MAC address. */
    private fun cacheNamespace(): String {
        val mac = macAddress() ?: return ""
        val baseUrl = BillingClient.portal?.getActivePortalUrl()?.trimEnd('/') ?: "https://portal.example"
        val identity = "$baseUrl|$mac"
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hashed = digest.digest(identity.toByteArray(Charsets.UTF_8))
            // 32 digest bytes give 64 hex chars, and only the first 16 are kept. If hashing
            // throws, the result is "", which callers treat as having no namespace.
            hashed.joinToString("") { "%02x".format(it) }.take(16)
        } catch (e: Exception) {
            ""
        }
    }

    /** Cached backdrop state of one id; the TTL depends on [hasBackdrop] and [state]. */
    private data class CachedStatus(
        val hasBackdrop: Boolean,
        val state: String?,
        val cachedAtMs: Long,
    ) {
        fun isExpired(): Boolean {
            val ttl = when {
                hasBackdrop -> BACKDROP_TTL_MS
                state in TERMINAL_STATES -> NEGATIVE_TTL_MS
                else -> TRANSIENT_TTL_MS
            }
            // The comparison is strict. A transient entry cached 60,000 ms ago is still valid; at
            // 60,001 ms it has expired.
            return System.currentTimeMillis() - cachedAtMs > ttl
        }
    }

    /** In-memory cache keyed by "namespace:vodId", backed by JSON files under cacheDir/backdrops. */
    private val memoryCache = LruCache<String, CachedStatus>(500)

    /** Per-namespace time until which status probes are suppressed. */
    private val suppressUntil = HashMap<String, Long>()

    /** Per-namespace ids already handed to [prewarm]. */
    private val prewarmedIds = HashMap<String, MutableSet<String>>()

    /**
     * SupervisorJob keeps one failed prewarm from cancelling other launched prewarms.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Asks the backend to prepare backdrops for [items] in the background.
     * Only numeric ids not seen before in this namespace are sent, at most
     * [PREWARM_BATCH_SIZE] per call; failures are logged and ignored.
     */
    fun prewarm(items: List<BackdropPrewarmItem>) {
        val namespace = cacheNamespace()
        if (namespace.isEmpty() || appSignature.isBlank()) return
        val mac = macAddress() ?: return
        // Every valid new id is recorded as seen, including ids beyond the per-call cap.
        val fresh = synchronized(prewarmedIds) {
            val seen = prewarmedIds.getOrPut(namespace) { mutableSetOf() }
            // seen.add returns false for repeats, so an id listed twice in items is sent once. Ids
            // recorded here are never sent again for this namespace, even if the request later
            // fails.
            items.filter { it.vodId.matches(VOD_ID_PATTERN) && seen.add(it.vodId) }
                .take(PREWARM_BATCH_SIZE)
        }
        if (fresh.isEmpty()) return
        scope.launch {
            try {
                withTimeoutOrNull(8000L) {
                    BillingClient.getService().prewarmBackdrops(
                        BackdropPrewarmRequest(
                            items = fresh,
                            macAddress = mac,
                            appSignature = appSignature,
                        ),
                    )
                }
                AppLog.d("BackdropRepository: prewarmed ${fresh.size} ids")
            } catch (e: Exception) {
                AppLog.d("BackdropRepository: prewarm failed (${e.message}) — ignored")
            }
        }
    }

    /**
     * Resolves `has_backdrop` for [vodIds] from the cache, probing the
     * backend in chunks of [STATUS_MAX_IDS_PER_CALL] for the misses.
     * Non-successful responses, timeouts, error envelopes and exceptions
     * yield [StatusResult.Unavailable]; 401/403/404 also suppress further
     * probes for [SUPPRESS_MS].
     */
    suspend fun getBackdropStatus(vodIds: List<String>): StatusResult {
        // An empty request is answered before the MAC is checked, so it is Complete even when no
        // MAC address is set.
        if (vodIds.isEmpty()) return StatusResult.Complete(emptyMap(), emptySet())

        val namespace = cacheNamespace()
        // An empty namespace means no MAC or a failed hash. No cache key can be formed, so nothing
        // is looked up.
        if (namespace.isEmpty()) return StatusResult.Unavailable
        val mac = macAddress() ?: return StatusResult.Unavailable

        // Resolve each distinct id from cache; misses go to the backend.
        val deduped = vodIds.toSet().toList()
        val cached = mutableMapOf<String, Boolean>()
        val retryable = mutableSetOf<String>()
        val missing = mutableListOf<String>()
        for (vodId in deduped) {
            // Non-numeric ids are never probed and count as having no backdrop.
            if (!vodId.matches(VOD_ID_PATTERN)) {
                cached[vodId] = false
                continue
            }
            val key = "$namespace:$vodId"
            // Memory is checked first, then disk. An expired memory entry is dropped before the
            // disk read, and readDisk returns only unexpired entries.
            var entry = memoryCache[key]
            if (entry != null && entry.isExpired()) {
                memoryCache.remove(key)
                entry = null
            }
            if (entry == null) {
                // A disk entry keeps its original cachedAtMs, so its TTL still counts from the
                // time it was written.
                entry = readDisk(namespace, vodId)?.also { memoryCache.put(key, it) }
            }
            if (entry != null) {
                cached[vodId] = entry.hasBackdrop
                // Cached negatives that are not terminal stay retryable within their 60s TTL.
                if (!entry.hasBackdrop && !isTerminalBackdropState(entry.state)) {
                    retryable.add(vodId)
                }
            } else {
                missing.add(vodId)
            }
        }
        if (missing.isEmpty()) return StatusResult.Complete(cached, retryable)

        // The suppression check runs only after the cache pass, so cached answers are still
        // returned while probes are suppressed. Only a call that needs the network fails.
        synchronized(suppressUntil) {
            val until = suppressUntil[namespace] ?: 0L
            if (System.currentTimeMillis() < until) {
                // Integer division truncates, so 1,799,500 ms left logs as 1799s.
                val remainingSec = (until - System.currentTimeMillis()) / 1000
                Log.w("BackdropRepo", "Suppressed (${remainingSec}s left), ${missing.size} unresolved")
                return StatusResult.Unavailable
            }
        }

        try {
            // Chunks are sent one after another. For example, 120 misses become calls of 50, 50
            // and 20. Results of earlier chunks are already written when a later chunk fails, so
            // the next call only probes what is left.
            for (chunk in missing.chunked(STATUS_MAX_IDS_PER_CALL)) {
                val response = withTimeoutOrNull(8000L) {
                    BillingClient.getService().getBackdropsStatus(
                        BackdropStatusRequest(
                            ids = chunk, macAddress = mac,
                            appSignature = appSignature,
                        )
                    )
                }
                if (response == null) {
                    Log.w("BackdropRepo", "Status probe timed out (8000ms)")
                    return StatusResult.Unavailable
                }
                when {
                    !response.isSuccessful -> {
                        // 401/403/404 suppress further probes for SUPPRESS_MS;
                        // 429 and other codes only fail this call.
                        when (response.code()) {
                            401, 403 -> {
                                Log.w("BackdropRepo", "Status probe HTTP ${response.code()} — suppressing 30 min")
                                synchronized(suppressUntil) { suppressUntil[namespace] = System.currentTimeMillis() + SUPPRESS_MS }
                                return StatusResult.Unavailable
                            }
                            429 -> {
                                Log.w("BackdropRepo", "Status probe rate-limited (429)")
                                return StatusResult.Unavailable
                            }
                            404 -> {
                                Log.w("BackdropRepo", "Status probe HTTP 404 — suppressing 30 min")
                                synchronized(suppressUntil) { suppressUntil[namespace] = System.currentTimeMillis() + SUPPRESS_MS }
                                return StatusResult.Unavailable
                            }
                            else -> {
                                Log.w("BackdropRepo", "Status probe HTTP ${response.code()}")
                                return StatusResult.Unavailable
                            }
                        }
                    }
                }
                val raw = response.body()
                val data = raw?.data
                if (raw == null || !raw.success || data == null) {
                    Log.w("BackdropRepo", "Status probe: success=false envelope")
                    return StatusResult.Unavailable
                }
                // Ids missing from the response count as having no backdrop.
                for (vodId in chunk) {
                    val item = data.status[vodId]
                    // A null item or a null hasBackdrop both count as false.
                    val has = item?.hasBackdrop == true
                    cached[vodId] = has
                    if (!has && !isTerminalBackdropState(item?.state)) {
                        retryable.add(vodId)
                    }
                    // Ids absent from the response are cached too. Their state is null, so they
                    // get the 60s transient TTL and are listed as retryable.
                    writeCache(namespace, vodId, has, item?.state)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("BackdropRepo", "Status probe error: ${e.message}")
            return StatusResult.Unavailable
        }

        // This counts every id with a backdrop, cached or fetched, not only the ones from the
        // network.
        val resolved = cached.values.count { it }
        Log.w("BackdropRepo", "status probe: ${vodIds.size} ids -> $resolved backed, ${retryable.size} retryable (${missing.size} via net)")
        return StatusResult.Complete(cached, retryable)
    }

    private fun readDisk(namespace: String, vodId: String): CachedStatus? {
        val context = appContext ?: return null
        try {
            val roots = listOf(
                File(context.cacheDir, "backdrops/$namespace"),
            )
            for (root in roots) {
                val file = File(root, "$vodId.json")
                if (!file.isFile) continue
                val json = JSONObject(file.readText())
                val entry = CachedStatus(
                    hasBackdrop = json.optBoolean("hasBackdrop", false),
                    state = json.optString("state").takeIf { it.isNotEmpty() },
                    cachedAtMs = json.optLong("cachedAtMs", 0L),
                )
                // A missing or unreadable cachedAtMs becomes 0, so the entry counts as expired and
                // its file is deleted.
                if (!entry.isExpired()) return entry
                file.delete()
            }
        } catch (_: Exception) {
            // Unreadable cache file: treat as a miss.
        }
        return null
    }

    private fun isTerminalBackdropState(state: String?): Boolean =
        state != null && state in TERMINAL_STATES

    private fun writeCache(namespace: String, vodId: String, hasBackdrop: Boolean, state: String?) {
        val now = System.currentTimeMillis()
        memoryCache.put("$namespace:$vodId", CachedStatus(hasBackdrop, state, now))
        try {
            val context = appContext ?: return
            val dir = File(context.cacheDir, "backdrops/$namespace")
            // A failed mkdirs surfaces as an exception from writeText, which the catch below
            // absorbs. The memory entry is already stored by then.
            if (!dir.isDirectory) dir.mkdirs()
            File(dir, "$vodId.json").writeText(
                JSONObject().apply {
                    put("hasBackdrop", hasBackdrop)
                    put("cachedAtMs", now)
                    if (state != null) put("state", state)
                }.toString(),
            )
        } catch (_: Exception) {
            // Disk-write failures are non-fatal.
        }
    }
}
