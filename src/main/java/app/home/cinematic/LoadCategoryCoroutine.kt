package app.home.cinematic

class LoadCategoryCoroutine(
        private val viewModel: HomeCinematicViewModel,
        private val categoryId: String
    ) {
        suspend fun invoke() {
            // Category rail: the genre argument is null.
            viewModel.loadRail(categoryId, null)
        }
    }
