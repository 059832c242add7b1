/*
 * Gson model of season metadata whose name, overview, air date and poster path each stay null when
 * its key is absent.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class SeasonMetaDto(
    @SerializedName("name") val name: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("air_date") val airDate: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null
)
