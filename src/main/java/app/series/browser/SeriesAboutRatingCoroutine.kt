/*
 * Refreshes the about page's rating. It fetches on Dispatchers.IO and merges the result with the
 * item's IMDb and Kinopoisk values. It then fills the score, the source label, the Rotten Tomatoes
 * text and the container's content description. The returned lambda is what the page launches.
 */
package app.series.browser

import android.view.View
import app.playback2.RatingCalculator
import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.ui.series.SeriesAboutFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun SeriesAboutFragment.applyAboutRating(item: VodItem) {
    val rating = withContext(Dispatchers.IO) { fetchAboutRating(item) }
    // A null or not-found result, like a null merge below, leaves the views as they were.
    if (rating == null || rating.notFound) return

    val merged = RatingCalculator.merge(item.ratingImdb, item.ratingKinopoisk, rating)
    if (merged != null) {
        aboutRating.text = merged.score
        inlineRatingContainer.visibility = View.VISIBLE

        if (merged.source.isNotEmpty()) {
            aboutRatingSource.text = merged.source
            aboutRatingSource.visibility = View.VISIBLE
        } else {
            aboutRatingSource.visibility = View.GONE
        }

        // Update Rotten Tomatoes score
        val rt = rating.rottenTomatoes
        // A zero, negative or missing Rotten Tomatoes score shows a dash; a score of 87 shows
        // "87%".
        aboutRtScore.text = if (rt != null && rt > 0) "$rt%" else "-"

        // Dynamic content description
        inlineRatingContainer.contentDescription =
            "${merged.source.ifEmpty { "Rating" }} ${merged.score} out of 10${
                if (rt != null && rt > 0) ", Rotten Tomatoes $rt percent" else ""}"
    }
}

/** Coroutine body the about page launches on its view lifecycle: refreshes the shown rating. */
@Suppress("FunctionName")
internal fun SeriesAboutRatingCoroutine(
    fragment: SeriesAboutFragment,
    item: VodItem,
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { fragment.applyAboutRating(item) }
