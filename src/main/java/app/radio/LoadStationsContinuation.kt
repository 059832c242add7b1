/*
 * Loads the station list from the repository into the view model, setting the loading flag before
 * the call and clearing it afterwards. On success, the same list is published to both state
 * holders. On failure, an error message is shown and the previous list stays in place.
 */
package app.radio

import app.log.AppLog
import app.playback2.OperationResult

internal suspend fun RadioViewModel.loadStations(forceRefresh: Boolean) {
            loadingState.value = true
            // Clears any earlier error before the request.
            errorState.value = null

            when (val result = repository.getAllStations(forceRefresh)) {
                is OperationResult.Success -> {
                    stationList = result.data
                    stationsSource.value = stationList
                    stationsState.value = stationList
                    AppLog.logger.debug("RadioViewModel: Loaded ${stationList.size} stations")
                }
                is OperationResult.Failure -> {
                    // stationList is not touched here, so stations loaded earlier remain visible.
                    errorState.value = "Unable to load stations. Please check your connection."
                    AppLog.logger.error(result.exception, "RadioViewModel: Failed to load stations")
                }
            }

            loadingState.value = false
        }
