package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Response model for session logout
 */
data class SessionLogoutResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("error") val error: String? = null,
    @SerializedName("message") val message: String? = null
)
