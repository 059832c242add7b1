/*
 * Reply to a push, with a success flag and nullable result data, error and server timestamp.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class UserDataPushResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("data")
    val data: PushResultData?,
    @SerializedName("error")
    val error: SyncError?,
    @SerializedName("serverTimestamp")
    val serverTimestamp: Long?
)
