/*
 * Gson request body that sends a list of VOD ids, a MAC address and an app signature under
 * snake_case JSON keys.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class RatingsRequest(
    @SerializedName("vod_ids") val vodIds: List<String>,
    @SerializedName("mac_address") val macAddress: String,
    @SerializedName("app_signature") val appSignature: String
)
