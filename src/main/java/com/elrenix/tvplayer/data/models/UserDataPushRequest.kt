/*
 * Body for sending a list of sync changes under an activation code.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * The last three fields default to null, so callers may leave them out.
 */
data class UserDataPushRequest(
    @SerializedName("activation_code")
    val activationCode: String,
    @SerializedName("changes")
    val changes: List<SyncChange>,
    @SerializedName("app_signature")
    val appSignature: String? = null,
    @SerializedName("device_id")
    val deviceId: String? = null,
    @SerializedName("session_token")
    val sessionToken: String? = null
)
