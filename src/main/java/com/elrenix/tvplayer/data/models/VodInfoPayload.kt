package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * js object of a VOD info response; the item is the first entry of data.
 */
data class VodInfoPayload(
    @SerializedName("data") val data: List<VodItem> = emptyList()
)
