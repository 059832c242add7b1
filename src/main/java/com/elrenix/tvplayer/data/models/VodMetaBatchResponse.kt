package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Data may be null, so check it as well as success.
 */
data class VodMetaBatchResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val data: Data? = null
) {
    /**
     * Metadata keyed by the requested VOD id; an id with no metadata is absent.
     */
    data class Data(
        @SerializedName("meta") val meta: Map<String, CinMeta> = emptyMap()
    )
}
