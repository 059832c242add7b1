/*
 * Holds one block of user data for JSON exchange: settings, playback positions, favorites and
 * watched marks.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so Gson leaves a part null when its key is absent from the JSON.
 */
data class UserDataPayload(
    @SerializedName("settings")
    val settings: ServerSettings?,
    @SerializedName("playbackPositions")
    val playbackPositions: List<ServerPlaybackPosition>?,
    @SerializedName("vodFavorites")
    val vodFavorites: List<ServerVodFavorite>?,
    @SerializedName("channelFavorites")
    val channelFavorites: List<String>?,
    @SerializedName("watchedEpisodes")
    val watchedEpisodes: List<ServerWatchedEpisode>?,
    @SerializedName("watchedSeasons")
    val watchedSeasons: List<String>?
)
