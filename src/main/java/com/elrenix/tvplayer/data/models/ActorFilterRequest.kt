package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Asks the billing server for the VOD items of one actor.
 */
data class ActorFilterRequest(
    @SerializedName("actor_name") val actorName: String,
    @SerializedName("mac") val mac: String,
    @SerializedName("token") val token: String? = null
)
