/*
 * Reply to a sync request, with a success flag and nullable result data, error and server
 * timestamp.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class UserDataSyncResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("data")
    val data: SyncResultData?,
    @SerializedName("error")
    val error: SyncError?,
    @SerializedName("serverTimestamp")
    val serverTimestamp: Long?
)
