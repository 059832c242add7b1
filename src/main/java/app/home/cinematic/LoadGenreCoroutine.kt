package app.home.cinematic

class LoadGenreCoroutine(
        private val viewModel: HomeCinematicViewModel,
        private val genre: String
    ) {
        suspend fun invoke() {
            // Genre rail: the category argument is null.
            viewModel.loadRail(null, genre)
        }
    }
