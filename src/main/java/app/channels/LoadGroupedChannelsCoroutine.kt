package app.channels

import app.channel.ChannelRepository
import app.log.AppLog

/**
 * Copies the genre-grouped channel map from ChannelRepository's shared cache into the view model.
 * A session snapshot is loaded first only when that cache is null. The loading flag is raised only
 * around that load.
 */
suspend fun LoadGroupedChannelsCoroutine(viewModel: ChannelViewModel) {
        // Only capture the session snapshot if no grouped channels are cached yet
        if (ChannelRepository.cachedChannelsByGenre == null) {
            viewModel.mutableIsLoading.value = true
            viewModel.mutableSelectedCategory.value = null
            viewModel.repository.loadSessionSnapshot(false)
            viewModel.mutableIsLoading.value = false
        }
        val groups = ChannelRepository.cachedChannelsByGenre
        if (groups != null) {
            // Clearing before putAll keeps genres that are absent from the new snapshot from
            // lingering in channelCache.
            viewModel.channelCache.clear()
            viewModel.channelCache.putAll(groups)
            viewModel.mutableChannels.value = groups
            AppLog.log("ChannelViewModel: Grid bound from session snapshot (${groups.size} genres)")
        } else {
            viewModel.mutableSelectedCategory.value = "Failed to load channels"
        }
}
