package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Wrapper for a create_link reply; js is read through PlaybackLinkJsDataDeserializer and is null
 * unless it is a JSON object.
 */
data class PlaybackLinkResponse(
    @SerializedName("js")
    @JsonAdapter(PlaybackLinkJsDataDeserializer::class)
    val js: PlaybackLinkJsData?,
    @SerializedName("text") val text: String = ""
)
