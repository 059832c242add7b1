/*
 * Suspends to fetch a fresh enriched rating for the list fragment's item by its id; the result may
 * be null.
 */
package app.series.browser

import app.vod.RatingRepository
import com.elrenix.tvplayer.data.models.EnrichedRating
import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.ui.series.SelectionListFragment

internal suspend fun SelectionListFragment.fetchFreshRating(item: VodItem): EnrichedRating? =
    RatingRepository.getEnrichedRating(item.id)
