package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * One season of an episode stills prewarm item, with the episode numbers to warm.
 */
data class PrewarmSeason(
    @SerializedName("season_number") val seasonNumber: Int,
    @SerializedName("episode_numbers") val episodeNumbers: List<Int>
)
