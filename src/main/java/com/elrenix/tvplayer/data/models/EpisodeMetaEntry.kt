/*
 * Holds one episode's descriptive JSON fields, renaming air_date to airDate; every field is
 * nullable and defaults to null.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class EpisodeMetaEntry(
    @SerializedName("title") val title: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("air_date") val airDate: String? = null,
    @SerializedName("runtime") val runtime: Int? = null
)
