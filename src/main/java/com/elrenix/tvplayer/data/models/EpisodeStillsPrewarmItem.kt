/*
 * One VOD entry of a bulk episode-stills prewarm, listing its seasons; oName and year may be null.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class EpisodeStillsPrewarmItem(
    @SerializedName("vod_id") val vodId: String,
    @SerializedName("o_name") val oName: String? = null,
    @SerializedName("year") val year: String? = null,
    @SerializedName("seasons") val seasons: List<PrewarmSeason>
)
