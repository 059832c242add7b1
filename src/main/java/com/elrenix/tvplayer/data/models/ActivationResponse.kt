package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * API response for an activation request
 */
data class ActivationResponse(
    @SerializedName("success")
    val success: Boolean,
    
    @SerializedName("data")
    val data: ActivationData? = null,
    
    @SerializedName("error")
    val error: String? = null,
    
    @SerializedName("message")
    val message: String? = null,

    @SerializedName("retry_after_sec")
    val retryAfterSec: Int? = null,

    @SerializedName("holder")
    val holder: HolderInfo? = null,

    @SerializedName("takeover_supported")
    val takeoverSupported: Boolean? = null,

    @SerializedName("reason")
    val reason: String? = null
)
