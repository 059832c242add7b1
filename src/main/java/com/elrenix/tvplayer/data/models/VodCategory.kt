package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * VOD category from the portal's vod get_categories list.
 */
data class VodCategory(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("alias") val alias: String = ""
)
