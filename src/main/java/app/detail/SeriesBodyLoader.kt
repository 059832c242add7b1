/*
 * Loads a series' file options from the repository with season and episode 0, and on failure logs
 * and shows an error message; requestId guards both outcomes against a newer load.
 */
package app.detail

import app.log.AppLog
import app.playback2.OperationResult

// Fetches the series' file options and applies them, unless a newer load request has started meanwhile.
internal suspend fun seriesBodyLoad(vm: CinematicDetailViewModel, requestId: Int) {
    when (val result = vm.streamRepository.getVodFileOptions(
        movieId = vm.item.id,
        season = 0,
        episode = 0
    )) {
        is OperationResult.Success<List<com.elrenix.tvplayer.data.models.VodFileOption>> -> {
            if (requestId != vm.loadRequestId) return
            vm.applySeriesOptions(result.data)
        }
        is OperationResult.Failure<*> -> {
            // Logging happens even for a stale request; only the state update is skipped.
            AppLog.d(result.exception, "CinematicDetail: series body load failed")
            if (requestId != vm.loadRequestId) return
            vm.setState(CinematicDetailViewModel.UiState.Message("Couldn't load this series"))
        }
    }
}
