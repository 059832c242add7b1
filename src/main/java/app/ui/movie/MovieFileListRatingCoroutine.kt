package app.ui.movie

import com.elrenix.tvplayer.data.models.VodItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads a fresh enriched rating for [item] off the main thread and hands it to the fragment.
 */
internal suspend fun displayRating(fragment: MovieFileListFragment, item: VodItem) {
    val enriched = withContext(Dispatchers.IO) {
        app.vod.RatingRepository.getEnrichedRating(item.id)
    }
    // A null or not-found result leaves the fragment's current rating in place.
    if (enriched == null || enriched.notFound) return

    // Show the fresh rating
    fragment.bindRatingInfo(enriched, item)
}

/** Launch block for [displayRating], started by MovieFileListFragment with (fragment, item, null). */
class MovieFileListRatingCoroutine(
    private val fragment: MovieFileListFragment,
    private val item: VodItem,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        displayRating(fragment, item)
    }
}
