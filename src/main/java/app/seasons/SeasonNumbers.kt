// Season number of a portal season option, shared by the detail, series and file screens.
@file:JvmName("SeasonNumbers")

package app.seasons

private val DIGITS = Regex("""\d+""")

/**
 * The season's number: the portal's season_number when it is a positive number, else the first
 * number in the name ("Season 2" gives 2), else 0 (unresolved).
 */
fun resolveSeasonNumber(seasonNumber: String?, name: String?): Int {
    seasonNumber?.trim()?.toIntOrNull()?.let { if (it > 0) return it }
    return name?.let { DIGITS.find(it)?.value?.toIntOrNull() } ?: 0
}
