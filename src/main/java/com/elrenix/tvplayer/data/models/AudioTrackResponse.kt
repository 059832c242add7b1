package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Response wrapper for an audio track list.
 */
data class AudioTrackResponse(
    @SerializedName("js") @JsonAdapter(AudioTrackJsDataDeserializer::class) val js: AudioTrackJsData?,
    @SerializedName("text") val text: String = "",
)
