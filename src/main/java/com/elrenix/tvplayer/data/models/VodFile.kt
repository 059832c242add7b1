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

    /** A subtitle file in a language (by its protocol or its file's extension), not a video file. */
    val isSubtitle: Boolean
        get() = language.isNotEmpty() &&
            (protocol == "subtitle" || Regex("\\.(srt|vtt|ass|ssa|sub)$", RegexOption.IGNORE_CASE).containsMatchIn(file.ifEmpty { cmd }))
}
