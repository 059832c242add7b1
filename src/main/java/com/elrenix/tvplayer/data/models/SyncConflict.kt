package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Represents a conflict detected during sync
 */
data class SyncConflict(
    @SerializedName("type") val type: String,
    @SerializedName("field") val field: String?,
    @SerializedName("clientValue") val clientValue: Any?,
    @SerializedName("serverValue") val serverValue: Any?,
    @SerializedName("resolved") val resolved: String,
    @SerializedName("reason") val reason: String?
)
