package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * One playable file of a VOD item (a quality or language version).
 */
data class VodFile(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("quality") val quality: String = "",
    @SerializedName("cmd") val cmd: String = "",
    @SerializedName("file") val file: String = "",
    @SerializedName("language") val language: String = "",
    @SerializedName("protocol") val protocol: String = ""
) {
    /**
     * The cmd value under the name the playback code reads it by.
     */
    val streamCmd: String
        get() = cmd
}
