package com.elrenix.tvplayer.data.models

/**
 * Only the first seven fields are required; the optional readings default to null when absent.
 */
data class WeatherData(
    val temperature: Double,
    val weatherCode: Int,
    val isDay: Boolean,
    val cityName: String,
    val latitude: Double,
    val longitude: Double,
    val lastUpdated: Long,
    val humidity: Int? = null,
    val windSpeedMs: Double? = null,
    val pressureMmHg: Double? = null,
    /** Feels-like temperature. `null` if it is missing. */
    val apparentTemperature: Double? = null,
    /** Wind direction. `null` if the field is missing. */
    val windDirection: Int? = null
)
