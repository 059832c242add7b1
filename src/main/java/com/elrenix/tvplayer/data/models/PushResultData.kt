/*
 * Gson model for a push response: a processed count and a nullable list of PushResult entries.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class PushResultData(
    @SerializedName("processedCount")
    val processedCount: Int,
    @SerializedName("results")
    val results: List<PushResult>?
)
