/*
 * Holds one place from a geocoding reply, with its coordinates; country and timezone may be null
 * when the reply omits them.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class GeocodingResult(
    @SerializedName("name") val name: String,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("country") val country: String?,
    @SerializedName("timezone") val timezone: String?
)
