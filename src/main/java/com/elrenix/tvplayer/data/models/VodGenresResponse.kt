package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Wrapper for a VOD genre list; js is read through VodGenresListDeserializer and is null unless
 * it is a JSON array.
 */
data class VodGenresResponse(
    @SerializedName("js")
    @JsonAdapter(VodGenresListDeserializer::class)
    val js: List<VodGenre>?,
    @SerializedName("text") val text: String = ""
)
