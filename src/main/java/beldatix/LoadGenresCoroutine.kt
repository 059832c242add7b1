/*
 * Fetches the genre list and publishes it to the view model, logging failures. LoadGenresCoroutine
 * wraps this call as a suspend block taking a CoroutineScope.
 */
package beldatix

import app.playback2.OperationResult
import app.log.AppLog

internal suspend fun BeldaTixViewModel.loadGenres() {

        AppLog.info("BeldaTixViewModel: Loading genres")

        when (val result = repository.getGenres()) {
            is OperationResult.Success -> {
                _genres.value = result.data
                AppLog.info("BeldaTixViewModel: Loaded ${result.data.size} genres")
            }
            is OperationResult.Failure -> {
                // On failure _genres keeps its previous value and no error text is set.
                AppLog.error(result.exception, "BeldaTixViewModel: Error loading genres")
            }
    }
}

/** Launch block for [loadGenres], started by CategorySelectListener with (viewModel, null). */
class LoadGenresCoroutine(
    private val viewModel: BeldaTixViewModel,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope argument is not used.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        viewModel.loadGenres()
    }
}
