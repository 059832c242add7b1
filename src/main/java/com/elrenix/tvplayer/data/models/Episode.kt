/*
 * Maps an episode's JSON keys, such as cmd and added, onto Kotlin properties via Gson; each
 * property has a default, with episodeNumber at 1.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class Episode(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("episode_number") val episodeNumber: Int = 1,
    @SerializedName("cmd") val streamCmd: String = "",
    @SerializedName("added") val addedDate: String = ""
)
