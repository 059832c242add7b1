/*
 * Holds merged user data and sync conflicts read from JSON. Either may be null when absent.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class SyncResultData(
    @SerializedName("mergedData")
    val mergedData: UserDataPayload?,
    @SerializedName("conflicts")
    val conflicts: List<SyncConflict>?
)
