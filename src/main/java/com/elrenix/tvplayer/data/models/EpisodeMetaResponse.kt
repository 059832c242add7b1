/*
 * Gson response wrapper; absent JSON fields keep success false and data null.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class EpisodeMetaResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: EpisodeMetaData? = null
)
