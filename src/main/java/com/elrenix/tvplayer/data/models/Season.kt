/*
 * Gson model of one season and its episodes; absent keys fall back to empty id and name, season 1
 * and no episodes.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class Season(
    @SerializedName("id") val id: String = "",
    @SerializedName("series_name") val name: String = "",
    @SerializedName("season_number") val seasonNumber: Int = 1,
    @SerializedName("episodes") val episodes: List<Episode> = emptyList()
)
