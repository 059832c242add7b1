package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Request to clear user data from backend servers
 */
data class ClearUserDataRequest(
    @SerializedName("activation_code")
    val activationCode: String,

    @SerializedName("app_signature")
    val appSignature: String? = null,

    @SerializedName("device_id")
    val deviceId: String? = null,

    @SerializedName("session_token")
    val sessionToken: String? = null
)
