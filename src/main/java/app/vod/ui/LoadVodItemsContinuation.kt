package app.vod.ui

import app.log.AppLog
import com.elrenix.tvplayer.data.models.VodItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Loads VOD items for the given category and genre. With [reset] the first three pages are
 * loaded in parallel; otherwise the current page is loaded and appended to the list.
 */
internal suspend fun loadVodItems(
    scope: CoroutineScope,
    viewModel: VodViewModel,
    reset: Boolean,
    categoryId: String?,
    genreId: String?,
    sortBy: String,
    /** Snapshot of [VodViewModel.pickingVersion] taken before this coroutine launched. */
    versionAtCall: Int,
) {
    // A reset restarts paging from page 1 and stores the query, so that later append loads reuse
    // this category, genre and sort.
    if (reset) {
        viewModel.loadingMutable.value = true
        viewModel.loadingMoreMutable.value = false
        viewModel.pageNumber = 1
        viewModel.currentCategoryId = categoryId
        viewModel.currentGenreId = genreId
        viewModel.sortOrder = sortBy
        viewModel.hasMorePages = true

        viewModel.currentCategoryMutable.value = categoryId
    }

    AppLog.d("VodViewModel: Loading VOD items - category=${categoryId}, genre=${genreId}, sortBy=${viewModel.sortOrder}, page=${viewModel.pageNumber}")

    if (reset) {
        // Load 3 pages in parallel for initial view
        AppLog.d("VodViewModel: Loading 3 pages in parallel with sortBy=${viewModel.sortOrder}")
        // The three pages are requested concurrently. awaitAll returns the results in page order
        // 1..3, so later successes overwrite earlier values below.
        val deferredResults = (1..3).map { pageNum ->
            scope.async {
                viewModel.vodRepository.getVodList(
                    page = pageNum,
                    resolution = 14,
                    categoryId = categoryId,
                    genreId = genreId,
                    sortBy = viewModel.sortOrder
                )
            }
        }.awaitAll()

        val allItems = mutableListOf<VodItem>()
        // A full page is 14 items. This starting value is only read when at least one page
        // succeeded, which overwrites it.
        var lastPageSize = 14
        var totalFromApi = 0
        // Pages from the first failed one on are left out, so that paging goes on at the failed page.
        var fetchedPages = 0

        deferredResults.forEachIndexed { index, result ->
            when (result) {
                is app.playback2.OperationResult.Success -> if (fetchedPages == index) {
                    allItems.addAll(result.data.items)
                    fetchedPages = index + 1
                    lastPageSize = result.data.items.size
                    // Use totalItems from any successful page
                    if (result.data.totalItems > 0) {
                        // The last successful page that reports a positive total wins. A zero
                        // total from the API leaves the earlier value in place.
                        totalFromApi = result.data.totalItems
                    }
                    AppLog.d("VodViewModel: Page ${index + 1} loaded ${result.data.items.size} items, total=$totalFromApi")
                }
                is app.playback2.OperationResult.Failure -> {
                    AppLog.e(result.exception, "VodViewModel: Error loading page ${index + 1}")
                }
            }
        }

        // Discard this load if a newer one superseded it while it awaited the responses.
        if (versionAtCall != viewModel.pickingVersion) {
            // Returning here leaves every observable value untouched, so a superseded load cannot
            // overwrite newer results.
            AppLog.d("VodViewModel: Discarding stale initial load (version $versionAtCall != ${viewModel.pickingVersion})")
            return
        }

        if (allItems.isNotEmpty()) {
            // The page counter records the highest page fetched without a gap after an initial load.
            viewModel.pageNumber = fetchedPages
            // A short last page means the list is exhausted. For example, pages of 14, 14 and 9
            // give 37 items and no more pages; an API total of 40 is then capped to 37.
            viewModel.hasMorePages = lastPageSize >= 14

            // Cap the API total at the loaded count when the last page was partial
            if (!viewModel.hasMorePages && totalFromApi > allItems.size) {
                totalFromApi = allItems.size
            }
            viewModel.totalCountMutable.value = totalFromApi
            viewModel.itemsMutable.value = allItems
            viewModel.errorMutable.value = null

            AppLog.d("VodViewModel: Initial load complete, ${allItems.size} items, total=$totalFromApi, hasMorePages=${viewModel.hasMorePages}")
        } else {
            // Reached when page one failed or the pages kept came back empty.
            viewModel.errorMutable.value = "Failed to load content"
        }
    } else {
        val result = viewModel.vodRepository.getVodList(
            page = viewModel.pageNumber,
            resolution = 14,
            categoryId = categoryId,
            genreId = genreId,
            sortBy = viewModel.sortOrder
        )

        // Discard if a newer load superseded this one while it was in flight.
        if (versionAtCall != viewModel.pickingVersion) {
            AppLog.d("VodViewModel: Discarding stale page load (version $versionAtCall != ${viewModel.pickingVersion})")
            return
        }
        when (result) {
            is app.playback2.OperationResult.Success -> {
                AppLog.d("VodViewModel: API call successful, received ${result.data.items.size} items")
                val currentList = viewModel.itemsMutable.value ?: emptyList()
                // A new list is assigned rather than mutating the old one, so observers receive a
                // changed value.
                viewModel.itemsMutable.value = currentList + result.data.items
                AppLog.d("VodViewModel: Appended to list, vodItems.value now has ${viewModel.itemsMutable.value?.size} items")
                // Same 14-item full-page rule as the initial load: a short page ends paging.
                viewModel.hasMorePages = result.data.items.size >= 14
                viewModel.errorMutable.value = null
                AppLog.d("VodViewModel: Loaded ${result.data.items.size} VOD items, hasMorePages=${viewModel.hasMorePages}")
            }
            is app.playback2.OperationResult.Failure -> {
                viewModel.errorMutable.value = "Unable to load content. Please try again."
                AppLog.e(result.exception, "VodViewModel: Error loading VOD items")
            }
        }
    }

    // Loading flags are cleared on every path except the stale-load returns above.
    viewModel.loadingMutable.value = false
    viewModel.loadingMoreMutable.value = false
    AppLog.d("VodViewModel: Finished loading, isLoading=false, isLoadingMore=false")
}
