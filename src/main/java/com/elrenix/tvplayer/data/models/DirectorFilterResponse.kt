package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

// ============================================
// Director Filter API
// ============================================

data class DirectorFilterResponse(
    val success: Boolean,
    val data: DirectorFilterData? = null,
    val error: String? = null,
    val message: String? = null,
    @SerializedName("retry_after")
    val retryAfter: Long? = null
)
