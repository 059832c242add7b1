package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Wrapper for a VOD list page; js is read through VodJsDataDeserializer and is null when the
 * portal sends js:false.
 */
data class VodResponse(
    @SerializedName("js")
    @JsonAdapter(VodJsDataDeserializer::class)
    val js: VodJsData?,
    @SerializedName("text") val text: String = ""
)
