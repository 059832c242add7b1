package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Auth response.
 */
data class AuthResponse(
    @SerializedName("js") val js: AuthJsData?,
    @SerializedName("text") val text: String = "",
)
