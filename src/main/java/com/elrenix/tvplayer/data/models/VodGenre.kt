package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * VOD genre from the portal's vod genre lists; also built from billing genres and item genre ids.
 */
data class VodGenre(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("alias") val alias: String? = null
)
