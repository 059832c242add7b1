/*
 * Carries one page of file options from the JSON payload, with total count, page size and selected
 * index.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class VodFileOptionsData(
    @SerializedName("data") val data: List<VodFileOption> = emptyList(),
    @SerializedName("total_items") val totalItems: Int = 0,
    @SerializedName("max_page_items") val maxPageItems: Int = 0,
    @SerializedName("selected_item") val selectedItem: Int = 0
)
