package com.elrenix.tvplayer.data.models

/**
 * Resolved VOD stream URL with the subtitle files that go with it.
 */
data class PlaybackResult(
    val playbackUrl: String,
    val subtitleFiles: List<SubtitleFile> = emptyList()
)
