/*
 * Resets the view model's paging state, fetches the first three pages of a filtered VOD list at
 * the same time, keeps only the unbroken run of successful pages from page one, and publishes the
 * items, the total count and the paging flags. The caller passes a snapshot of pickingVersion, and
 * the results are dropped if that version has changed in the meantime. The pageNumber and
 * hasMorePages values set here are what a later non-reset loadVodItems call reads to fetch the
 * next page.
 */
package app.vod.ui

import app.log.AppLog
import com.elrenix.tvplayer.data.models.PickingFilter
import com.elrenix.tvplayer.data.models.VodItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Load VOD items with picking filters (letter, year, genre, HD, not ended).
 */
internal suspend fun loadVodItemsWithPicking(
    scope: CoroutineScope,
    viewModel: VodViewModel,
    categoryId: String?,
    sortBy: String,
    pickingFilter: PickingFilter,
    versionAtCall: Int,
) {
    // These resets take effect at once, so they remain even if this load is later discarded as
    // stale.
    viewModel.loadingMutable.value = true
    viewModel.loadingMoreMutable.value = false
    viewModel.pageNumber = 1
    viewModel.currentCategoryId = categoryId
    viewModel.sortOrder = sortBy
    viewModel.hasMorePages = true

    viewModel.currentCategoryMutable.value = categoryId

    AppLog.d("VodViewModel: Loading VOD with picking - category=$categoryId, abc=${pickingFilter.abc}, year=${pickingFilter.year}, genre=${pickingFilter.genreId}, hd=${pickingFilter.hdOnly}")

    // Load 3 pages in parallel
    val pagesToLoad = 3
    // awaitAll returns the results in page order, so index 0 is page 1.
    val deferredResults = (1..pagesToLoad).map { pageNum ->
        scope.async {
            viewModel.vodRepository.getVodListWithPicking(
                categoryId = categoryId,
                genreId = pickingFilter.genreId,
                page = pageNum,
                sortBy = viewModel.sortOrder,
                abc = pickingFilter.abc,
                year = pickingFilter.year,
                hdOnly = pickingFilter.hdOnly,
                notEnded = pickingFilter.notEnded,
            )
        }
    }.awaitAll()

    val allItems = mutableListOf<VodItem>()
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
                // A later kept page overwrites the total, so the last positive value wins.
                if (result.data.totalItems > 0) {
                    totalFromApi = result.data.totalItems
                }
                AppLog.d("VodViewModel: Picking page ${index + 1} loaded ${result.data.items.size} items")
            }
            is app.playback2.OperationResult.Failure -> {
                AppLog.e(result.exception, "VodViewModel: Error loading picking page ${index + 1}")
            }
        }
    }

    // Discard if a newer picking/category load superseded this one while it awaited above.
    if (versionAtCall != viewModel.pickingVersion) {
        AppLog.d("VodViewModel: Discarding stale picking load (version $versionAtCall != ${viewModel.pickingVersion})")
        return
    }

    if (allItems.isNotEmpty()) {
        viewModel.pageNumber = fetchedPages
        // A page with fewer than 14 items marks the end: pages of 14, 14 and 9 give 37 items and
        // no more pages.
        viewModel.hasMorePages = lastPageSize >= 14

        // Cap the API total at the loaded count when the last page was partial
        if (!viewModel.hasMorePages && totalFromApi > allItems.size) {
            totalFromApi = allItems.size
        }
        viewModel.totalCountMutable.value = totalFromApi
        viewModel.itemsMutable.value = allItems
        viewModel.errorMutable.value = null

        AppLog.d("VodViewModel: Picking load complete, ${allItems.size} items, total=$totalFromApi")
    } else {
        // This covers both an empty match and a failed page one, and neither sets an error.
        viewModel.totalCountMutable.value = 0
        viewModel.itemsMutable.value = emptyList()
        viewModel.errorMutable.value = null
        AppLog.d("VodViewModel: No items match picking filter")
    }

    viewModel.loadingMutable.value = false
    viewModel.loadingMoreMutable.value = false
}
