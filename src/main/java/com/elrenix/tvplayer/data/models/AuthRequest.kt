package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Auth request.
 */
data class AuthRequest(
    @SerializedName("login") val login: String,
    @SerializedName("password") val password: String,
    @SerializedName("device_id") val deviceId: String = "",
    @SerializedName("device_id2") val deviceId2: String = "",
)
