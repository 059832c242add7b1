/*
 * Gson model of a saved playback position for one video, with the video URL stored beside a hash
 * of it.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Title, duration and both track ids are nullable, but no field has a default, so Kotlin callers
 * must pass every value, including savedAt.
 */
data class ServerPlaybackPosition(
    @SerializedName("videoUrlHash") val videoUrlHash: String,
    @SerializedName("videoUrl") val videoUrl: String,
    @SerializedName("title") val title: String?,
    @SerializedName("positionMs") val positionMs: Long,
    @SerializedName("durationMs") val durationMs: Long?,
    @SerializedName("savedAt") val savedAt: Long,
    @SerializedName("subtitleTrackId") val subtitleTrackId: Int?,
    @SerializedName("audioTrackId") val audioTrackId: Int?,
)
