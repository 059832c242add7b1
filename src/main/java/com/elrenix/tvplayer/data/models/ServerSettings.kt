package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Settings section of the user data payload. Keys are camelCase like the other sync sections;
 * a setting the server does not send is null and left unchanged locally.
 */
data class ServerSettings(
    @SerializedName("subtitleSize") val subtitleSize: Int? = null,
    @SerializedName("subtitleColor") val subtitleColor: String? = null,
    @SerializedName("subtitleBackground") val subtitleBackground: String? = null,
    @SerializedName("subtitleBackgroundColor") val subtitleBackgroundColor: String? = null,
    @SerializedName("defaultAudioLanguage") val defaultAudioLanguage: String? = null,
    @SerializedName("defaultSubtitleLanguage") val defaultSubtitleLanguage: String? = null,
    @SerializedName("autoPlayNext") val autoPlayNext: Boolean? = null,
    @SerializedName("resumePlayback") val resumePlayback: Boolean? = null,
    @SerializedName("tvBufferMs") val tvBufferMs: Int? = null,
    @SerializedName("vodBufferMs") val vodBufferMs: Int? = null,
    @SerializedName("audioSyncDelayMs") val audioSyncDelayMs: Int? = null,
    @SerializedName("vodViewMode") val vodViewMode: String? = null
)
