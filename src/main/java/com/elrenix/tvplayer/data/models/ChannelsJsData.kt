package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Nested js object: { "data": [ { ... } ], "total_items": N }.
 */
data class ChannelsJsData(
    @SerializedName("data")
    val data: List<Channel> = emptyList(),
    @SerializedName("total_items")
    val totalItems: Int = 0
)
