/*
 * Exposes SuggestRepository's row-building steps through thin delegates, with no fields of its
 * own. Instance methods cover the cached rows, the fallback and full bucket builds, candidate
 * fetching and the category id map. Static companion wrappers take the engine as their first
 * argument and hand the rest unchanged to an inherited method, returning its result as is.
 */
package app.suggestions

import app.playback2.FavoritesManager
import app.playback2.HistoryManager
import app.playback2.SuggestionCache
import app.playback2.WatchedEpisodesManager
import app.vod.VodRepository
import com.elrenix.tvplayer.data.models.FavoriteItem
import com.elrenix.tvplayer.data.models.HistoryItem

/**
 * The smart-suggestion engine: SuggestRepository's row builders joined with the three calls the
 * suggestions screen makes (cached rows of the day, the top-rated fallback, and the personalised
 * rows: today's picks, because you watched, new this week, top rated).
 */
class SuggestionEngine(
    api: VodRepository,
    cache: FavoritesManager,
    store: HistoryManager,
    userData: WatchedEpisodesManager,
    listCache: SuggestionCache,
    userId: String,
) : SuggestRepository(api, cache, store, userData, listCache, userId) {

    /** Today's stored rows, when they were built for the current favourites; else null. */
    fun readCachedBuckets(): List<SuggestionBucket>? {
        // The second argument is whole days since the epoch, so it changes at each UTC midnight;
        // 1,700,000,000,000 ms gives day 19675. A missing entry ends with null.
        val json = listCache.getCachedJson("smart_buckets_v5", System.currentTimeMillis() / 86_400_000L) ?: return null
        // A null parse result also counts as no cached rows.
        val cached = gson.fromJson(json, CachedBuckets::class.java) ?: return null
        // The stored rows are reused only while the hash saved with them equals the hash of the
        // current favourites; otherwise null tells the caller to build them again.
        return if (cached.hash == favoritesHash(cache.getFavorites())) cached.buckets else null
    }

    suspend fun fallbackBucketsCoroutine(): List<SuggestionBucket> = buildFallbackBuckets()

    suspend fun buildBucketsCoroutine(): List<SuggestionBucket> = buildBuckets()

    /**
     * All five arguments go unchanged to fetchCandidates, including the sort string.
     */
    suspend fun gatherCandidates(
        topCategories: List<String>,
        categoryIdByName: Map<String, String>,
        categoryNameById: Map<String, String>,
        seenIds: Set<String>,
        sort: String
    ): List<com.elrenix.tvplayer.data.models.VodItem> =
        fetchCandidates(topCategories, categoryIdByName, categoryNameById, seenIds, sort)

    /**
     * loadCategoryIndex yields a pair, and only its first map is kept here; loadCategoryMaps
     * returns the whole pair.
     */
    suspend fun loadCategoryIdMap(): Map<String, String> = loadCategoryIndex().first

    companion object {
        /**
         * The same set as SuggestRepository.allowedGenres, exposed to Java as a static field.
         */
        @JvmField val allowedGenres: Set<String> = SuggestRepository.allowedGenres

        @JvmStatic
        suspend fun buildTodaysPicks(
            engine: SuggestionEngine,
            profile: TasteProfile,
            seenIds: HashSet<String>,
            categoryIdByName: Map<String, String>,
            categoryNameById: Map<String, String>
        ): List<FavoriteItem> = engine.buildTasteFeed(profile, seenIds, categoryIdByName, categoryNameById)

        @JvmStatic
        suspend fun buildBecauseYouWatched(
            engine: SuggestionEngine,
            favorite: FavoriteItem,
            seenIds: HashSet<String>,
            categoryNameById: Map<String, String>,
            countryWeights: Map<String, Double>
        ): List<FavoriteItem> = engine.recommendForFavorite(favorite, seenIds, categoryNameById, countryWeights)

        /**
         * Wraps newThisWeek with the same seen ids and category names.
         */
        @JvmStatic
        suspend fun buildNewThisWeek(engine: SuggestionEngine, seenIds: HashSet<String>, categoryNameById: Map<String, String>): List<FavoriteItem> =
            engine.newThisWeek(seenIds, categoryNameById)

        @JvmStatic
        suspend fun fetchActorVods(engine: SuggestionEngine, actor: String, sort: String) = engine.fetchCastByActor(actor, sort)

        @JvmStatic
        suspend fun fetchDirectorVods(engine: SuggestionEngine, director: String, sort: String) = engine.fetchCastByDirector(director, sort)

        /**
         * Unlike loadCategoryIdMap, this returns both maps from loadCategoryIndex.
         */
        @JvmStatic
        suspend fun loadCategoryMaps(engine: SuggestionEngine) = engine.loadCategoryIndex()

        /**
         * The favourites hash goes through so loadTasteProfile can compare it with whatever it has
         * stored.
         */
        @JvmStatic
        suspend fun loadOrBuildTasteProfile(
            engine: SuggestionEngine,
            favorites: List<FavoriteItem>,
            history: List<HistoryItem>,
            categoryNameById: Map<String, String>,
            favoritesHash: String
        ): TasteProfile = engine.loadTasteProfile(favorites, history, categoryNameById, favoritesHash)
    }
}
