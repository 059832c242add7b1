package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Wrapper for an audio category response.
 */
data class AudioCategoryResponse(
    @SerializedName("js")
    @JsonAdapter(AudioCategoryJsDataDeserializer::class)
    val js: AudioCategoryJsData?,

    @SerializedName("text")
    val text: String = ""
)
