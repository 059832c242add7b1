/*
 * Body that sends the client's user data and its sync timestamps under an activation code.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * JSON keys mix camelCase and snake_case, so each name is pinned with SerializedName.
 */
data class UserDataSyncRequest(
    @SerializedName("activation_code")
    val activationCode: String,
    @SerializedName("clientData")
    val clientData: UserDataPayload,
    @SerializedName("clientTimestamps")
    val clientTimestamps: SyncTimestamps,
    @SerializedName("app_signature")
    val appSignature: String? = null,
    @SerializedName("device_id")
    val deviceId: String? = null,
    @SerializedName("session_token")
    val sessionToken: String? = null
)
