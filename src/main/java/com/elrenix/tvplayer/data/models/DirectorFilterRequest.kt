package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Asks the billing server for the VOD items of one director.
 */
data class DirectorFilterRequest(
    @SerializedName("director_name") val directorName: String,
    @SerializedName("mac") val mac: String,
    @SerializedName("token") val token: String? = null
)
