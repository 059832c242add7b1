package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

// ============================================
// Actor Filter API
// ============================================

data class ActorFilterResponse(
    val success: Boolean,
    val data: ActorFilterData? = null,
    val error: String? = null,
    val message: String? = null,
    @SerializedName("retry_after")
    val retryAfter: Long? = null
)
