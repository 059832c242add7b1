package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Wrapper for one VOD item's details; js is read through VodInfoPayloadDeserializer and may be
 * null.
 */
data class VodInfoResponse(
    @SerializedName("js")
    @JsonAdapter(VodInfoPayloadDeserializer::class)
    val js: VodInfoPayload?,
    @SerializedName("text") val text: String = ""
)
