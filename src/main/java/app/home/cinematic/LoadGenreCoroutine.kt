/*
 * Suspend function object that runs the view model's rail fetch by genre, with the category
 * argument null.
 */
package app.home.cinematic

import kotlinx.coroutines.CoroutineScope

class LoadGenreCoroutine(
        private val viewModel: HomeCinematicViewModel,
        private val genre: String
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            viewModel.runRailFetch(null, genre)
        }
    }
