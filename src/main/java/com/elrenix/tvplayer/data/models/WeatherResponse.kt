/*
 * Gson maps the JSON "current" object here; null when it is absent.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class WeatherResponse(
    @SerializedName("current")
    val current: CurrentWeather?
)
