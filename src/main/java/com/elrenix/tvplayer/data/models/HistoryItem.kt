/*
 * Stores one watch-history entry and works out which image it shows. It converts to and from the
 * favourites model, copying the shared fields. It can also be built from a VOD item, with the
 * item's ratings merged with the cached one.
 */
package com.elrenix.tvplayer.data.models

import app.playback2.ImageUrls
import app.playback2.RatingCalculator
import app.vod.RatingRepository

/**
 * Entry in the watch history.
 */
data class HistoryItem(
    val vodId: String,
    val name: String,
    val poster: String?,
    val screenshotUri: String? = null,
    val isSeries: Boolean,
    val year: String? = null,
    val rating: String? = null,
    val categoryName: String = "",
    val lastPlayedTimestamp: Long = System.currentTimeMillis()
) {
    /**
     * Prefer screenshot_uri over poster for image display
     */
    val imageUrl: String?
        get() = if (!screenshotUri.isNullOrBlank()) {
            // Here screenshotUri is non-blank, so a screenshot always wins over the poster when
            // both are set.
            ImageUrls.resolveImageUrl(screenshotUri)
        } else {
            // A null or blank poster gives null, so the image URL is null when neither field has
            // content.
            poster?.takeIf { it.isNotBlank() }?.let { ImageUrls.resolveImageUrl(it) }
        }
    
    /**
     * Convert to FavoriteItem
     */
    fun toFavoriteItem(): FavoriteItem {
        // The last-played time becomes the favourite's added time, and every other shared field is
        // copied unchanged.
        return FavoriteItem(
            vodId = vodId,
            name = name,
            poster = poster,
            screenshotUri = screenshotUri,
            isSeries = isSeries,
            year = year,
            rating = rating,
            addedTimestamp = lastPlayedTimestamp,
            categoryName = categoryName
        )
    }
    
    companion object {
        /**
         * Create HistoryItem from FavoriteItem
         */
        fun fromFavoriteItem(favorite: FavoriteItem): HistoryItem {
            // The favourite's added time is dropped, and the entry is stamped with the current
            // time, so it counts as just played.
            return HistoryItem(
                vodId = favorite.vodId,
                name = favorite.name,
                poster = favorite.poster,
                screenshotUri = favorite.screenshotUri,
                isSeries = favorite.isSeries,
                year = favorite.year,
                rating = favorite.rating,
                categoryName = favorite.categoryName,
                lastPlayedTimestamp = System.currentTimeMillis()
            )
        }
        
        /**
         * Create HistoryItem from VodItem
         */
        fun fromVodItem(vodItem: VodItem, categoryName: String = ""): HistoryItem {
            // Look up the cached rating and merge it with the item's own ratings
            val currentRating = RatingRepository.getCachedRating(vodItem.id)
            // The IMDb and Kinopoisk ratings are merged with the cached rating; if the merge
            // returns null, the entry's rating stays null.
            val mergedRating = RatingCalculator.merge(vodItem.ratingImdb, vodItem.ratingKinopoisk, currentRating)?.rating
            
            // A blank screenshot URI or blank year is stored as null so that the image and display
            // fallbacks apply. lastPlayedTimestamp keeps its default, the current time.
            return HistoryItem(
                vodId = vodItem.id,
                name = vodItem.name,
                poster = vodItem.poster,
                screenshotUri = vodItem.screenshotUri.takeIf { it.isNullOrBlank().not() },
                isSeries = vodItem.isSeries,
                year = vodItem.year.takeIf { it.isBlank().not() },
                rating = mergedRating,
                categoryName = categoryName
            )
        }
    }
}
