/*
 * Fetches episode metadata for one season from EpisodeMetaRepository and keeps only entries with
 * integer keys and non-null values. It merges those into the view model's SeriesSeasons state
 * through updateState, then asks the repository to prewarm stills for that season. Two guards keep
 * stale results out: selectedSeason must equal seasonRequestId after the fetch, and the state's
 * metaSeasonNumber must match seasonNumber inside the update. Cancellation is rethrown; any other
 * error is only logged.
 */
package app.detail

import android.util.Log
import app.vod.EpisodeMetaRepository
import com.elrenix.tvplayer.data.models.PrewarmSeason
import kotlinx.coroutines.CancellationException

/**
 * Fetches episode metadata for one season and applies it to the season state as a partial
 * update; abandons when a newer season request has started.
 */
internal class SeasonMetaFetchJob(
    private val viewModel: CinematicDetailViewModel,
    private val seasonNumber: Int,
    private val seasonNumbers: List<Int>,
    private val selectedSeason: Int,
) {
    suspend operator fun invoke() {
        val v = viewModel
        try {
            val item = v.item
            val meta =
                EpisodeMetaRepository.getSeasonMeta(
                    vodId = item.id,
                    season = seasonNumber,
                    episodeIds = seasonNumbers,
                    imdbId = item.originalName,
                    tmdbId = item.year,
                )
            // A null result ends the job with no state update and no prewarm.
            if (meta == null) return
            // This is checked after the suspending fetch because a newer season request may have
            // started while it ran.
            if (selectedSeason != v.seasonRequestId) return
            // Example: keys "3" with an entry, "x" with an entry and "4" with null yield only
            // {3=entry}.
            val episodes =
                meta.episodes.entries
                    .mapNotNull { (key, entry) ->
                        val ep = key.toIntOrNull() ?: return@mapNotNull null
                        ep to (entry ?: return@mapNotNull null)
                    }.toMap()
            // This compares counts only, so a short result is logged but still applied.
            if (episodes.size < seasonNumbers.size) {
                Log.w(
                    "CinDetailVM",
                    "cin_meta_empty series=${v.item.id} season=$seasonNumber requested=${seasonNumbers.size} returned=${episodes.size} seasonBlurb=${meta.season != null}",
                )
            }
            v.updateState { state ->
                val s = state as? CinematicDetailViewModel.UiState.SeriesSeasons ?: return@updateState null
                if (s.metaSeasonNumber != seasonNumber) {
                    Log.w(
                        "CinDetailVM",
                        "cin_meta_drop reason=season_mismatch series=${v.item.id} cur=${s.metaSeasonNumber} want=$seasonNumber",
                    )
                    return@updateState null
                }
                // A blank overview or air date becomes null, and a missing season block yields
                // null for both.
                s.copy(
                    episodeMeta = episodes,
                    seasonOverview = meta.season?.overview?.takeIf { it.isNotBlank() },
                    seasonAirDate = meta.season?.airDate?.takeIf { it.isNotBlank() },
                )
            }
            // This runs after the update call even when the lambda returned null.
            EpisodeMetaRepository.prewarmStills(
                vodId = v.item.id,
                imdbId = v.item.originalName,
                tmdbId = v.item.year,
                seasons = listOf(PrewarmSeason(seasonNumber, seasonNumbers)),
            )
        } catch (e: CancellationException) {
            // Rethrown so the generic catch below does not swallow coroutine cancellation.
            throw e
        } catch (e: Throwable) {
            val item = v.item
            // Failures from the fetch, update or prewarm are only logged here and are not
            // rethrown.
            Log.w("CinDetailVM", "cin_meta_error series=${item.id} season=$seasonNumber: ${e.message}")
        }
    }
}
