/*
 * Gson model of an IP geolocation reply: the city, the coordinates and an optional nested
 * timezone.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class IpLocationResponse(
    @SerializedName("city") val city: String?,
    @SerializedName("latitude") val lat: Double,
    @SerializedName("longitude") val lon: Double,
    @SerializedName("timezone") val timezone: IpTimezone?
)
