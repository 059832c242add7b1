/*
 * Describes one pending change as a string type, a string action and a free-form data map. When
 * the caller passes no timestamp, it is the time the object is built.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Represents a single change to be synced
 */
data class SyncChange(
    @SerializedName("type") val type: String, // channelFavorite, vodFavorite, watchedSeason, watchedEpisode, settings, playbackPosition
    @SerializedName("action") val action: String, // add, remove, set
    @SerializedName("data") val data: Map<String, Any>,
    @SerializedName("timestamp") val timestamp: Long = System.currentTimeMillis()
) {
    /**
     * The type and action fields are plain Strings, so nothing checks them against these
     * constants.
     */
    companion object {
        const val TYPE_CHANNEL_FAVORITE = "channelFavorite"
        const val TYPE_VOD_FAVORITE = "vodFavorite"
        const val TYPE_WATCHED_EPISODE = "watchedEpisode"
        const val TYPE_WATCHED_SEASON = "watchedSeason"
        const val TYPE_SETTINGS = "settings"
        const val TYPE_PLAYBACK_POSITION = "playbackPosition"

        const val ACTION_ADD = "add"
        const val ACTION_REMOVE = "remove"
        const val ACTION_SET = "set"
    }
}
