/*
 * Suspends to fetch the enriched rating for the about page's item by its id; the result may be
 * null.
 */
package app.series.browser

import app.vod.RatingRepository
import com.elrenix.tvplayer.data.models.EnrichedRating
import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.ui.series.SeriesAboutFragment

internal suspend fun SeriesAboutFragment.fetchAboutRating(item: VodItem): EnrichedRating? {
    return RatingRepository.getEnrichedRating(item.id)
}
