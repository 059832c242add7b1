/*
 * Holds rating values keyed by vodId; every property has a default, so an instance can be built
 * with no arguments.
 */
package com.elrenix.tvplayer.data.models

// ============================================
// Enrichment Models
// ============================================

data class EnrichedRating(
    val vodId: String = "",
    val imdbId: String? = null,
    val imdbRating: Double? = null,
    val imdbVotes: String? = null,
    val rottenTomatoes: Int? = null,
    val metascore: Int? = null,
    val mediaType: String? = null,
    val lastUpdated: String? = null,
    val cachedAtMs: Long = 0,
    val notFound: Boolean = false
) {
    /**
     * Commas are removed before parsing, so "1,234,567" becomes 1234567; a null or non-numeric
     * string yields null.
     */
    val imdbVotesLong: Long?
        get() = imdbVotes?.replace(",", "")?.toLongOrNull()
}
