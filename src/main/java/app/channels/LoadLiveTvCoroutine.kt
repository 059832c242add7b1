package app.channels

import android.util.Log
import app.channel.ChannelRepository
import app.log.AppLog

/**
 * Binds both the genres and the grouped channels from ChannelRepository's shared cache, loading a
 * session snapshot when either one is null. After the suspending load, requestId is compared with
 * viewModel.loadGeneration, so a call that a newer load has superseded returns without touching
 * any further state. Both values must be present to publish. If either is missing, the call logs
 * which ones were absent and sets an error message.
 */
suspend fun LoadLiveTvCoroutine(viewModel: ChannelViewModel, requestId: Int) {
        // Only capture the session snapshot if channels or genres are missing from the cache
        val capturedThisCall = ChannelRepository.cachedChannelsByGenre == null || ChannelRepository.cachedGenreList == null
        if (capturedThisCall) {
            viewModel.mutableIsLoading.value = true
            viewModel.mutableSelectedCategory.value = null
            viewModel.repository.loadSessionSnapshot(false)
            if (requestId != viewModel.loadGeneration) return // superseded by a newer load
            viewModel.mutableIsLoading.value = false
        }

        val genres = ChannelRepository.cachedGenreList
        val groups = ChannelRepository.cachedChannelsByGenre
        // loadJob is reset once the call is past the generation check, whether the binding then
        // succeeds or not.
        viewModel.loadJob = null
        if (genres != null && groups != null) {
            viewModel.channelCache.clear()
            viewModel.channelCache.putAll(groups)
            viewModel.mutableSelectedCategory.value = null
            viewModel.mutableChannels.value = groups
            viewModel.mutableGenres.value = genres
            AppLog.log("ChannelViewModel: Live TV bound from session snapshot (${groups.size} genre groups, ${genres.size} genres)")
        } else {
            Log.w(
                "ChannelViewModel",
                "livetv_capture_missing genres=${genres != null} channels=${groups != null} captured=$capturedThisCall",
            )
            viewModel.mutableSelectedCategory.value = "Failed to load channels"
        }
}
