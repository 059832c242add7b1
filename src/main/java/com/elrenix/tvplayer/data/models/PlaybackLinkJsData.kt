package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * js object of a create_link reply, with the subtitle files of the film the link plays. The
 * fields are null when the portal omits them.
 */
data class PlaybackLinkJsData(
    @SerializedName("cmd") val cmd: String? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("subtitles") val subtitles: List<VodFile>? = null
)
