/*
 * Rewrites the display names of episode rows. A blank name becomes a "Track" label. A name
 * containing "Episode <n>" shrinks to the title that follows it, or to a "Track" label when no
 * title follows. Rows that cannot be rewritten, and copies that compare equal to the input, come
 * back as the original instance.
 */
package app.playback2

import com.elrenix.tvplayer.data.models.VodFileOption

object EpisodeTitles {

    /**
     * Group 1 holds the digits, group 2 the separator (a period plus whitespace, or a hyphen,
     * colon, en dash or em dash with optional spaces), and group 3 the rest; the tail is optional,
     * so "Episode 4" alone matches with groups 2 and 3 empty.
     */
    private val episodePattern: Regex =
        Regex(
            pattern = "Episode[\\s\\p{Z}\\u0085]+([0-9]+)(?:(\\.[\\s\\p{Z}\\u0085]+|[\\s\\p{Z}\\u0085]*[-:\\u2013\\u2014][\\s\\p{Z}\\u0085]*)(.*))?"
        )

    // Accepts only non-empty strings of ASCII digits with a positive value.
    fun parseEpisodeNumber(s: String): Int? {
        var parsed: Int? = null
        val source = s.takeIf { it.isNotEmpty() && it.all { c -> c in '0'..'9' } }
        if (source != null) {
            // toIntOrNull yields null for digit runs too large for Int, so they are rejected as
            // well; "007" gives 7 and "0" gives null.
            val value = source.toIntOrNull()
            if (value != null && value > 0) {
                parsed = value
            }
        }
        return parsed
    }

    fun fixEpisodeName(row: VodFileOption, position: Int): VodFileOption {
        if (!row.isEpisode || row.isSeason) {
            return row
        }

        val rowName = row.name

        // With a blank seriesNumber the zero-based position is used: position 2 gives "Track 3".
        if (rowName.isBlank()) {
            val episodeTag =
                if (row.seriesNumber.isBlank()) {
                    (position + 1).toString()
                } else {
                    row.seriesNumber
                }
            val next = row.copy(name = "Track $episodeTag")
            return if (next == row) row else next
        }

        val candidate = rowName.trim()
        // find searches anywhere in the name, so "Show Episode 3 - Pilot" yields number "3" and
        // title "Pilot".
        val match = episodePattern.find(candidate) ?: return row

        val number = match.groupValues[1]
        val parsedEpisode = parseEpisodeNumber(number) ?: return row

        // A non-blank seriesNumber must parse to the same number, so "03" matches "Episode 3" but
        // "4" leaves the row alone.
        if (!row.seriesNumber.isBlank()) {
            val parsedFromSeries = parseEpisodeNumber(row.seriesNumber.trim())
            if (parsedFromSeries == null || parsedFromSeries != parsedEpisode) {
                return row
            }
        }

        val titlePart = match.groupValues[3].trim()
        if (titlePart.isNotEmpty()) {
            val hasUsableTitleText = titlePart.codePoints().anyMatch { codePoint: Int ->
                Character.isLetterOrDigit(codePoint)
            }
            if (hasUsableTitleText) {
                val next = row.copy(name = titlePart)
                return if (next == row) row else next
            }
            return row
        }

        val separator = match.groupValues[2]
        // Only reached when the title is empty: "Episode 7 -" falls through to "Track 7", but a
        // period separator keeps the name.
        if (separator.startsWith(".")) {
            return row
        }

        val episodeTag =
            if (row.seriesNumber.isBlank()) {
                number
            } else {
                row.seriesNumber
            }
        val next = row.copy(name = "Track $episodeTag")
        return if (next == row) row else next
    }
}
