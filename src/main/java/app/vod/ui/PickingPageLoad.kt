/*
 * Fetches the next page of items for the view model's current category, page number and sort
 * order, narrowed by the picking filter, and appends that page to the item list. After the fetch,
 * the version captured when this object was created is compared with the view model's picking
 * version. A page requested before that version changed is dropped without touching any state,
 * including the loading-more flag.
 */
package app.vod.ui

import app.log.AppLog
import app.playback2.OperationResult
import com.elrenix.tvplayer.data.models.PickingFilter

/**
 * Load a page of VOD items with picking filters (abc, year, genre).
 */
internal class PickingPageLoad(
    private val viewModel: VodViewModel,
    private val filter: PickingFilter,
    private val version: Int
) {
    suspend operator fun invoke() {
        AppLog.info("VodViewModel: Loading page ${viewModel.pageNumber} with picking - abc=${filter.abc}, year=${filter.year}, genre=${filter.genreId}")

        val result = viewModel.vodRepository.getVodListWithPicking(
            categoryId = viewModel.currentCategoryId,
            genreId = filter.genreId,
            page = viewModel.pageNumber,
            sortBy = viewModel.sortOrder,
            abc = filter.abc,
            year = filter.year,
            hdOnly = filter.hdOnly,
            notEnded = filter.notEnded
        )
        // The check comes after the await because the filter can change while the request is in
        // flight.
        if (version != viewModel.pickingVersion) {
            AppLog.info("VodViewModel: Discarding stale picking page (version $version != ${viewModel.pickingVersion})")
            return
        }
        when (result) {
            is OperationResult.Success -> {
                val currentItems = viewModel.itemsMutable.value ?: emptyList()
                // Appends rather than replaces: 20 shown items plus a 14-item page gives 34.
                val newItems = currentItems + result.data.items
                viewModel.itemsMutable.value = newItems
                // A page with 14 or more items marks further pages as possible; a page of 10 sets
                // hasMorePages to false.
                viewModel.hasMorePages = result.data.items.size >= 14
                viewModel.errorMutable.value = null
                AppLog.info("VodViewModel: Loaded ${result.data.items.size} items with picking, total now ${viewModel.itemsMutable.value?.size}, hasMorePages=${viewModel.hasMorePages}")
            }

            is OperationResult.Failure -> {
                viewModel.errorMutable.value = "Failed to load more: ${result.exception.message}"
                AppLog.error(result.exception, "VodViewModel: Error loading next page with picking")
            }
        }

        viewModel.loadingMoreMutable.value = false
    }
}
