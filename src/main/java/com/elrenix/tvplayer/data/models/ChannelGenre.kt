package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Live TV genre from the portal's itv get_genres list; id "*" stands for all channels.
 */
data class ChannelGenre(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String = ""
)
