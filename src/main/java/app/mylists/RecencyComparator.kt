package app.mylists

import com.elrenix.tvplayer.data.models.FavoriteItem

// Orders favorites by last watch time, most recent first
class RecencyComparator<T>(val lastWatchedAt: Map<String, Long>) : Comparator<T> {
    /**
     * Arguments are swapped to sort newest first; an id with no time counts as 0 and goes last.
     */
    override fun compare(first: T, second: T): Int {
        return compareValues(
            lastWatchedAt[(second as FavoriteItem).vodId] ?: 0L,
            lastWatchedAt[(first as FavoriteItem).vodId] ?: 0L
        )
    }
}
