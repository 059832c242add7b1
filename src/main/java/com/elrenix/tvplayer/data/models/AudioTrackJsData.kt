/*
 * Gson model for one page of audio tracks, with a default for every field.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class AudioTrackJsData(
    @SerializedName("data") val data: List<AudioTrack> = emptyList(),
    @SerializedName("total_items") val totalItems: String = "0",
    @SerializedName("max_page_items") val maxPageItems: Int = 14,
    @SerializedName("selected_item") val selectedItem: Int = 0,
    @SerializedName("cur_page") val curPage: Int = 0,
) {
    /**
     * Parses the text count, so "12" gives 12 and non-numeric text gives 0.
     */
    val totalItemsInt: Int
        get() = totalItems.toIntOrNull() ?: 0
}
