package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Audio club genre from the portal's beldatix genre list.
 */
data class AudioGenre(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val displayName: String = "",
)
