package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Wrapper for the VOD category list; js is read through VodCategoriesListDeserializer and is null
 * unless it is a JSON array.
 */
data class CategoriesResponse(
    @SerializedName("js")
    @JsonAdapter(VodCategoriesListDeserializer::class)
    val js: List<VodCategory>?,
    @SerializedName("text") val text: String = ""
)
