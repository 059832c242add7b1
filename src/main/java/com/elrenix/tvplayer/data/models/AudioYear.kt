/*
 * Gson model of an audio year id and name, each defaulting to empty.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class AudioYear(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
)
