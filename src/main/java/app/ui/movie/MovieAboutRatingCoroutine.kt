package app.ui.movie

import android.view.View
import com.elrenix.tvplayer.data.models.VodItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the enriched rating for [item] off the main thread and shows it in the
 * fragment's inline rating views.
 */
internal suspend fun applyEnrichedRating(fragment: AboutMovieFragment, item: VodItem) {
    val enriched = withContext(Dispatchers.IO) {
        app.vod.RatingRepository.getEnrichedRating(item.id)
    }
    // A missing or not-found result leaves the rating views exactly as they were.
    if (enriched == null || enriched.notFound) return

    val merged = app.playback2.RatingCalculator.merge(
        item.ratingImdb, item.ratingKinopoisk, enriched,
    )
    // No merged score means nothing is shown, and the container keeps its previous visibility.
    if (merged == null) return

    fragment.aboutRating.text = merged.score
    fragment.inlineRatingContainer.visibility = View.VISIBLE

    val sourceText = merged.source
    if (sourceText.isNotEmpty()) {
        fragment.aboutRatingSource.text = sourceText
        fragment.aboutRatingSource.visibility = View.VISIBLE
    } else {
        // GONE rather than INVISIBLE, so an empty source takes no space in the row.
        fragment.aboutRatingSource.visibility = View.GONE
    }

    val rtScore = enriched.rottenTomatoes
    // A null or non-positive score shows "-" instead of a percentage.
    fragment.aboutRtScore.text = if (rtScore != null && rtScore > 0) "$rtScore%" else "-"
    // Accessibility description covering the rating and the Rotten Tomatoes score.
    val prefix = if (sourceText.isEmpty()) "Rating" else sourceText
    val sb = StringBuilder("$prefix ${merged.score} out of 10")
    if (rtScore != null && rtScore > 0) sb.append(", Rotten Tomatoes $rtScore percent")
    fragment.inlineRatingContainer.contentDescription = sb.toString()
}
