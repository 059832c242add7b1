package app.home.cinematic

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Prefetches the given rails concurrently, one child job per
 * (label, listUrl) pair. `coroutineScope` makes [run] return only after
 * all of the launched jobs have finished.
 */
internal class PrefetchRailsCoroutine(
    private val rails: List<Pair<String, String>>,
    private val viewModel: HomeCinematicViewModel,
) {
    suspend fun run() {
        coroutineScope {
            // If any prefetchEntry throws, coroutineScope cancels the remaining jobs and rethrows
            // from run.
            rails.forEach { (label, listUrl) ->
                launch { viewModel.prefetchEntry(label, listUrl) }
            }
        }
    }
}
