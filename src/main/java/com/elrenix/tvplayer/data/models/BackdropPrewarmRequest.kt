/*
 * Gson body pairing the BackdropPrewarmItem list with macAddress and appSignature, all three
 * required.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class BackdropPrewarmRequest(
    @SerializedName("items") val items: List<BackdropPrewarmItem>,
    @SerializedName("mac_address") val macAddress: String,
    @SerializedName("app_signature") val appSignature: String,
)
