package app.series.browser

import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.ui.series.SelectionListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Ratings that are null or marked notFound are skipped, so the current bindings stay as they are.
 */
private suspend fun SelectionListFragment.applySelectionRating(item: VodItem) {
    val rating = withContext(Dispatchers.IO) {
        fetchFreshRating(item)
    }
    if (rating != null && !rating.notFound) {
        bindRatings(rating = rating, anchorItem = item)
    }
}
