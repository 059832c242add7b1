/*
 * Loads one item's details by id and publishes them as the selected item, with the loading flag
 * set for the duration of the call. It can be run directly or launched as a coroutine block,
 * because the scope overload only forwards to the no-argument invoke. A failure sets an error
 * message and leaves the previously selected item in place.
 */
package app.vod.ui

import app.log.AppLog
import app.playback2.OperationResult

/**
 * Load details for a specific VOD item by ID.
 */
internal class VodDetailsLoad(
    private val viewModel: VodViewModel,
    private val vodId: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>? = null,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** As a coroutine block that the Java screens launch. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = invoke()

    suspend operator fun invoke() {
        viewModel.loadingMutable.value = true
        AppLog.info("VodViewModel: Loading details for VOD ID: $vodId")

        when (val result = viewModel.vodRepository.getVodInfo(vodId)) {
            is OperationResult.Success -> {
                viewModel.selectedItemMutable.value = result.data
                viewModel.errorMutable.value = null
                AppLog.info("VodViewModel: Loaded details for '${result.data.name}'")
            }

            is OperationResult.Failure -> {
                viewModel.errorMutable.value = "Failed to load details: ${result.exception.message}"
                AppLog.error(result.exception, "VodViewModel: Error loading VOD details")
            }
        }

        viewModel.loadingMutable.value = false
    }
}
