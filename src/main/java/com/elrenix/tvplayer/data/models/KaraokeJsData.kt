/*
 * Gson-mapped page of karaoke results with paging position, where the total count arrives as a
 * string and is parsed on demand.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class KaraokeJsData(
    @SerializedName("total_items") val totalItems: String = "0",
    @SerializedName("max_page_items") val maxPageItems: Int = 14,
    @SerializedName("selected_item") val selectedItem: Int = 0,
    @SerializedName("cur_page") val curPage: Int = 0,
    @SerializedName("data") val data: List<KaraokeSong> = emptyList()
) {
    /**
     * Non-numeric text such as "abc" yields 0 instead of throwing.
     */
    fun getTotalItemsInt(): Int = totalItems.toIntOrNull() ?: 0
}
