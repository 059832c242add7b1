package com.elrenix.tvplayer.data.models

import com.elrenix.tvplayer.data.models.VodMetaModelsKt.pickText
import com.google.gson.annotations.SerializedName

/**
 * Lightweight metadata block; all fields optional so partial payloads
 * still decode cleanly.
 */
data class CinMeta(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("o_name")
    val oName: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("year")
    val year: String? = null,
    @SerializedName("genres")
    val genres: List<String>? = null,
    @SerializedName("rating_imdb")
    val ratingImdb: Double? = null,
    @SerializedName("runtime")
    val runtime: Int? = null,
    @SerializedName("is_series")
    val isSeries: Boolean? = null,
    @SerializedName("certification")
    val certification: String? = null,
    @SerializedName("age")
    val age: String? = null,
    @SerializedName("number_of_seasons")
    val seasonCount: Int? = null,
    @SerializedName("added_date")
    val addedDate: String? = null
) {
    /**
     * `true` when at least one field beyond identity is populated.
     *
     * Uses isBlank (not just isNullOrEmpty) for string fields so that
     * `""` placeholders count as missing.
     */
    fun hasAnyPanelField(): Boolean =
        !description.isNullOrBlank() ||
        !genres.isNullOrEmpty() ||
        runtime != null ||
        seasonCount != null ||
        !certification.isNullOrBlank() ||
        !age.isNullOrBlank()

    /**
     * Merges this meta with [fresh].
     * Rule: prefer **[fresh]**'s populated values; fall back to **this**
     * field only when [fresh]'s field is null/blank/empty. Each field
     * follows this policy independently.
     */
    fun mergedWith(fresh: CinMeta): CinMeta = CinMeta(
        name          = pickText(fresh.name,          name),
        oName         = pickText(fresh.oName,         oName),
        description   = pickText(fresh.description,   description),
        year          = pickText(fresh.year,          year),
        genres        = fresh.genres?.takeIf { it.isNotEmpty() } ?: genres,
        ratingImdb    = fresh.ratingImdb ?: ratingImdb,
        runtime       = fresh.runtime ?: runtime,
        isSeries      = fresh.isSeries ?: isSeries,
        certification = pickText(fresh.certification, certification),
        age           = pickText(fresh.age,           age),
        seasonCount   = fresh.seasonCount ?: seasonCount,
        addedDate     = pickText(fresh.addedDate,     addedDate)
    )
}
