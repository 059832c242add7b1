package app.suggestions

import com.elrenix.tvplayer.R

// --- SuggestionEngine ---

private suspend fun SuggestionEngine.buildBuckets(): List<SuggestionBucket> {
    val favorites = cache.getFavorites()
    val history = store.getHistory()
    val seenIds = collectSeenIds(favorites, history, userData.getSeenIds())
    val favKey = favoritesCacheKey(favorites)

    val (categories, allowedCategoryNames) = loadCategoryIndex()
    val buckets = mutableListOf<SuggestionBucket>()

    // Three or more favorites or three or more history entries is enough for taste-based rows.
    if (favorites.size >= 3 || history.size >= 3) {
        val tasteProfile = loadTasteProfile(favorites, history, allowedCategoryNames, favKey)

        // --- "Today's Movies" + "Today's Series" ---
        // One taste-driven feed, split by content type.
        val todayFeed = buildTasteFeed(tasteProfile, seenIds, categories, allowedCategoryNames)
        // filterNot and filter on the same flag put each feed item in exactly one of the two
        // lists.
        val tMovies = todayFeed.filterNot { it.isSeries }
        val tSeries = todayFeed.filter { it.isSeries }
        if (tMovies.isNotEmpty()) {
            buckets.add(SuggestionBucket(
                key = "today_movies", title = "Today's Movies for You", iconResId = R.drawable.ic_mylists_movie,
                items = tMovies, subtitle = "Based on what you watch", countryAware = true))
        }
        if (tSeries.isNotEmpty()) {
            buckets.add(SuggestionBucket(
                key = "today_series", title = "Today's Series for You", iconResId = R.drawable.ic_mylists_series,
                items = tSeries, subtitle = "Based on what you watch", countryAware = true))
        }

        // --- "Because You Watched [title]" ---
        // Only the first allowed item, history before favorites.
        val sortedFavorites = favorites
            .filter { GenreFilter.isAllowedCategory(it.categoryName) }
            .sortedWith(FavoriteTimestampComparator())
        val sortedHistory = history
            .filter { GenreFilter.isAllowedCategory(it.categoryName) }
            .sortedWith(HistoryTimestampComparator())
        // distinctBy keeps the first occurrence, so an item present in both lists is taken from
        // history.
        val allRecentItems = sortedHistory.map { it.toFavoriteItem() } + sortedFavorites
        val uniqueItems = allRecentItems.distinctBy { it.vodId }.take(1)

        for (item in uniqueItems) {
            val fbRows = recommendForFavorite(item, seenIds, allowedCategoryNames, tasteProfile.countryWeights)
            // The key includes vodId, so each watched item gives a distinct bucket key.
            if (fbRows.isNotEmpty()) buckets.add(SuggestionBucket(
                key = "byw_${item.vodId}", title = "Because You Watched ${item.name}",
                iconResId = R.drawable.ic_mylists_movie, items = fbRows, subtitle = "", countryAware = true))
        }
    } else {
        // Too little history: suggest new arrivals instead.
        val fbRated = newThisWeek(seenIds, allowedCategoryNames)
        if (fbRated.isNotEmpty()) buckets.add(SuggestionBucket(
            key = "new_this_week", title = "New This Week for You", iconResId = R.drawable.ic_mylists_clock,
            items = fbRated, subtitle = "Fresh arrivals", countryAware = true))
    }

    // When every branch produced nothing, top-rated rows without seen items are used instead.
    val finalResult = if (buckets.isEmpty()) buildTopRatedRows(withoutSeen(seenIds, allowedCategoryNames)) else buckets

    // Cache non-empty result under the current day number.
    if (finalResult.isNotEmpty()) runCatching {
        // Whole UTC days since the epoch, e.g. 172_800_000 ms / 86_400_000 = day 2. A failed cache
        // write is swallowed and the result is still returned.
        listCache.put(System.currentTimeMillis() / 86_400_000L, "smart_buckets_v5", gson.toJson(CachedBuckets(favKey, finalResult)))
    }
    return finalResult
}
