package app.vod.ui

import app.log.AppLog
import app.vod.RatingRepository
import com.elrenix.tvplayer.data.models.VodItem

/**
 * Fetch the enriched rating for an item in the background and publish
 * the updated rating cache.
 */
internal class EnrichedRatingFetch(
    private val item: VodItem,
    private val viewModel: VodViewModel
) {
    suspend operator fun invoke() {
        try {
            // A null result ends the fetch silently, and a notFound rating is never cached or
            // published.
            val enriched = RatingRepository.getEnrichedRating(item.id) ?: return
            if (!enriched.notFound) {
                viewModel.ratingCache[item.id] = enriched
                // A copy of the cache is posted, so later cache writes never alter a map observers
                // already hold.
                viewModel.ratingsMutable.postValue(HashMap(viewModel.ratingCache))
            }
        } catch (e: Exception) {
            AppLog.warn(e, "VodViewModel: Enriched rating fetch failed for ${item.id}")
        }
    }
}
