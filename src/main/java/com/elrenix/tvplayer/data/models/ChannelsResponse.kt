package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/** Wrapper with channel list. */
data class ChannelsResponse(
    @SerializedName("js")
    val js: ChannelsJsData?,
    @SerializedName("text")
    val text: String = ""
)
