/*
 * One Gson-serialized entry of BackdropPrewarmRequest; vodId is required, while oName, year and
 * isSeries default to null.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class BackdropPrewarmItem(
    @SerializedName("vod_id") val vodId: String,
    @SerializedName("o_name") val oName: String? = null,
    @SerializedName("year") val year: String? = null,
    @SerializedName("is_series") val isSeries: Boolean? = null,
)
