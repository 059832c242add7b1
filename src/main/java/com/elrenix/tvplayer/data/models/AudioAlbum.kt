/*
 * Maps one album entry of the portal's audio list from JSON through Gson, with a default for every
 * field. The fullCoverUrl getter picks a cover value and hands it to buildCoverUrl, which turns a
 * relative or bare value into a full URL using ImageUrls.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName
import app.playback2.ImageUrls

/**
 * Represents a music album/artist from the Stalker portal audio list.
 */
data class AudioAlbum(
    @SerializedName("id")
    val id: String = "",

    @SerializedName("performer_id")
    val performerId: String = "",

    @SerializedName("name")
    val name: String = "",

    @SerializedName("year_id")
    val yearId: String = "",

    @SerializedName("country_id")
    val countryId: String = "",

    @SerializedName("cover")
    val cover: String = "",

    @SerializedName("added")
    val added: String = "",

    @SerializedName("status")
    val status: String = "1",

    @SerializedName("performer_name")
    val performerName: String = "",

    @SerializedName("album_year")
    val albumYear: String = "",

    @SerializedName("album_country")
    val albumCountry: String = "",

    @SerializedName("genres")
    val genres: String = "",

    @SerializedName("tracks")
    val trackCount: String = "0",

    @SerializedName("languages")
    val languages: String = "",

    @SerializedName("cover_uri")
    val coverUri: String = "",

    @SerializedName("is_album")
    val isAlbum: Boolean = true
) {
    val fullCoverUrl: String?
        get() {
            // A non-empty coverUri wins and cover is used only when coverUri is empty, so coverUri
            // "" with cover "a.jpg" gives "a.jpg".
            val coverValue = coverUri.ifEmpty { cover }
            return buildCoverUrl(coverValue)
        }

    companion object {
        fun buildCoverUrl(cover: String?): String? {
            if (cover.isNullOrEmpty()) return null
            // The checks run in order: a null or empty value gives null, and a full http or https
            // URL is returned unchanged before any path handling.
            if (cover.startsWith("http://") || cover.startsWith("https://")) return cover
            // A value starting with a slash is treated as a server path and resolved by
            // ImageUrls.resolveImageUrl.
            if (cover.startsWith("/")) return ImageUrls.resolveImageUrl(cover)
            // A bare file name such as "x.jpg" becomes the image base URL plus
            // "/stalker_portal/misc/audio_covers/1/x.jpg".
            return "${ImageUrls.getImageBaseUrl()}/stalker_portal/misc/audio_covers/1/$cover"
        }
    }
}
