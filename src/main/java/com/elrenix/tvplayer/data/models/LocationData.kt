/*
 * Holds a city name together with its latitude and longitude.
 */
package com.elrenix.tvplayer.data.models

data class LocationData(
    val cityName: String,
    val latitude: Double,
    val longitude: Double,
)
