/*
 * Holds one page of an audio list response, with the albums already parsed as AudioAlbum and the
 * paging fields alongside them.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Represents the `js` object of an audio club list response.
 */
data class BeldaTixJsData(
    @SerializedName("data")
    val data: List<AudioAlbum> = emptyList(),

    @SerializedName("total_items")
    val totalItems: String = "0",

    @SerializedName("max_page_items")
    val maxPageItems: Int = 14,

    @SerializedName("selected_item")
    val selectedItem: Int = 0,

    @SerializedName("cur_page")
    val curPage: Int = 0
) {
    /**
     * Text that isn't an integer, such as "" or "abc", yields 0.
     */
    val totalItemsInt: Int
        get() = totalItems.toIntOrNull() ?: 0
}
