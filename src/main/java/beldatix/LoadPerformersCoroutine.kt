/*
 * Asks the repository for performers once and publishes the returned list to performers on
 * success. On failure, the previous value stays, and the exception is passed to a_2.a.d.
 * LoadPerformersCoroutine just invokes this on the given view model.
 */
package beldatix

import app.playback2.OperationResult
import i5.a_2

internal suspend fun BeldaTixViewModel.loadPerformers() {
    a_2.a.a("BeldaTixViewModel: Loading performers")
    when (val result = repository.getPerformers()) {
        is OperationResult.Success -> {
            // The whole list is replaced, and an empty result is published as is.
            performers.value = result.data
            a_2.a.a("BeldaTixViewModel: Loaded ${result.data.size} performers")
        }
        is OperationResult.Failure -> {
            a_2.a.d(result.exception, "BeldaTixViewModel: Error loading performers")
        }
    }
}

/** Launch block for [loadPerformers], started by CategorySelectListener with (viewModel, null). */
class LoadPerformersCoroutine(
    private val viewModel: BeldaTixViewModel,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        viewModel.loadPerformers()
    }
}
