/*
 * Gson request body asking for metadata of several episodes within one season of a VOD item, sent
 * with the device MAC address and app signature.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class EpisodeMetaRequest(
    @SerializedName("vod_id") val vodId: String,
    @SerializedName("season_number") val seasonNumber: Int,
    @SerializedName("episode_numbers") val episodeNumbers: List<Int>,
    @SerializedName("mac_address") val macAddress: String,
    @SerializedName("app_signature") val appSignature: String,
    @SerializedName("o_name") val oName: String? = null,
    @SerializedName("year") val year: String? = null
)
