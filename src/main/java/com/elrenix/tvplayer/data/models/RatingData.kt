/*
 * Gson model for one title's ratings from several sources, all nullable; it converts into an
 * EnrichedRating tagged with a caller-supplied vodId and a cache timestamp, and reports whether it
 * carries enough to use.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Individual rating data
 */
data class RatingData(
    @SerializedName("imdb_id")
    val imdbId: String? = null,

    @SerializedName("imdb_rating")
    val imdbRating: Double? = null,

    @SerializedName("imdb_votes")
    val imdbVotes: String? = null,

    @SerializedName("rotten_tomatoes")
    val rottenTomatoes: Int? = null,

    @SerializedName("metascore")
    val metascore: Int? = null,

    @SerializedName("media_type")
    val mediaType: String? = null,

    @SerializedName("last_updated")
    val lastUpdated: String? = null
) {
    /**
     * Convert to EnrichedRating
     */
    fun toEnrichedRating(vodId: String): EnrichedRating {
        // Copies every rating field across unchanged, stamps cachedAtMs with the current
        // wall-clock time, and always sets notFound to false.
        return EnrichedRating(
            vodId = vodId,
            imdbId = imdbId,
            imdbRating = imdbRating,
            imdbVotes = imdbVotes,
            rottenTomatoes = rottenTomatoes,
            metascore = metascore,
            mediaType = mediaType,
            lastUpdated = lastUpdated,
            cachedAtMs = System.currentTimeMillis(),
            notFound = false
        )
    }

    /**
     * Check if this rating has usable data
     */
    fun hasUsableData(): Boolean {
        // Usable when either the IMDb rating or the IMDb id is present; a Rotten Tomatoes score or
        // metascore alone does not count.
        return imdbRating != null || imdbId != null
    }
}
