/*
 * Gson model of a karaoke alphabet reply: the item list under js, plus text.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class KaraokeAbcResponse(
    @SerializedName("js") val js: List<KaraokeAbcItem>?,
    @SerializedName("text") val text: String = ""
)
