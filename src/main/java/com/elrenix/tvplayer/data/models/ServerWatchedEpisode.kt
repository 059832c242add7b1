/*
 * Mirrors a watched-episode record in the JSON shape the server uses, and converts it to and from
 * WatchedEpisode. Gson maps each property to a key with the same camelCase name, so renaming a
 * Kotlin property leaves its JSON key unchanged. Both conversions copy all ten fields one to one,
 * so a round trip gives an equal object, and a null categoryName passes through as null.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class ServerWatchedEpisode(
    @SerializedName("seriesId") val seriesId: String,
    @SerializedName("seriesName") val seriesName: String,
    @SerializedName("seasonId") val seasonId: String,
    @SerializedName("seasonNumber") val seasonNumber: Int,
    @SerializedName("episodeId") val episodeId: String,
    @SerializedName("episodeNumber") val episodeNumber: Int,
    @SerializedName("episodeName") val episodeName: String,
    @SerializedName("watchedAt") val watchedAt: Long,
    @SerializedName("autoMarked") val autoMarked: Boolean,
    @SerializedName("categoryName") val categoryName: String?
) {
    /**
     * Uses named arguments, so the order of WatchedEpisode's constructor parameters does not
     * affect the copy.
     */
    fun toWatchedEpisode(): WatchedEpisode {
        return WatchedEpisode(
            seriesId = seriesId,
            seriesName = seriesName,
            seasonId = seasonId,
            seasonNumber = seasonNumber,
            episodeId = episodeId,
            episodeNumber = episodeNumber,
            episodeName = episodeName,
            watchedAt = watchedAt,
            autoMarked = autoMarked,
            categoryName = categoryName
        )
    }

    companion object {
        fun fromWatchedEpisode(episode: WatchedEpisode): ServerWatchedEpisode {
            return ServerWatchedEpisode(
                seriesId = episode.seriesId,
                seriesName = episode.seriesName,
                seasonId = episode.seasonId,
                seasonNumber = episode.seasonNumber,
                episodeId = episode.episodeId,
                episodeNumber = episode.episodeNumber,
                episodeName = episode.episodeName,
                watchedAt = episode.watchedAt,
                autoMarked = episode.autoMarked,
                categoryName = episode.categoryName
            )
        }
    }
}
