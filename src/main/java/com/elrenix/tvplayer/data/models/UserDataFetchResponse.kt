/*
 * Gson maps a fetch reply into this: a success flag, an optional payload, per-section timestamps,
 * an optional error and the server time.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class UserDataFetchResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("data")
    val data: UserDataPayload?,
    @SerializedName("lastModified")
    val lastModified: SyncTimestamps?,
    @SerializedName("error")
    val error: SyncError?,
    @SerializedName("serverTimestamp")
    val serverTimestamp: Long?
)
