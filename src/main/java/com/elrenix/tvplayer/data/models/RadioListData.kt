/*
 * Gson model for one page of radio stations, holding the total, page size, selected item, current
 * page and the station list under the data key.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class RadioListData(
    @SerializedName("total_items")
    val totalItems: String = "0",
    @SerializedName("max_page_items")
    val maxPageItems: Int = 14,
    @SerializedName("selected_item")
    val selectedItem: Int = 0,
    @SerializedName("cur_page")
    val currentPage: Int = 0,
    @SerializedName("data")
    val stations: List<RadioStation> = emptyList()
) {
    /**
     * The total arrives as a string, so a non-numeric value such as "12a" yields 0 and callers
     * never get a parse exception.
     */
    fun getTotalItemsInt(): Int = totalItems.toIntOrNull() ?: 0
}
