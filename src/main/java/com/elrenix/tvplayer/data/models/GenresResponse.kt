/*
 * Gson response carrying a genre list under js; the list may be null.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class GenresResponse(
    @SerializedName("js") val js: List<ChannelGenre>?,
    @SerializedName("text") val text: String = ""
)
