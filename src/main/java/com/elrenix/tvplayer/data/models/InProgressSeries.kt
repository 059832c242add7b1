/*
 * Builds a summary of one series from its watched episodes: the series and last-episode fields
 * come from the episode with the latest watchedAt, and the count is the size of the list. An empty
 * list gives null.
 */
package com.elrenix.tvplayer.data.models

/**
 * Aggregated "series in progress" info
 */
data class InProgressSeries(
    val seriesId: String,
    val seriesName: String,
    val watchedEpisodeCount: Int,
    val lastWatchedAt: Long,
    val lastWatchedEpisodeName: String,
    val lastWatchedSeasonNumber: Int,
    val lastWatchedEpisodeNumber: Int,
    val categoryName: String = ""
) {
    companion object {
        fun fromWatchedEpisodes(episodes: List<WatchedEpisode>): InProgressSeries? {
            if (episodes.isEmpty()) return null
            
            // When several episodes share the latest watchedAt, maxByOrNull keeps the first of
            // them in list order. For example, with two episodes at 1000, the earlier one in the
            // list wins.
            val mostRecent = episodes.maxByOrNull { it.watchedAt } ?: return null
            
            // A null categoryName becomes an empty string, the same as the constructor default.
            // Three episodes give a watchedEpisodeCount of 3.
            return InProgressSeries(
                seriesId = mostRecent.seriesId,
                seriesName = mostRecent.seriesName,
                watchedEpisodeCount = episodes.size,
                lastWatchedAt = mostRecent.watchedAt,
                lastWatchedEpisodeName = mostRecent.episodeName,
                lastWatchedSeasonNumber = mostRecent.seasonNumber,
                lastWatchedEpisodeNumber = mostRecent.episodeNumber,
                categoryName = mostRecent.categoryName ?: ""
            )
        }
    }
}
