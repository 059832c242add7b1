package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Last-modified timestamps per user data section
 */
data class SyncTimestamps(
    @SerializedName("settings")
    val settings: Long?,
    @SerializedName("playbackPositions")
    val playbackPositions: Long?,
    @SerializedName("vodFavorites")
    val vodFavorites: Long?,
    @SerializedName("channelFavorites")
    val channelFavorites: Long?,
    @SerializedName("watchedEpisodes")
    val watchedEpisodes: Long?,
    @SerializedName("watchedSeasons")
    val watchedSeasons: Long? = null
)
