package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Wire form of a VOD favorite in the user data payload; keys match the "vodFavorite" change data.
 */
data class ServerVodFavorite(
    @SerializedName("vodId") val vodId: String,
    @SerializedName("name") val name: String,
    @SerializedName("poster") val poster: String?,
    @SerializedName("screenshotUri") val screenshotUri: String?,
    @SerializedName("isSeries") val isSeries: Boolean,
    @SerializedName("year") val year: String?,
    @SerializedName("rating") val rating: String?,
    @SerializedName("addedAt") val addedAt: Long,
    @SerializedName("categoryName") val categoryName: String?
) {
    /**
     * Copies every field; addedAt becomes addedTimestamp and a null categoryName becomes "".
     */
    fun toFavoriteItem(): FavoriteItem {
        return FavoriteItem(
            vodId = vodId,
            name = name,
            poster = poster,
            screenshotUri = screenshotUri,
            isSeries = isSeries,
            year = year,
            rating = rating,
            addedTimestamp = addedAt,
            categoryName = categoryName ?: ""
        )
    }
}
