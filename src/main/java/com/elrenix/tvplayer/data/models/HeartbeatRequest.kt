package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Activation heartbeat request body.
 */
data class HeartbeatRequest(
    @SerializedName("activation_code") val activationCode: String,
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("session_token") val sessionToken: String,
    @SerializedName("app_signature") val appSignature: String
)
