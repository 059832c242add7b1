package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * js payload inside an auth response.
 */
data class AuthJsData(
    @SerializedName("token") val token: String = "",
    @SerializedName("random") val random: String = "",
    @SerializedName("not_valid") val notValid: Int = 0,
)
