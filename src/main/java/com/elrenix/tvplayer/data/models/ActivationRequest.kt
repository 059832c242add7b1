/*
 * Holds the body sent to request activation, which Gson writes out under the snake_case keys named
 * in each annotation.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only activationCode is required. Gson leaves null fields out of its JSON by default, so any
 * optional value left unset is not sent at all.
 */
data class ActivationRequest(
    @SerializedName("activation_code") val activationCode: String,
    @SerializedName("device_id") val deviceId: String? = null,
    @SerializedName("device_type") val deviceType: String? = null,
    @SerializedName("manufacturer") val manufacturer: String? = null,
    @SerializedName("device_model") val deviceModel: String? = null,
    @SerializedName("app_version") val appVersion: String? = null,
    @SerializedName("version_code") val versionCode: Int? = null,
    @SerializedName("app_signature") val appSignature: String? = null,
    @SerializedName("prior_session_token") val priorSessionToken: String? = null,
    @SerializedName("takeover") val takeover: Boolean? = null
)
