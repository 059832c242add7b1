package com.elrenix.tvplayer.data.models

import android.util.Log

/**
 * Record of an episode the user has watched.
 *
 * [uniqueKey] is exactly `${seriesId}_${episodeId}`.
 *
 * [categoryName] (nullable) is the series's category name; null when
 * none was given.
 */
data class WatchedEpisode(
    val seriesId: String,
    val seriesName: String,
    val seasonId: String,
    val seasonNumber: Int,
    val episodeId: String,
    val episodeNumber: Int,
    val episodeName: String,
    val watchedAt: Long = System.currentTimeMillis(),
    val autoMarked: Boolean = true,
    val categoryName: String? = null,
) {
    /**
     * Season is not part of the key; series "12" and episode "7" give "12_7".
     */
    fun uniqueKey(): String = "${seriesId}_${episodeId}"

    companion object {
        /** Season numbers above this are treated as implausible. */
        private const val MAX_PLAUSIBLE_SEASON_NUMBER = 999

        /**
         * Factory for a series-episode playback record. Season numbers
         * outside 0..[MAX_PLAUSIBLE_SEASON_NUMBER] are logged and clamped to 0.
         */
        fun fromPlayback(
            seriesId: String,
            seriesName: String,
            seasonId: String,
            seasonNumber: Int,
            episodeId: String,
            episodeNumber: Int,
            episodeName: String,
            autoMarked: Boolean = true,
            categoryName: String = "",
        ): WatchedEpisode {
            // Inclusive range: 0 and 999 pass unchanged, while -1 or 1000 become 0. Episode
            // numbers are not checked.
            val safeSeason = if (seasonNumber in 0..MAX_PLAUSIBLE_SEASON_NUMBER) {
                seasonNumber
            } else {
                Log.w(
                    "ShowBoxBilling",
                    "season_number_clamped raw=$seasonNumber seriesId=$seriesId " +
                        "seasonId=$seasonId episodeId=$episodeId — clamped to 0 (suspected regex-on-name leak)",
                )
                // After clamping, a real season 0 and an out-of-range value look the same.
                0
            }
            // watchedAt takes its default, the build time; categoryName is never null here.
            return WatchedEpisode(
                seriesId = seriesId,
                seriesName = seriesName,
                seasonId = seasonId,
                seasonNumber = safeSeason,
                episodeId = episodeId,
                episodeNumber = episodeNumber,
                episodeName = episodeName,
                autoMarked = autoMarked,
                categoryName = categoryName,
            )
        }
    }
}
