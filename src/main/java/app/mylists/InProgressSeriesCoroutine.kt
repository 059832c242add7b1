/*
 * Fetches progress for each in-progress series in parallel and checks each result against the
 * filtered hidden-store record. A series is hidden when its stored watched count differs from the
 * snapshot. A null fetch result only records the count. Any other series not yet a favorite is
 * added. The merged favorites are sorted by last-watched time, then the rows are rebuilt through
 * the update queue or refreshed directly.
 */
package app.mylists

import com.elrenix.tvplayer.data.models.FavoriteItem
import com.elrenix.tvplayer.data.models.InProgressSeries
import com.elrenix.tvplayer.ui.mylists.MyListsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Fetches every in-progress series concurrently, then reconciles the results with the
 * hidden store and the favorites and refreshes the rows when new items were added.
 */
internal suspend fun CoroutineScope.addInProgress(
    seriesList: List<InProgressSeries>,
    activity: MyListsActivity,
) {
    // Fetch all series concurrently
    val results = seriesList.map { s ->
        async {
            s.seriesId to MyListsActivity.fetchSeriesProgress(s, activity)
        }
    }.awaitAll()

    // Reconcile the results
    for (s in seriesList) {
        // Runs after every fetch has finished, for each series in the list, whatever its result.
        activity.pendingSeries.remove(s.seriesId)
    }

    val hidden = activity.filterHidden(activity.hiddenStore.readHidden())
    val hiddenMap = hidden.associateBy { it.seriesId }
    val favIds = activity.favoriteItems.map { it.vodId }.toHashSet()
    val watchedCountMap = seriesList.associate { it.seriesId to it.watchedEpisodeCount }
    val toHide = ArrayList<InProgressSeries>()
    val toAdd = ArrayList<FavoriteItem>()

    for ((seriesId, fav) in results) {
        // Series missing from the filtered hidden store are skipped.
        val rawHidden = hiddenMap[seriesId] ?: continue
        val rawCount = rawHidden.watchedEpisodeCount
        val snapshotCount = watchedCountMap[seriesId]
        // Example: the snapshot says 5 and the store now says 6, so the series goes to toHide.
        if (snapshotCount == null || rawCount != snapshotCount) {
            toHide.add(rawHidden)
            continue
        }
        if (fav == null) {
            activity.watchedEpisodeCounts[seriesId] = rawHidden.watchedEpisodeCount
            continue
        }
        if (favIds.contains(seriesId)) continue
        toAdd.add(fav)
    }

    if (toHide.isNotEmpty()) activity.hideSeries(toHide)
    if (toAdd.isEmpty()) return

    val lastWatchedMap = hidden.associate { it.seriesId to it.lastWatchedAt }
    // toAdd comes first, so distinctBy keeps the first copy of a repeated vodId.
    val merged = (toAdd + activity.favoriteItems).distinctBy { it.vodId }
    // Items without a lastWatchedAt entry sort as 0, so they come last.
    activity.favoriteItems = merged.sortedByDescending { lastWatchedMap[it.vodId] ?: 0L }
    val preserve = activity.currentIndex()
    if (!activity.enqueueIfAbsent(
            activity.updateQueue,
            Runnable { activity.buildRows(activity.currentIndex()) },
        )
    ) {
        // When enqueueIfAbsent returns false, the rows refresh now and focus returns to the index
        // saved before.
        activity.refreshRows(false) { MyListsActivity.focusGridItem(preserve, activity) }
    }
}
