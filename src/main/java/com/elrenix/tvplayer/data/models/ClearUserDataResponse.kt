package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Response from backend clear user data endpoint
 */
data class ClearUserDataResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("data")
    val data: ClearDataResult?,

    @SerializedName("message")
    val message: String?,

    @SerializedName("error")
    val error: SyncError?,

    @SerializedName("serverTimestamp")
    val serverTimestamp: Long?
)
