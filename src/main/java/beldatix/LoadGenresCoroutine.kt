package beldatix

import app.playback2.OperationResult
import app.log.AppLog

/**
 * A failure is only logged. Genres keep their previous value and no error is shown.
 */
internal suspend fun BeldaTixViewModel.loadGenres() {

        AppLog.info("BeldaTixViewModel: Loading genres")

        when (val result = repository.getGenres()) {
            is OperationResult.Success -> {
                _genres.value = result.data
                AppLog.info("BeldaTixViewModel: Loaded ${result.data.size} genres")
            }
            is OperationResult.Failure -> {
                AppLog.error(result.exception, "BeldaTixViewModel: Error loading genres")
            }
    }
}
