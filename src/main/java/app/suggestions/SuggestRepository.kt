/*
 * Produces ranked suggestion lists for a home screen by pulling catalog pages through
 * VodRepository, removing items the user has already seen, checking them against a category and
 * genre whitelist, and scoring what remains. Callers usually first get the category maps from
 * loadCategoryIndex and the seen set from collectSeenIds, because most fetch and filter methods
 * take the id-to-name map and the seen set as inputs. The taste profile is read through a JSON
 * cache stamped by day and keyed by a hash of the favorites. The global top-rated pool is kept in
 * memory in cachedPool after its first fetch and reused by later calls. Fetch exceptions are
 * logged and turned into empty lists, so a failing source gives an empty row instead of throwing.
 */
package app.suggestions

import android.util.Log
import app.playback2.FavoritesManager
import app.playback2.HistoryManager
import app.playback2.OperationResult
import app.playback2.SuggestionCache
import app.playback2.WatchedEpisodesManager
import app.vod.VodRepository
import com.google.gson.Gson
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.FavoriteItem
import com.elrenix.tvplayer.data.models.HistoryItem
import com.elrenix.tvplayer.data.models.InProgressSeries
import com.elrenix.tvplayer.data.models.VodItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import java.util.Locale

/**
 * Builds home-screen suggestion rows from ShowBox's catalog.
 *
 * Flow:
 *  1. Gather seen IDs (favorites + history + in-progress series).
 *  2. Rank the taste profile's categories and fetch top-rated candidates from the first few.
 *  3. A global top-rated pool serves as a fallback / discovery source.
 *  4. Score candidates against the taste profile, dedup and cap each row.
 */
open class SuggestRepository(
    val api: VodRepository,
    val cache: FavoritesManager,
    val store: HistoryManager,
    val userData: WatchedEpisodesManager,
    val listCache: app.playback2.SuggestionCache,
    val userId: String,
) {
    @Volatile
    var cachedPool: List<VodItem>? = null

    /**
     * One Gson instance both writes and parses the cached taste profile JSON.
     */
    val gson = Gson()

    /**
     * Cache envelope pairing a hash with suggestion rows. Every parameter has a default, so Kotlin
     * generates a no-argument constructor and absent JSON fields keep their empty defaults.
     */
    data class CachedBuckets(
        val hash: String = "",
        val buckets: List<SuggestionBucket> = emptyList()
    )

    /**
     * Cache envelope for the taste profile. The hash records which favorites list the profile was
     * built from, so a cached profile is used only while that list still matches.
     */
    data class CachedTaste(
        val hash: String = "",
        val profile: TasteProfile = TasteProfile()
    )

    suspend fun loadTasteProfile(
        favorites: List<FavoriteItem>,
        history: List<HistoryItem>,
        categoryNameById: Map<String, String>,
        favoritesHash: String
    ): TasteProfile {
        // Days since the Unix epoch: milliseconds divided by 86,400,000. Every moment of the same
        // UTC day gives the same stamp, and that stamp is passed to the cache read.
        val dayStamp = System.currentTimeMillis() / (1000L * 60 * 60 * 24)
        
        val cachedJson = listCache.getCachedJson("taste_profile_v5", dayStamp)
        if (cachedJson != null) {
            try {
                val cachedTaste = gson.fromJson(cachedJson, CachedTaste::class.java)
                // Each of these falls through to a rebuild: a null parse result, a hash from a
                // different favorites list, or a profile with no weights. Any exception from Gson
                // is swallowed and also leads to a rebuild.
                if (cachedTaste?.hash == favoritesHash) {
                    val profile = cachedTaste.profile
                    if (profile.hasAnyWeights()) return profile
                }
            } catch (_: Throwable) {}
        }

        // Runs the build inside coroutineScope, which suspends until every child coroutine started
        // within it has finished.
        val profile = coroutineScope { buildTasteProfile(favorites, history, categoryNameById) }
        // Only a profile with weights is stored, so an empty result is never cached and is rebuilt
        // on the next call.
        if (profile.hasAnyWeights()) {
            try {
                // The stamp is recomputed at save time instead of reusing dayStamp. A build that
                // crosses UTC midnight is therefore saved under the new day.
                val saveStamp = System.currentTimeMillis() / (1000L * 60 * 60 * 24)
                val taste = CachedTaste(hash = favoritesHash, profile = profile)
                listCache.cacheJson(saveStamp, "taste_profile_v5", gson.toJson(taste))
            } catch (_: Throwable) {}
        }
        return profile
    }

    /**
     * Returns the global pool minus seen items. If removing them leaves nothing, the whole pool is
     * returned, so the row is not empty merely because everything was seen.
     */
    suspend fun withoutSeen(seenIds: HashSet<String>, categoryNameById: Map<String, String>): List<VodItem> {
        val pool = cachedPool ?: fetchGlobalPool(seenIds, categoryNameById)
        val unread = pool.filterNot { it.id in seenIds }
        return unread.ifEmpty { pool }
    }

    /**
     * Takes page 1 with a limit of 30 sorted by "added", drops seen and ineligible items, and caps
     * the result at 24. Any exception from the fetch gives an empty row.
     */
    suspend fun newThisWeek(seenIds: HashSet<String>, categoryNameById: Map<String, String>): List<FavoriteItem> {
        val items = try {
            api.getVodPage(categoryId = null, page = 1, sort = "added", limit = 30).unwrapResult()?.items.orEmpty()
        } catch (e: Exception) {
            Log.w(TAG, "new_this_week fetch failed: ${e.message}")
            emptyList()
        }

        return items
            .filterNot { it.id in seenIds }
            .filter { GenreFilter.isEligible(it, categoryNameById) }
            .distinctBy { it.id }
            .take(24)
            .map { FavoriteItem.fromVodItem(it) }
    }

    /**
     * Returns a pair: the title-to-id map first, then the inverted id-to-title map.
     */
    suspend fun loadCategoryIndex(): Pair<Map<String, String>, Map<String, String>> {
        val rawCategoryMap = loadCategories()
        
        if (rawCategoryMap.isNotEmpty()) {
            Log.w(TAG, "vod categories: ${rawCategoryMap.keys.joinToString(" | ")}")
        }

        // When two titles share an id, the one that comes later in iteration order wins in the
        // inverted map.
        val categoryNameById = LinkedHashMap<String, String>()
        rawCategoryMap.forEach { (title, id) ->
            categoryNameById[id] = title
        }

        return Pair(rawCategoryMap, categoryNameById)
    }

    /**
     * Sorting makes the hash ignore favorites order: [b, a] and [a, b] both hash the string "a,b".
     * It is a 32-bit String.hashCode, so two different sets can collide.
     */
    fun favoritesHash(favorites: List<FavoriteItem>): String =
        favorites.map { it.vodId }.sorted().joinToString(",").hashCode().toString()

    /**
     * Ranks items similar to one favorite. It fetches the favorite's full info as an anchor, pulls
     * 30 rating-sorted items from the anchor's category, and scores each by overlap with the
     * anchor.
     */
    suspend fun recommendForFavorite(
        favorite: FavoriteItem,
        seenIds: HashSet<String>,
        categoryNameById: Map<String, String>,
        countryWeights: Map<String, Double>
    ): List<FavoriteItem> {
        // A non-success result or an exception means there is no anchor to compare against, so the
        // row is empty.
        val anchor = try {
            api.getVodInfo(favorite.vodId).unwrapResult() ?: return emptyList()
        } catch (e: Exception) {
            Log.w(TAG, "byw anchor enrich failed for ${favorite.vodId}: ${e.message}")
            return emptyList()
        }

        val catId = anchor.categoryId
        // A category id missing from categoryNameById looks up null, and isAllowedCategory accepts
        // null. Only a blank id or a known, non-whitelisted name stops here.
        if (catId.isNullOrBlank() || !GenreFilter.isAllowedCategory(categoryNameById[catId])) return emptyList()

        val candidates = try {
            api.getVodPage(categoryId = catId, page = 1, sort = "rating", limit = 30)
                .unwrapResult()?.items.orEmpty()
        } catch (e: Exception) {
            Log.w(TAG, "byw candidates failed for ${favorite.vodId}: ${e.message}")
            emptyList()
        }

        val filtered = candidates
            .filterNot { it.id == favorite.vodId }
            .filterNot { it.id in seenIds }
            .filter { GenreFilter.isEligible(it, categoryNameById) }
        if (filtered.isEmpty()) return emptyList()

        val anchorGenres = anchor.genreNames.toSet()
        val anchorActors = splitCsv(anchor.actors).toSet()
        val anchorYear = anchor.year.trim().toIntOrNull()

        return filtered
            .distinctBy { it.id }
            .map { candidate ->
                val genreOverlap = candidate.genreNames.count { it in anchorGenres }
                val actorOverlap = splitCsv(candidate.actors).count { it in anchorActors }
                // The rating text is divided by 10, so 0–10 maps to 0..1. Null or unparsable text
                // counts as 0.
                val rating = (candidate.ratingImdb?.toDoubleOrNull() ?: 0.0) / 10.0

                val candYear = candidate.year.trim().toIntOrNull()
                // Closeness falls linearly to 0 at 30 years. Anchor 2010 and candidate 2000 gives
                // 1 - 10/30 ≈ 0.667. A 45-year gap is capped at 30 and gives 0.
                val yearProximity = if (anchorYear != null && candYear != null) {
                    1.0 - (kotlin.math.abs(anchorYear - candYear).coerceAtMost(30) / 30.0)
                } else {
                    0.0
                }

                // Example: 2 shared genres, 1 shared actor, rating "8.0" and proximity 0.667 give
                // 6 + 2 + 0.8 + 0.333 ≈ 9.13 before the country score.
                val score = (genreOverlap * 3.0) + (actorOverlap * 2.0) + (rating * 1.0) + (yearProximity * 0.5)
                val finalScore = score + countryScore(candidate, countryWeights)
                candidate to finalScore
            }
            .sortedWith(ScoreComparator<Any>() as Comparator<Pair<VodItem, Double>>)
            .take(24)
            .map { FavoriteItem.fromVodItem(it.first) }
    }

    /**
     * Both cast fetches request page 1 with size 30. A non-success result or an exception becomes
     * an empty list.
     */
    suspend fun fetchCastByActor(actor: String, sort: String): List<VodItem> {
        return try {
            api.filterVodByActor(page = 1, size = 30, actor = actor, sort = sort).unwrapResult()?.items.orEmpty()
        } catch (e: Exception) {
            Log.w(TAG, "cast actor fetch failed for '$actor': ${e.message}")
            emptyList()
        }
    }

    suspend fun fetchCastByDirector(director: String, sort: String): List<VodItem> {
        return try {
            api.filterVodByDirector(page = 1, size = 30, director = director, sort = sort).unwrapResult()?.items.orEmpty()
        } catch (e: Exception) {
            Log.w(TAG, "cast director fetch failed for '$director': ${e.message}")
            emptyList()
        }
    }

    /**
     * Favorites and history add their vodId, in-progress entries add their seriesId, all into one
     * set, so any duplicate collapses.
     */
    fun collectSeenIds(
        favorites: List<FavoriteItem>,
        history: List<HistoryItem>,
        inProgress: List<InProgressSeries>
    ): HashSet<String> =
        HashSet<String>().apply {
            favorites.forEach { add(it.vodId) }
            history.forEach { add(it.vodId) }
            inProgress.forEach { add(it.seriesId) }
        }

    /**
     * Builds the personal row. Candidates come from the profile's categories, the global pool and
     * cast-name searches. They are deduped, filtered, then scored by summed taste weights plus the
     * country score and a daily jitter.
     */
    suspend fun buildTasteFeed(
        tasteProfile: TasteProfile,
        seenIds: HashSet<String>,
        categoryIdByName: Map<String, String>,
        categoryNameById: Map<String, String>
    ): List<FavoriteItem> {
        // Category names from the profile's counts, ordered by CountDescComparator.
        // fetchCandidates walks them in this order and fetches at most TOP_CATEGORIES of them.
        val topCategories = tasteProfile.categoryCounts.entries
            .sortedWith(CountDescComparator<Any>() as Comparator<Map.Entry<String, Int>>)
            .map { it.key }
        val catPick = fetchCandidates(topCategories, categoryIdByName, categoryNameById, seenIds, sort = "rating")
        val pool = cachedPool ?: fetchGlobalPool(seenIds, categoryNameById)
        val castNames = tasteProfile.topCastToQuery(2)
        // One async fetch per cast name runs concurrently. awaitAll waits for all of them before
        // the lists are flattened.
        val actorPick = coroutineScope {
            castNames.map { name -> async { fetchCastByActor(name, sort = "rating") } }
                .awaitAll()
                .flatten()
        }

        // distinctBy keeps the first occurrence, so an item found by actor search is taken from
        // actorPick ahead of its pool or category copies.
        val candidates = (actorPick + pool + catPick)
            .distinctBy { it.id }
            .filter { it.id !in seenIds && GenreFilter.isEligible(it, categoryNameById) }

        if (candidates.isEmpty()) return emptyList()

        val dayBucket = System.currentTimeMillis() / (1000L * 60 * 60 * 24)
        return candidates
            .map { candidate ->
                val genreW = candidate.genreNames.sumOf { tasteProfile.genreWeights[it] ?: 0.0 }
                val actorW = splitCsv(candidate.actors).sumOf { tasteProfile.actorWeights[it] ?: 0.0 }
                val directorW = splitCsv(candidate.director).sumOf { tasteProfile.directorWeights[it] ?: 0.0 }
                val ratingNorm = (candidate.ratingImdb?.toDoubleOrNull() ?: 0.0) / 10.0
                // An item with no parsable year in 1900..2100 gets no decade weight.
                val decadeW = candidate.year.decadeOf()?.let { tasteProfile.decadeWeights[it] ?: 0.0 } ?: 0.0

                val score = (genreW * 3.0) + (actorW * 2.0) + (directorW * 1.5) + (ratingNorm * 1.0) + (decadeW * 0.5)
                val finalScore = score + countryScore(candidate, tasteProfile.countryWeights)
                
                // Small per-day jitter so the row order changes from day to day.
                val jitterInput = "${candidate.id}:$dayBucket"
                // The low 16 bits of the hash (0..65535) are scaled to 0..1 and then by JITTER_60,
                // adding at most 0.3. For example, low bits 32768 add about 0.15. The same item
                // gets the same jitter all day.
                val jitter = (jitterInput.hashCode() and 0xFFFF) / 65535.0 * JITTER_60
                candidate to (finalScore + jitter)
            }
            .sortedWith(ScoreDescComparator<Any>() as Comparator<Pair<VodItem, Double>>)
            .take(24)
            .map { FavoriteItem.fromVodItem(it.first) }
    }

    /**
     * Orders the unique items with RatingComparator, then splits them into a movie row and a
     * series row, each capped at 24. An empty row is left out, so the result has zero, one or two
     * rows.
     */
    fun buildTopRatedRows(items: List<VodItem>): List<SuggestionBucket> {
        if (items.isEmpty()) return emptyList()
        val unique = items.distinctBy { it.id }

        val ordered = unique.sortedWith(RatingComparator<Any>() as Comparator<VodItem>).map { FavoriteItem.fromVodItem(it) }
        val movies = ArrayList<FavoriteItem>()
        val series = ArrayList<FavoriteItem>()
        for (item in ordered) {
            if (item.isSeries) series += item else movies += item
        }

        val rows = mutableListOf<SuggestionBucket>()
        if (movies.isNotEmpty()) {
            rows += SuggestionBucket(
                "top_movies",
                "Top Rated on ShowBox",
                R.drawable.ic_mylists_movie,
                movies.take(24),
                "Top rated", false
            )
        }
        if (series.isNotEmpty()) {
            rows += SuggestionBucket(
                "top_series",
                "Top Rated Series on ShowBox",
                R.drawable.ic_mylists_series,
                series.take(24),
                "Top rated", false
            )
        }
        return rows
    }

    /**
     * Fetches up to three rating-sorted pages of 60 across all categories, at most 180 items
     * before dedup. It stops early on an empty page, including one caused by a fetch error.
     */
    suspend fun fetchGlobalPool(seenIds: Set<String>, categoryNameById: Map<String, String>): List<VodItem> {
        val pool = ArrayList<VodItem>()
        for (page in 1..3) {
            val general = try {
                api.getVodPage(categoryId = null, page = page, sort = "rating", limit = 60).unwrapResult()?.items.orEmpty()
            } catch (e: Exception) {
                Log.w(TAG, "global pool fetch failed (page $page): ${e.message}")
                emptyList()
            }
            if (general.isEmpty()) break
            
            val filteredNew = general.filter { GenreFilter.isEligible(it, categoryNameById) }
            pool.addAll(filteredNew)

            // This stop check counts distinct unseen items, but the pool itself keeps seen ones.
            // Callers filter those out later.
            if (pool.distinctBy { it.id }.count { it.id !in seenIds } >= 24) break
        }
        val finalPool = pool.distinctBy { it.id }
        // The shared cache is written even when the result is empty. Later calls then reuse the
        // empty pool instead of fetching again.
        cachedPool = finalPool
        Log.w(TAG, "global pool size=${finalPool.size} (whitelisted)")
        return finalPool
    }

    /**
     * Walks topCategories in order and fetches page 1 (30 items) for each. Names that are not
     * whitelisted or have no id are skipped without being counted. The loop stops after
     * TOP_CATEGORIES fetches or once the pool reaches CANDIDATE_TARGET.
     */
    suspend fun fetchCandidates(
        topCategories: List<String>,
        categoryIdByName: Map<String, String>,
        categoryNameById: Map<String, String>,
        seenIds: Set<String>,
        sort: String
    ): List<VodItem> {
        val pool = ArrayList<VodItem>()
        var fetched = 0
        for (categoryName in topCategories) {
            if (fetched >= TOP_CATEGORIES || pool.size >= CANDIDATE_TARGET) break
            if (!GenreFilter.isAllowedCategory(categoryName)) continue
            val id = categoryIdByName[categoryName]
            if (id.isNullOrBlank()) {
                Log.w(TAG, "candidate skip: no category id for '$categoryName'")
                continue
            }
            val page = try {
                api.getVodPage(categoryId = id, page = 1, sort = sort, limit = 30).unwrapResult()?.items.orEmpty()
            } catch (e: Exception) {
                Log.w(TAG, "candidate fetch failed for category $id: ${e.message}")
                emptyList()
            }
            // A failed fetch still counts toward TOP_CATEGORIES, so a category that errors uses up
            // one slot. The pool is not deduped here.
            fetched++
            pool.addAll(page.filter { it.id !in seenIds && GenreFilter.isEligible(it, categoryNameById) })
        }
        return pool
    }

    /**
     * Maps category title to id. If two categories share a title, associate keeps the last one.
     */
    private suspend fun loadCategories(): Map<String, String> = try {
        api.getVodCategories().unwrapResult()?.associate { it.title to it.id } ?: emptyMap()
    } catch (e: Exception) {
        Log.w(TAG, "category map load failed: ${e.message}")
        emptyMap()
    }

    object GenreFilter {
        fun isAllowedCategory(name: String?): Boolean {
            // Null or blank names pass, so an item whose category id is unknown to the index is
            // not dropped by this check.
            if (name.isNullOrBlank()) return true
            return normalizeGenre(name) in allowedGenres
        }

        /**
         * Example: genres [Music, Drama] pass because drama is not excluded. [Concert] fails. An
         * item with no genres passes.
         */
        fun isEligible(item: VodItem, categoryNameById: Map<String, String>): Boolean {
            if (item.id.isBlank()) return false
            if (!isAllowedCategory(categoryNameById[item.categoryId])) return false
            val normalizedGenres = item.genreNames.map { normalizeGenre(it) }.filter { it.isNotEmpty() }
            // Only items whose genres are all excluded are dropped.
            return normalizedGenres.isEmpty() || normalizedGenres.any { it !in excludedGenres }
        }

        /**
         * For example, "  Persian   Movies " becomes "persian movies", which matches an
         * allowedGenres entry.
         */
        fun normalizeGenre(value: String): String =
            value.trim().lowercase(Locale.ROOT).replace(Regex("\\s+"), " ")
    }

    companion object {
        private const val TAG = "ShowBoxSuggest"
        /**
         * TOP_CATEGORIES and CANDIDATE_TARGET bound the loop in fetchCandidates. JITTER_60 is the
         * largest jitter buildTasteFeed can add.
         */
        private const val TOP_CATEGORIES = 2
        private const val CANDIDATE_TARGET = 48
        private const val JITTER_60 = 0.3

        /**
         * Lower-case, single-spaced names, compared with the normalizeGenre form of category
         * names.
         */
        val allowedGenres: Set<String> = setOf(
            "movies",
            "old movies",
            "series",
            "persian movies",
            "persian series",
            "persian classics",
            "turkish movies & series",
            "korean movies & series",
            "arabic movies & series",
            "documentary",
            "bollywood",
        )

        /**
         * Compared with normalized item genre names in isEligible.
         */
        val excludedGenres: Set<String> = setOf(
            "music",
            "concert",
            "concerts",
            "music video",
            "music videos",
            "karaoke",
            "opera",
        )

        /**
         * Maps lower-case codes and spellings to one canonical name per country. countryScore
         * looks up these canonical names in countryWeights.
         */
        val countryAliases: Map<String, String> = buildMap {
            val ir = "iran"
            listOf("ir", "iran").forEach { put(it, ir) }
            val us = "united states"
            listOf("us", "usa", "u.s.", "u.s.a.", "united states", "united states of america", "america").forEach { put(it, us) }
            val uk = "united kingdom"
            listOf("gb", "uk", "england", "britain", "great britain", "united kingdom").forEach { put(it, uk) }
            val jp = "japan"
            listOf("jp", "japan").forEach { put(it, jp) }
            val tr = "turkey"
            listOf("tr", "turkey", "türkiye", "turkiye").forEach { put(it, tr) }
            val kr = "south korea"
            listOf("kr", "korea", "south korea", "republic of korea").forEach { put(it, kr) }
            val kp = "north korea"
            listOf("kp", "north korea").forEach { put(it, kp) }
            val ind = "india"
            listOf("in", "india").forEach { put(it, ind) }
            val cn = "china"
            listOf("cn", "china").forEach { put(it, cn) }
            val ru = "russia"
            listOf("ru", "russia", "russian federation").forEach { put(it, ru) }
            val ca = "canada"
            listOf("ca", "canada").forEach { put(it, ca) }
            val fr = "france"
            listOf("fr", "france").forEach { put(it, fr) }
            val de = "germany"
            listOf("de", "germany").forEach { put(it, de) }
            val italy = "italy"
            listOf("it", "italy").forEach { put(it, italy) }
            val es = "spain"
            listOf("es", "spain").forEach { put(it, es) }
            val eg = "egypt"
            listOf("eg", "egypt").forEach { put(it, eg) }
            val lb = "lebanon"
            listOf("lb", "lebanon").forEach { put(it, lb) }
            val sa = "saudi arabia"
            listOf("sa", "saudi arabia").forEach { put(it, sa) }
            val ae = "uae"
            listOf("ae", "uae", "united arab emirates").forEach { put(it, ae) }
            val sy = "syria"
            listOf("sy", "syria").forEach { put(it, sy) }
            val iq = "iraq"
            listOf("iq", "iraq").forEach { put(it, iq) }
            val au = "australia"
            listOf("au", "australia").forEach { put(it, au) }
            val mx = "mexico"
            listOf("mx", "mexico").forEach { put(it, mx) }
            val br = "brazil"
            listOf("br", "brazil").forEach { put(it, br) }
            val se = "sweden"
            listOf("se", "sweden").forEach { put(it, se) }
            val dk = "denmark"
            listOf("dk", "denmark").forEach { put(it, dk) }
            val no = "norway"
            listOf("no", "norway").forEach { put(it, no) }
            val nl = "netherlands"
            listOf("nl", "netherlands").forEach { put(it, nl) }
            val hk = "hong kong"
            listOf("hk", "hong kong").forEach { put(it, hk) }
            val th = "thailand"
            listOf("th", "thailand").forEach { put(it, th) }
        }

        /**
         * Example: "US / Iran; Narnia" splits into three parts, maps to [united states, iran] and
         * drops the unknown part. Repeats such as "usa, us" collapse to one entry.
         */
        fun parseCountries(raw: String): List<String> =
            raw.split(',', '/', ';', '|')
                .mapNotNull { countryAliases[it.trim().lowercase(Locale.ROOT)] }
                .distinct()

        /**
         * Any result other than Success becomes null, which callers turn into an empty list or an
         * early return.
         */
        fun <T> OperationResult<T>.unwrapResult(): T? = when (this) {
            is OperationResult.Success -> data
            else -> null
        }

        fun String.decadeOf(): String? {
            val year = trim().toIntOrNull() ?: return null
            // Integer division floors the year to its decade: "1987" gives "1980". Non-numeric
            // text or years outside 1900..2100 give null.
            return if (year in 1900..2100) (year / 10 * 10).toString() else null
        }

        /**
         * Example: country "USA/Iran" with weights {iran: 0.5} sums to 0.5 and returns 1.0. With
         * weights {france: 1.0} the sum is 0 and it returns -100. Empty weights or no recognised
         * country return 0.
         */
        fun countryScore(item: VodItem, countryWeights: Map<String, Double>): Double {
            if (countryWeights.isEmpty()) return 0.0
            val countries = parseCountries(item.country)
            if (countries.isEmpty()) return 0.0
            val total = countries.sumOf { countryWeights[it] ?: 0.0 }
            // Items from countries outside the user's preferences are pushed far down.
            return if (total > 0.0) total * 2.0 else -100.0
        }

        /**
         * Splits on commas, trims each piece and drops empty ones: "A, ,B" gives [A, B].
         */
        fun splitCsv(raw: String): List<String> =
            raw.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }
}
