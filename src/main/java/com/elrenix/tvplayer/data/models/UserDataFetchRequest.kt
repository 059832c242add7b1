package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Request model for fetching user data from the backend
 */
data class UserDataFetchRequest(
    @SerializedName("activation_code")
    val activationCode: String,
    @SerializedName("app_signature")
    val appSignature: String? = null,
    @SerializedName("device_id")
    val deviceId: String? = null,
    @SerializedName("session_token")
    val sessionToken: String? = null
)
