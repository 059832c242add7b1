/*
 * Gson model for one radio station that maps the cmd key to streamUrl; its status and open flags
 * decide whether the station is active, and fav marks favorites.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

// Radio Station models for API response
data class RadioStation(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("number")
    val number: String = "0",
    @SerializedName("cmd")
    val streamUrl: String = "",
    @SerializedName("count")
    val count: String? = "0",
    @SerializedName("status")
    val status: String? = "1",
    @SerializedName("volume_correction")
    val volumeCorrection: String? = "0",
    @SerializedName("fav")
    val fav: Int = 0,
    @SerializedName("error")
    val error: String? = "",
    @SerializedName("open")
    val open: Int = 1,
    @SerializedName("radio")
    val radio: Boolean = true,
    @SerializedName("page")
    val page: Int = 1
) {
    /**
     * Active only when status is exactly the string "1" and open is 1, so a null status or "0"
     * makes the station inactive.
     */
    fun isActive(): Boolean = status == "1" && open == 1
    /**
     * Only a fav value of 1 counts as a favorite; any other integer does not.
     */
    fun isFavorite(): Boolean = fav == 1
}
