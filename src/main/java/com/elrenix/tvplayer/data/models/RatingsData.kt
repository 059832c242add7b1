/*
 * Gson model mapping string keys to RatingData, empty by default.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class RatingsData(
    @SerializedName("ratings")
    val ratings: Map<String, RatingData> = emptyMap()
)
