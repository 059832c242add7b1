/*
 * Holds one file option row that Gson reads from JSON, with each snake_case key mapped to a Kotlin
 * property through SerializedName.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and missing JSON
 * keys keep these defaults. isHd is a string flag defaulting to "0", while isSeason and isEpisode
 * are Booleans. watchedBadge has no SerializedName, so Gson matches it by its field name, and it
 * stays null when absent.
 */
data class VodFileOption(
    @SerializedName("id") val id: String = "",
    @SerializedName("video_id") val videoId: String = "",
    @SerializedName("season_id") val seasonId: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("file_type") val fileType: String = "video",
    @SerializedName("protocol") val protocol: String = "",
    @SerializedName("quality") val quality: String = "",
    @SerializedName("cmd") val cmd: String = "",
    @SerializedName("storage_name") val storageName: String = "",
    @SerializedName("storage_id") val storageId: String = "",
    @SerializedName("bitrate") val bitrate: String = "",
    @SerializedName("is_hd") val isHd: String = "0",
    @SerializedName("is_season") val isSeason: Boolean = false,
    @SerializedName("is_episode") val isEpisode: Boolean = false,
    @SerializedName("season_number") val seasonNumber: String = "",
    @SerializedName("series_number") val seriesNumber: String = "",
    @SerializedName("season_series") val seasonSeries: String = "",
    val watchedBadge: WatchedBadge? = null
)
