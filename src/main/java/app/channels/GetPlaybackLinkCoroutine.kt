/*
 * Fetches a playback URL from the repository and publishes it, with the loading flag raised for
 * the duration of the call. On failure, the exception message goes to mutableSelectedCategory,
 * which is cleared at the start so an old message does not persist.
 */
package app.channels

import app.log.AppLog

suspend fun GetPlaybackLinkCoroutine(viewModel: ChannelViewModel, url: String) {
        viewModel.mutableIsLoading.value = true
        viewModel.mutableSelectedCategory.value = null

        val result = viewModel.repository.getPlaybackLink(url)
        result
            .onSuccess { playbackUrl ->
                AppLog.log("ChannelViewModel: Got playback URL")
                viewModel.mutablePlaybackUrl.value = playbackUrl
                viewModel.mutableIsLoading.value = false
            }
            .onFailure { e ->
                AppLog.error(e, "ChannelViewModel: Failed to get playback link")
                viewModel.mutableSelectedCategory.value = e.message
                viewModel.mutableIsLoading.value = false
            }
}
