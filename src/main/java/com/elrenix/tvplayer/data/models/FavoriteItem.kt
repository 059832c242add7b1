/*
 * Stores a favorited VOD entry and builds one from a VodItem by merging its ratings with a cached
 * rating. The image URL prefers the screenshot, falls back to the poster, and is null when both
 * are blank.
 */
package com.elrenix.tvplayer.data.models

import app.playback2.ImageUrls
import app.playback2.RatingCalculator
import app.vod.RatingRepository

/**
 * FavoriteItem - Represents a favorite VOD item
 */
data class FavoriteItem(
    val vodId: String,
    val name: String,
    val poster: String?,  // Image fallback when screenshotUri is blank
    val screenshotUri: String? = null,
    val isSeries: Boolean,
    val year: String? = null,
    val rating: String? = null,
    val addedTimestamp: Long = System.currentTimeMillis(),
    val categoryName: String = ""
) {
    /**
     * Get resolved image URL, preferring the screenshot over the poster
     */
    fun getImageUrl(): String? {
        // Blank counts as absent, so screenshotUri "" with poster "p.jpg" resolves p.jpg.
        return when {
            !screenshotUri.isNullOrBlank() -> ImageUrls.resolveImageUrl(screenshotUri)
            !poster.isNullOrBlank() -> ImageUrls.resolveImageUrl(poster)
            else -> null
        }
    }
    
    companion object {
        /**
         * Create FavoriteItem from VodItem with rating support
         */
        fun fromVodItem(vodItem: VodItem): FavoriteItem {
            val cachedRating = RatingRepository.getCachedRating(vodItem.id)
            // Combines the IMDb, Kinopoisk and cached ratings into one value; if that result is
            // null, rating stays null.
            val bestRating = RatingCalculator.merge(
                vodItem.ratingImdb,
                vodItem.ratingKinopoisk,
                cachedRating
            )
            
            // Blank screenshot and year become null; addedTimestamp takes the creation time and
            // categoryName stays empty.
            return FavoriteItem(
                vodId = vodItem.id,
                name = vodItem.name,
                poster = vodItem.poster,
                screenshotUri = vodItem.screenshotUri.takeIf { it.isNotBlank() },
                isSeries = vodItem.isSeries,
                year = vodItem.year.takeIf { it.isNotBlank() },
                rating = bestRating?.value
            )
        }
    }
}
