/*
 * Gson model of a ratings reply; since every field has a default, absent keys leave success false
 * and the others null.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class RatingsResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: RatingsData? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("message") val message: String? = null
)
