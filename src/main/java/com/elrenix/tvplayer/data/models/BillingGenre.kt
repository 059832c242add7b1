package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * VOD genre listed by the billing server in ActivationData.genres.
 */
data class BillingGenre(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = ""
)
