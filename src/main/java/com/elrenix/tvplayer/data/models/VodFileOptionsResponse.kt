/*
 * Wraps the response, whose js payload is parsed by a custom Gson adapter; text defaults empty.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class VodFileOptionsResponse(
    @SerializedName("js")
    @JsonAdapter(VodFileOptionsJsDeserializer::class)
    val js: VodFileOptionsData?,
    @SerializedName("text") val text: String = ""
)
