package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Result payload of a clear user data response
 */
data class ClearDataResult(
    @SerializedName("deletedCount")
    val deletedCount: Int,

    @SerializedName("deletedTypes")
    val deletedTypes: DeletedTypes?
)
