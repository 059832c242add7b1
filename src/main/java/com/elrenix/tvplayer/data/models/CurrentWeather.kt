package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * The "current" block of an open-meteo forecast; the optional readings are null when not sent.
 */
data class CurrentWeather(
    @SerializedName("temperature_2m") val temperature: Double,
    @SerializedName("weather_code") val weatherCode: Int,
    @SerializedName("is_day") val isDay: Int,
    @SerializedName("relative_humidity_2m") val humidity: Int? = null,
    @SerializedName("wind_speed_10m") val windSpeed: Double? = null,
    @SerializedName("pressure_msl") val pressureMsl: Double? = null,
    @SerializedName("apparent_temperature") val apparentTemperature: Double? = null,
    @SerializedName("wind_direction_10m") val windDirection: Int? = null
)
