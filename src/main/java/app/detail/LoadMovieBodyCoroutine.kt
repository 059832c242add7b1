/*
 * Loads a title's video files from the stream repository and moves the view model's UI state to a
 * file list, a season/episode option set, or a message. A non-empty file list is applied at once
 * and ends the call. Otherwise the file options are fetched and checked for any season or episode
 * entry. Before options or the failure message are applied, the constructor's season value must
 * equal viewModel.loadRequestId.
 */
package app.detail

import app.playback2.OperationResult
import app.log.AppLog

/** Loads a movie's files, falling back to season/episode options when it has none. */
internal class LoadMovieBodyCoroutine(
    private val viewModel: CinematicDetailViewModel,
    private val season: Int,
) {
    suspend operator fun invoke() {
        val v = viewModel
        when (val files = v.streamRepository.getVodFilesWithSubtitles(v.item.id)) {
            is OperationResult.Success<*> -> {
                val movieFiles = (files.data as com.elrenix.tvplayer.data.models.VodFilesWithSubtitles).videoFiles
                if (movieFiles.isNotEmpty()) {
                    v.movieFiles = movieFiles
                    v.setState(CinematicDetailViewModel.UiState.MovieFiles(movieFiles))
                    v.mutablePlayLabel.setValue(HeroPlay("Play", true))
                    // Returning here skips the option lookup, so a title that has files never gets
                    // series options.
                    return
                }
                // Reached only when the fetch succeeded but returned an empty file list.
                when (val opts = v.streamRepository.getVodFileOptions(v.item.id, 0, 0)) {
                    is OperationResult.Success<*> -> {
                        val data = opts.data as List<com.elrenix.tvplayer.data.models.VodFileOption>
                        // One season or episode entry is enough to treat the title as a series. A
                        // list with neither, including an empty list, ends in the no-sources
                        // message.
                        if (data.any { it.isSeason || it.isEpisode }) {
                            // Options are dropped if a newer load started during the fetch.
                            if (season != v.loadRequestId) return
                            v.applySeriesOptions(data)
                        } else {
                            // A non-success option result also falls through to this same message
                            // in the else branch below.
                            v.setState(
                                CinematicDetailViewModel.UiState.Message("No sources available for this title"),
                            )
                        }
                    }
                    else ->
                        v.setState(
                            CinematicDetailViewModel.UiState.Message("No sources available for this title"),
                        )
                }
            }
            is OperationResult.Failure<*> -> {
                // Logged before the request check, so failures from stale loads still reach the
                // log.
                AppLog.d(files.exception, "CinematicDetail: movie body load failed")
                // This is the same staleness rule as for options: an outdated request leaves the
                // state alone.
                if (season != v.loadRequestId) return
                v.setState(CinematicDetailViewModel.UiState.Message("Couldn't load this title"))
            }
        }
    }
}
