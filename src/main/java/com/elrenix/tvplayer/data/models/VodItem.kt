package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * A film or series from the portal's vod lists (get_ordered_list and friends); screens also pass
 * it to each other as Gson JSON. Every field has a default, so keys missing from the JSON keep
 * them. is_series arrives as "1"/"0" (or 1/0), so it is kept as text in seriesFlag and read
 * through isSeries.
 */
data class VodItem(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("o_name") val originalName: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("poster") val poster: String? = null,
    @SerializedName("year") val year: String = "",
    @SerializedName("screenshot_uri") val screenshotUri: String = "",
    @SerializedName("rating_imdb") val ratingImdb: String = "",
    @SerializedName("rating_kinopoisk") val ratingKinopoisk: String = "",
    @SerializedName("time") val duration: String = "",
    @SerializedName("director") val director: String = "",
    @SerializedName("actors") val actors: String = "",
    @SerializedName("country") val country: String = "",
    @SerializedName("genres_str") val genresStr: String = "",
    @SerializedName("category_id") val categoryId: String = "",
    @SerializedName("cat_genre_id_1") val catGenreId1: String = "",
    @SerializedName("cat_genre_id_2") val catGenreId2: String = "",
    @SerializedName("cat_genre_id_3") val catGenreId3: String = "",
    @SerializedName("cat_genre_id_4") val catGenreId4: String = "",
    @SerializedName("age") val ageRating: String = "",
    @SerializedName("added") val addedDate: String = "",
    @SerializedName("week_and_more") val serverDateLabel: String = "",
    @SerializedName("cmd") val streamCmd: String = "",
    @SerializedName("files") @JsonAdapter(VodFilesDeserializer::class) val files: List<VodFile> = emptyList(),
    @SerializedName("series") val series: List<Season> = emptyList(),
    @SerializedName("external_result") val externalResult: Int = 0,
    @SerializedName("is_series") val seriesFlag: String = "0"
) {
    /**
     * True only when is_series is "1".
     */
    val isSeries: Boolean
        get() = seriesFlag == "1"

    /**
     * The four category genre ids in order; unused slots are "" or "0".
     */
    val catGenreIds: List<String>
        get() = listOf(catGenreId1, catGenreId2, catGenreId3, catGenreId4)

    /**
     * genres_str split on commas, trimmed, empty parts dropped: "Drama, War" gives
     * ["Drama", "War"], in the same order as catGenreIds.
     */
    val genreNames: List<String>
        get() = genresStr.split(",").map { it.trim() }.filter { it.isNotEmpty() }
}
