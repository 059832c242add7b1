package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Gson fills missing keys with "".
 */
data class KaraokeAbcItem(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String = ""
) {
    /** True for the item that stands for all entries, id "*". */
    val isAll: Boolean get() = id == "*"
}
