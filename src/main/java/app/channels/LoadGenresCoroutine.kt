package app.channels

import app.channel.ChannelRepository
import app.log.AppLog

/**
 * Publishes the genre list from ChannelRepository's shared cache, loading a session snapshot first
 * only when that cache is null. If it is still null afterwards, an error message is set and
 * mutableGenres stays unchanged.
 */
suspend fun LoadGenresCoroutine(viewModel: ChannelViewModel) {
        // Only capture the session snapshot if no genres are cached yet
        if (ChannelRepository.cachedGenreList == null) {
            viewModel.repository.loadSessionSnapshot(false)
        }
        val genres = ChannelRepository.cachedGenreList
        if (genres != null) {
            AppLog.log("ChannelViewModel: Using ${genres.size} session genres")
            viewModel.mutableGenres.value = genres
        } else {
            viewModel.mutableSelectedCategory.value = "Failed to load channel genres"
        }
}
