package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Track of an audio club album, from the portal's beldatix get_track_list.
 */
data class AudioTrack(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("number") val number: String = "",
    @SerializedName("duration") val duration: String = "",
    @SerializedName("cmd") val streamUrl: String = ""
) {
    /**
     * duration read as seconds: "215" gives 215, "3:35" gives 215, "1:02:03" gives 3723; blank or
     * unreadable text gives 0.
     */
    val durationSeconds: Int
        get() = duration.trim().split(":").fold(0) { total, part ->
            total * 60 + (part.trim().toIntOrNull() ?: return 0)
        }
}
