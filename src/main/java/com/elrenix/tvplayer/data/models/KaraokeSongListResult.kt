package com.elrenix.tvplayer.data.models

/**
 * Karaoke song list with the total number of items
 */
data class KaraokeSongListResult(
    val songs: List<KaraokeSong>,
    val totalItems: Int,
)
