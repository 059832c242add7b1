package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Wrapper for the portal's stb get_profile reply.
 */
data class ProfileResponse(
    @SerializedName("js") val js: ProfileJsData?,
    @SerializedName("text") val text: String = ""
) {
    /**
     * Profile fields read during activation; blocked is the text "0" for an enabled account.
     */
    data class ProfileJsData(
        @SerializedName("id") val id: String = "",
        @SerializedName("fname") val fullName: String = "",
        @SerializedName("status") val status: Int = 0,
        @SerializedName("blocked") val blocked: String = "0",
        @SerializedName("block_msg") val blockMsg: String = "",
        @SerializedName("msg") val msg: String = ""
    )
}
