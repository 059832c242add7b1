/*
 * Loads the quality and language options for one item by id and publishes them to the view model's
 * files value. Unlike the details load, it never sets or clears the loading flag. The scope
 * overload forwards to the no-argument invoke. On failure only the error message changes, so any
 * earlier file list remains in the files value.
 */
package app.vod.ui

import app.log.AppLog
import app.playback2.OperationResult

/**
 * Load available quality/language options for a VOD item.
 */
internal class VodFilesLoad(
    private val viewModel: VodViewModel,
    private val vodId: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>? = null,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** As a coroutine block that the Java screens launch. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = invoke()

    suspend operator fun invoke() {
        AppLog.info("VodViewModel: Loading quality/language files for VOD ID: $vodId")

        when (val result = viewModel.vodRepository.getVodFiles(vodId)) {
            is OperationResult.Success -> {
                viewModel.filesMutable.value = result.data
                viewModel.errorMutable.value = null
                AppLog.info("VodViewModel: Loaded ${result.data.size} quality/language options")
            }

            is OperationResult.Failure -> {
                viewModel.errorMutable.value = "Failed to load quality options: ${result.exception.message}"
                AppLog.error(result.exception, "VodViewModel: Error loading quality files")
            }
        }
    }
}
