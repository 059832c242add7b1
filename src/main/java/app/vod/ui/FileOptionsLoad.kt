/*
 * Loads the file options for one movie, season and episode from the view model's repository and
 * writes the outcome into the view model's live values. The loading flag is set before the call
 * and cleared after it. On success and on failure alike, the season value is set to the requested
 * season id as text, so observers can tell which season the current option list belongs to.
 */
package app.vod.ui

import app.log.AppLog
import app.playback2.OperationResult

/**
 * Load VOD file options for the given movie, season and episode.
 */
internal class FileOptionsLoad(
    private val viewModel: VodViewModel,
    private val movieId: String,
    private val seasonId: Int,
    private val episodeId: Int
) {
    suspend operator fun invoke() {
        viewModel.loadingMutable.value = true
        AppLog.info("VodViewModel: Loading file options for movie ID: $movieId, seasonId: $seasonId, episodeId: $episodeId")
        when (val result = viewModel.vodRepository.getVodFileOptions(movieId, seasonId, episodeId)) {
            is OperationResult.Success -> {
                viewModel.fileOptionsSeasonMutable.value = seasonId.toString()
                viewModel.fileOptionsMutable.value = result.data
                viewModel.errorMutable.value = null
                AppLog.info("VodViewModel: Loaded ${result.data.size} file options")
                result.data.forEach { option ->
                    AppLog.info("VodViewModel: Option - id=${option.id}, name=${option.name}, isSeason=${option.isSeason}")
                }
            }
            is OperationResult.Failure -> {
                viewModel.errorMutable.value = "Failed to load file options: ${result.exception.message}"
                viewModel.fileOptionsSeasonMutable.value = seasonId.toString()
                // The empty list replaces any earlier options, so a previous season's entries are
                // not shown next to the failure message.
                viewModel.fileOptionsMutable.value = emptyList()
                AppLog.error(result.exception, "VodViewModel: Error loading file options")
            }
        }
        viewModel.loadingMutable.value = false
    }
}
