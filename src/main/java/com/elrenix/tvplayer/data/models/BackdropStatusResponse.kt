package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Data may be null, so check it as well as success.
 */
data class BackdropStatusResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: Data? = null
) {
    /**
     * Backdrop status keyed by VOD id; ids the server does not know are absent.
     */
    data class Data(
        @SerializedName("status") val status: Map<String, Status> = emptyMap()
    )

    /**
     * hasBackdrop and state are null when the server omits them.
     */
    data class Status(
        @SerializedName("has_backdrop") val hasBackdrop: Boolean? = null,
        @SerializedName("state") val state: String? = null
    )
}
