package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Nested js object of a VOD list page: { "data": [ ... ], "total_items": N }.
 */
data class VodJsData(
    @SerializedName("data") val data: List<VodItem> = emptyList(),
    @SerializedName("total_items") val totalItems: Int = 0
)
