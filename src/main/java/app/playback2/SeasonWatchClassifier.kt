package app.playback2

/**
 * How watched a season is, for the video club's season rows (app.vod.ui.SeasonFileOptionMapper):
 * Complete, Partial (of a total, so many watched), None, or Pending while its episode list is being
 * gathered. Ids compare as the season heal compares them ([HealPolicy]).
 */
object SeasonWatchClassifier {
    sealed class SeasonState {
        object Complete : SeasonState()
        data class Partial(val total: Int, val watched: Int) : SeasonState()
        object None : SeasonState()
        object Pending : SeasonState()
    }

    /** A season's episode ids from a season snapshot: whether they are the whole season, and whether every episode is known. */
    data class WatchedSeasonsSlot(val expectedSet: List<String>, val complete: Boolean, val knownAll: Boolean)

    @JvmStatic
    fun normalizeId(id: String): String = HealPolicy.normalizeId(id)

    /** The ids can't be trusted: one of them is not a positive number. */
    @JvmStatic
    fun isStale(ids: List<String>): Boolean = HealPolicy.hasInvalidIds(ids)

    /**
     * A season with no usable snapshot slot: its [captured] episode ids (when valid) are the expected
     * ones, matched against [combinedIds]; else its [watchedCount] against the [knownSize] episode
     * count. With nothing watched, the legacy [flag] alone decides between Complete and None.
     */
    @JvmStatic
    fun classify(flag: Boolean, captured: Collection<String>?, watchedIds: Set<String>, combinedIds: Set<String>, watchedCount: Int, knownSize: Int?): SeasonState {
        val expected = captured?.takeIf { it.isNotEmpty() && !isStale(it.toList()) }?.map { normalizeId(it) }?.toSet()
        val matched = expected?.count { it in combinedIds } ?: watchedCount
        val total = maxOf(expected?.size ?: 0, knownSize ?: 0)
        return when {
            matched == 0 && watchedIds.isEmpty() -> if (flag) SeasonState.Complete else SeasonState.None
            total == 0 -> if (flag) SeasonState.Complete else SeasonState.Partial(matched, matched)
            matched >= total -> SeasonState.Complete
            matched > 0 -> SeasonState.Partial(total, matched)
            else -> SeasonState.None
        }
    }
}
