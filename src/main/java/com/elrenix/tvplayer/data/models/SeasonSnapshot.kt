package com.elrenix.tvplayer.data.models

/**
 * Snapshot of one season's episode ids, item counts and fetch outcome.
 */
data class SeasonSnapshot(
    val episodeIds: List<String>,
    val totalItems: Int,
    val maxPageItems: Int,
    val rawRows: Int = 0,
    val complete: Boolean = false,
    val belowTotal: Boolean = false,
    val outcome: String = "",
)
