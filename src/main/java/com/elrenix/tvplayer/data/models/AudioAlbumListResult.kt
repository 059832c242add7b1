package com.elrenix.tvplayer.data.models

/**
 * Result wrapper for audio album list data.
 */
data class AudioAlbumListResult(
    val albums: List<AudioAlbum>,
    val totalItems: Int
)
