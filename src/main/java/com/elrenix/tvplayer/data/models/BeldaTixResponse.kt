package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Wrapper for an audio club album list.
 */
data class BeldaTixResponse(
    @SerializedName("js") val js: BeldaTixJsData?,
    @SerializedName("text") val text: String = ""
)
