/*
 * Holds a track list paired with its total count as an Int.
 */
package com.elrenix.tvplayer.data.models

data class AudioTrackListResult(
    val tracks: List<AudioTrack>,
    val totalItems: Int,
)
