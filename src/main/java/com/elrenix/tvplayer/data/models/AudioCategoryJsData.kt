package com.elrenix.tvplayer.data.models

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Represents the `js` object of an audio category response.
 */
data class AudioCategoryJsData(
    @SerializedName("data")
    val data: List<JsonElement> = emptyList(),

    @SerializedName("total_items")
    val totalItems: String = "0"
) {
    /**
     * total_items arrives as text. "42" gives 42, while empty or non-numeric text gives 0.
     */
    val totalItemsInt: Int
        get() = totalItems.toIntOrNull() ?: 0
}
