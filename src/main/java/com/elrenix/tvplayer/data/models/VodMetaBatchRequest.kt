package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Request for TMDB-style metadata of up to 50 VOD ids at once.
 */
data class VodMetaBatchRequest(
    @SerializedName("ids") val ids: List<String>,
    @SerializedName("mac") val mac: String,
    @SerializedName("auth") val auth: String
)
