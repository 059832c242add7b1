package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Audio club performer from the portal's beldatix performer list.
 */
data class AudioPerformer(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
)
