/*
 * Builds the list of suggestion rows for the SuggestionEngine. Favorites, history and in-progress
 * series give the set of already-seen IDs that the rows exclude. Users with enough activity get
 * taste-driven rows plus one "Because You Watched" row, and others get a new-this-week row. If no
 * row results, top-rated rows are used instead, and any non-empty result is cached under the
 * favorites hash.
 */
package app.suggestions

import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.FavoriteItem
import com.elrenix.tvplayer.data.models.HistoryItem
import app.suggestions.SuggestRepository.GenreFilter

// --- SuggestionEngine ---

internal suspend fun SuggestionEngine.buildBuckets(): List<SuggestionBucket> {
    val favorites = cache.getFavorites()
    val history = store.loadHistory()
    val seenIds = collectSeenIds(favorites, history, userData.getInProgressSeries())
    val favKey = favoritesHash(favorites)

    val (categories, allowedCategoryNames) = loadCategoryIndex()
    val buckets = mutableListOf<SuggestionBucket>()

    // Either list alone suffices: 2 favorites and 5 history items take the taste branch, while 2
    // and 2 fall through to new arrivals.
    if (favorites.size >= 3 || history.size >= 3) {
        val tasteProfile = loadTasteProfile(favorites, history, allowedCategoryNames, favKey)

        // --- "Today's Movies" + "Today's Series" ---
        // One taste-driven feed, split by content type.
        val todayFeed = buildTasteFeed(tasteProfile, seenIds, categories, allowedCategoryNames)
        val tMovies = todayFeed.filterNot { it.isSeries }
        val tSeries = todayFeed.filter { it.isSeries }
        if (tMovies.isNotEmpty()) {
            buckets.add(SuggestionBucket(
                "today_movies", "Today's Movies for You", R.drawable.ic_mylists_movie,
                tMovies, "Based on what you watch", true))
        }
        if (tSeries.isNotEmpty()) {
            buckets.add(SuggestionBucket(
                "today_series", "Today's Series for You", R.drawable.ic_mylists_series,
                tSeries, "Based on what you watch", true))
        }

        // --- "Because You Watched [title]" ---
        // Only the first allowed item, history before favorites.
        val sortedFavorites = favorites
            .filter { GenreFilter.isAllowedCategory(it.categoryName) }
            .sortedWith(FavoriteTimestampComparator<Any>() as Comparator<FavoriteItem>)
        val sortedHistory = history
            .filter { GenreFilter.isAllowedCategory(it.categoryName) }
            .sortedWith(HistoryTimestampComparator<Any>() as Comparator<HistoryItem>)
        // History comes first, so when the same vodId is both watched and favorited, distinctBy
        // keeps the history entry; take(1) limits this to a single row.
        val allRecentItems = sortedHistory.map { it.toFavoriteItem() } + sortedFavorites
        val uniqueItems = allRecentItems.distinctBy { it.vodId }.take(1)

        for (item in uniqueItems) {
            val fbRows = recommendForFavorite(item, seenIds, allowedCategoryNames, tasteProfile.countryWeights)
            if (fbRows.isNotEmpty()) buckets.add(SuggestionBucket(
                "byw_${item.vodId}", "Because You Watched ${item.name}",
                R.drawable.ic_mylists_movie, fbRows, "", true))
        }
    } else {
        // Too little history: suggest new arrivals instead.
        val fbRated = newThisWeek(seenIds, allowedCategoryNames)
        if (fbRated.isNotEmpty()) buckets.add(SuggestionBucket(
            "new_this_week", "New This Week for You", R.drawable.ic_mylists_clock,
            fbRated, "Fresh arrivals", true))
    }

    // The top-rated fallback runs only when both branches produced nothing.
    val finalResult = if (buckets.isEmpty()) buildTopRatedRows(withoutSeen(seenIds, allowedCategoryNames)) else buckets

    // Cache non-empty result under the current day number.
    if (finalResult.isNotEmpty()) runCatching {
        // Dividing epoch milliseconds by 86,400,000 gives a day index, so 172,800,000 ms maps to
        // day 2; runCatching drops any serialization or write failure.
        listCache.cacheJson(System.currentTimeMillis() / 86_400_000L, "smart_buckets_v5", gson.toJson(SuggestRepository.CachedBuckets(favKey, finalResult)))
    }
    return finalResult
}
