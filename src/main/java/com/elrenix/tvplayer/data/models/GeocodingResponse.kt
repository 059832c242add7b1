/*
 * Holds the parsed geocoding reply; results is null when the JSON has no results field.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class GeocodingResponse(
    @SerializedName("results") val results: List<GeocodingResult>?
)
