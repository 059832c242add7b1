package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Live TV channel from the portal's itv get_all_channels list.
 */
data class Channel(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("number") val number: Int = 0,
    @SerializedName("tv_genre_id") val genreId: String = "",
    @SerializedName("logo") val logo: String = "",
    @SerializedName("cmd") val cmd: String = ""
) {
    /**
     * The channel as the repository keeps it; list entries are already channels, so this is the
     * same object.
     */
    fun toChannel(): Channel = this
}
