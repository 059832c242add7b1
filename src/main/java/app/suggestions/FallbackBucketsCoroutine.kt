package app.suggestions


/** Builds the fallback buckets from the seen-id set and the category index. */
internal suspend fun SuggestRepository.buildFallbackBuckets(): List<SuggestionBucket> {
    // Ids found in any of the cache, store or user-data snapshots are all treated as already seen.
    val seenIds = collectSeenIds(cache.getFavorites(), store.loadHistory(), userData.getInProgressSeries())
    val categoryNames = loadCategoryIndex().second
    val rows = withoutSeen(seenIds, categoryNames)
    return buildTopRatedRows(rows)
}
