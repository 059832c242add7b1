package app.vod.ui

/** VOD screen state read by WatchedBadgeMapper: [directorFilter] switches the watched badges on. */
internal class VodUiState(val directorFilter: Boolean)
