package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Gson can build the object through the no-argument
 * constructor, and keys absent from the JSON keep these defaults.
 */
data class KaraokeSong(
    @SerializedName("id") val id: String = "",
    @SerializedName("owner") val owner: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("fname") val fname: String = "",
    @SerializedName("description") val description: String? = null,
    @SerializedName("protocol") val protocol: String = "",
    @SerializedName("rtsp_url") val rtspUrl: String = "",
    @SerializedName("pic") val pic: String = "",
    @SerializedName("cost") val cost: String = "0",
    @SerializedName("time") val time: String = "",
    @SerializedName("file") val file: String = "",
    @SerializedName("path") val path: String = "",
    @SerializedName("genre_id") val genreId: String = "0",
    @SerializedName("singer") val singer: String = "",
    @SerializedName("author") val author: String = "",
    @SerializedName("year") val year: String = "",
    @SerializedName("accessed") val accessed: String = "1",
    @SerializedName("status") val status: String = "1",
    @SerializedName("added") val added: String = "",
    @SerializedName("add_by") val addBy: String = "",
    @SerializedName("done") val done: String = "0",
    @SerializedName("done_time") val doneTime: String? = null,
    @SerializedName("archived") val archived: String = "0",
    @SerializedName("archived_time") val archivedTime: String? = null,
    @SerializedName("returned") val returned: String = "0",
    @SerializedName("reason") val reason: String = "",
    @SerializedName("count") val count: String = "0",
    @SerializedName("protocol_old") val protocolOld: String = "",
    @SerializedName("fav") val fav: Int = 0,
    @SerializedName("cmd") val cmd: String = "",
) {
    /**
     * Extracts the artist name from the singer field.
     * Format: "Artist Name - Song Title" or "Artist Name"
     */
    val artistName: String
        get() {
            // The limit of 2 keeps later separators in the title, so "A - B - C" gives artist "A".
            val parts = singer.split(" - ", limit = 2)
            // Without a " - " separator, the whole singer text, trimmed, is the artist.
            return if (parts.isNotEmpty()) parts[0].trim() else singer
        }

    /**
     * Extracts just the song title from the singer field.
     * Extracts the part after the first " - "
     */
    val songTitle: String
        get() {
            val parts = singer.split(" - ", limit = 2)
            // This is empty when the singer has no " - " separator.
            return if (parts.size > 1) parts[1].trim() else ""
        }

    /**
     * Gets the first letter of the artist name for grouping.
     */
    val firstLetter: String
        get() = artistName.firstOrNull()?.uppercaseChar()?.toString()?.let {
            // Only ASCII A–Z pass, so digits, accented letters and an empty artist all group under
            // "*".
            if (it.matches(Regex("[A-Z]"))) it else "*"
        } ?: "*"

    /**
     * Gets the display name for the song.
     * Shows the singer field, or the name if it is empty.
     */
    val displayName: String
        get() = singer.ifEmpty { name }

    /**
     * Gets the playback URL for the song.
     * Falls back to rtsp_url if cmd is empty.
     */
    val streamUrl: String
        get() = cmd.ifEmpty { rtspUrl }

    /**
     * Whether this song is marked as favourite.
     */
    val isFavorite: Boolean get() = fav == 1
}
