/*
 * Gson envelope whose nullable js field holds the karaoke page, alongside a text string.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class KaraokeResponse(
    @SerializedName("js") val js: KaraokeJsData?,
    @SerializedName("text") val text: String = ""
)
