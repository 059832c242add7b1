package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Asks which of up to 50 VOD ids have a backdrop image ready.
 */
data class BackdropStatusRequest(
    @SerializedName("ids") val ids: List<String>,
    @SerializedName("mac_address") val macAddress: String,
    @SerializedName("app_signature") val appSignature: String,
)
