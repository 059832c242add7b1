package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Bulk prewarm request for episode stills of several VOD items.
 */
data class EpisodeStillsPrewarmRequest(
    @SerializedName("items") val items: List<EpisodeStillsPrewarmItem>,
    @SerializedName("mac_address") val macAddress: String,
    @SerializedName("app_signature") val appSignature: String
)
