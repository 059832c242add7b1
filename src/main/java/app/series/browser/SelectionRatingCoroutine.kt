/*
 * Refreshes the list fragment's ratings. A coroutine on the view lifecycle fetches the item's
 * rating on Dispatchers.IO, then binds it on the context it was launched in.
 */
package app.series.browser

import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.ui.series.SelectionListFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private suspend fun SelectionListFragment.applySelectionRating(item: VodItem) {
    val rating = withContext(Dispatchers.IO) {
        fetchFreshRating(item)
    }
    // A missing or not-found rating leaves the current display untouched.
    if (rating != null && !rating.notFound) {
        bindRatings(rating, item)
    }
}

/** Starts the ratings refresh of the list fragment on its view lifecycle. */
fun launchSelectionRating(fragment: SelectionListFragment, item: VodItem) {
    fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.applySelectionRating(item) }
}
