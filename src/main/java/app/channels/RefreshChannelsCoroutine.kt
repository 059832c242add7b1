package app.channels

/**
 * Passes forceRefresh straight to the repository's refreshChannels.
 */
suspend fun RefreshChannelsCoroutine(viewModel: ChannelViewModel, forceRefresh: Boolean) {
        viewModel.repository.refreshChannels(forceRefresh)
}
