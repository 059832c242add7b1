/*
 * Suspend function object that runs the view model's rail fetch by category id, with the genre
 * argument null.
 */
package app.home.cinematic

import kotlinx.coroutines.CoroutineScope

class LoadCategoryCoroutine(
        private val viewModel: HomeCinematicViewModel,
        private val categoryId: String
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            viewModel.runRailFetch(categoryId, null)
        }
    }
