package app.suggestions

import com.elrenix.tvplayer.data.models.VodItem

/** Builds the fallback buckets from the seen-id set and the category index. */
internal suspend fun SuggestRepository.buildFallbackBuckets(): List<VodItem> {
    // Ids found in any of the cache, store or user-data snapshots are all treated as already seen.
    val seenIds = seenIdsOf(cache.snapshot(), store.snapshot(), userData.snapshot())
    val categoryNames = loadCategoryIndex().second
    val rows = collectFallbackRows(seenIds, categoryNames)
    return buildTopRatedRows(rows)
}
