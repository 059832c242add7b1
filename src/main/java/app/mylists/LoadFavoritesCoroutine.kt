/*
 * Rebuilds the activity's favorites, watching and history lists in one suspend step run inside a
 * caller-supplied coroutine scope. Each stored favorite is refreshed in its own async job, and
 * in-progress series that are not favorites are resolved the same way; each batch is awaited
 * before the code after it runs. Favorited series in progress keep their refreshed favorite unless
 * every episode is watched. They are merged with the resolved series and deduplicated by id. The
 * lists are then filtered through the hidden state and written to the activity, and only after
 * that is the UI updated and any pending request handled.
 */
package app.mylists

import android.view.View
import app.ui.dispatch.ViewActionRunnable2
import com.elrenix.tvplayer.data.models.FavoriteItem
import com.elrenix.tvplayer.data.models.InProgressSeries
import com.elrenix.tvplayer.ui.mylists.MyListsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import app.log.AppLog

class LoadFavoritesCoroutine(
    val favorites: List<FavoriteItem>,
    val inProgress: List<InProgressSeries>,
    val activity: MyListsActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Refresh every favorite concurrently
        val updatedFavorites: List<FavoriteItem> = if (favorites.isEmpty()) {
            emptyList()
        } else {
            val refreshJobs = ArrayList<Deferred<FavoriteItem>>(favorites.size)
            for (item in favorites) {
                refreshJobs.add(scope.async(block = RefreshFavoriteCoroutine(activity, item)))
            }
            // awaitAll keeps input order, and if any refresh fails it throws, so nothing below
            // runs.
            refreshJobs.awaitAll()
        }

        // Ids come from the input favorites and split the in-progress series into favorited and
        // non-favorited groups below.
        val favoriteIds = favorites.map { it.vodId }.toSet()

        // In-progress series that are not favorites are resolved concurrently
        var updatedInProgress: List<FavoriteItem> = emptyList()
        val notFavorited = ArrayList<InProgressSeries>()
        for (series in inProgress) {
            if (series.seriesId !in favoriteIds) {
                notFavorited.add(series)
            }
        }
        if (!notFavorited.isEmpty()) {
            val resolveJobs = ArrayList<Deferred<FavoriteItem?>>(notFavorited.size)
            for (series in notFavorited) {
                resolveJobs.add(scope.async(block = RefreshInProgressCoroutine(series, activity)))
            }
            // A null result drops that series from the watching list.
            updatedInProgress = resolveJobs.awaitAll().filterNotNull()
        }

        // Favorited series in progress stay in "Watching" until all episodes are watched
        val favoritedInProgress = ArrayList<InProgressSeries>()
        for (series in inProgress) {
            if (series.seriesId in favoriteIds) {
                favoritedInProgress.add(series)
            }
        }
        val stillWatching = ArrayList<FavoriteItem>()
        for (series in favoritedInProgress) {
            val totalEpisodes = activity.fetchTotalEpisodes(series.seriesId)
            // Completion needs a positive total: 10 watched of 10 drops the series, while a total
            // of 0 keeps it whatever the watched count.
            val fav: FavoriteItem? = if (totalEpisodes > 0 && series.watchedEpisodeCount >= totalEpisodes) {
                AppLog.log("MyListsActivity: Favorite series '" + series.seriesName + "' is completed (" + series.watchedEpisodeCount + "/" + totalEpisodes + ") - removing from Watching")
                null
            } else {
                // If no refreshed favorite has this id, fav stays null and the series is skipped.
                var found: FavoriteItem? = null
                for (element in updatedFavorites) {
                    if (element.vodId == series.seriesId) {
                        found = element
                        break
                    }
                }
                found
            }
            if (fav != null) {
                stillWatching.add(fav)
            }
        }

        // Favorites come first, so when a resolved in-progress entry shares an id with one, the
        // favorite is the one kept.
        val favoritesData = stillWatching + updatedInProgress
        val seen = HashSet<Any?>()
        val deduped = ArrayList<FavoriteItem>()
        for (item in favoritesData) {
            if (seen.add(item.vodId)) deduped.add(item)
        }
        val favoritesDataFull = deduped

        val activity1 = activity

        val dedupedIds = HashSet<Any?>()
        for (item in favoritesDataFull) dedupedIds.add(item.vodId)
        // Counts are rebuilt from empty, and only series absent from the merged list get an entry.
        activity1.watchedEpisodeCounts.clear()
        val deriveProgressFilter = ArrayList<InProgressSeries>()
        for (element in inProgress) {
            if (element.seriesId !in dedupedIds) deriveProgressFilter.add(element)
        }
        for (entry in deriveProgressFilter) {
            activity1.watchedEpisodeCounts[entry.seriesId] = entry.watchedEpisodeCount
        }
        val hiddenStore = activity1.hiddenStore
        val hiddenState = hiddenStore.readHidden()
        val currentFavoriteIds = HashSet<Any?>()
        // Favorites are read again from the manager, so an item removed while the refreshes ran is
        // left out of favoriteItems.
        val favorites1 = activity1.favoritesManager.getFavorites()
        for (item in favorites1) currentFavoriteIds.add(item.vodId)
        val visibleInProgress = activity1.visibleInProgress(hiddenState)
        val visibleSeriesIds = HashSet<Any?>()
        for (entry in visibleInProgress) visibleSeriesIds.add(entry.seriesId)
        val deriveShowsFilter = ArrayList<FavoriteItem>()
        for (element in updatedFavorites) {
            if (element.vodId in currentFavoriteIds) deriveShowsFilter.add(element)
        }
        activity1.favoriteItems = deriveShowsFilter
        val lastWatchedById = visibleInProgress.associate { it.seriesId to it.lastWatchedAt }
        val watchingFavorites = ArrayList<FavoriteItem>()
        for (item in favoritesDataFull) {
            if (item.vodId in visibleSeriesIds) watchingFavorites.add(item)
        }
        // Newest first by lastWatchedAt; an id with no timestamp counts as 0 and sorts last.
        activity1.watchingItems = watchingFavorites.sortedWith(RecencyComparator(lastWatchedById))
        val visibleHistory = activity1.visibleHistory(hiddenState)
        val historyFavorites = visibleHistory.map { it.toFavoriteItem() }
        activity1.historyItems = historyFavorites
        // UI calls come after every list assignment, so the display and tabs see the final data.
        activity1.displayItems(activity1.favoriteItems, null)
        MyListsActivity.refreshTabs(activity1, null, 3)
        activity1.loadingState.visibility = View.GONE
        // The grid stays hidden when the adapter has no items.
        if (activity1.gridAdapter.itemCount > 0) {
            activity1.favoritesGrid.visibility = View.VISIBLE
            activity1.favoritesGrid.post(ViewActionRunnable2(6, activity1))
        }
        // The flag is cleared before the handler runs, so the same request is not handled twice.
        if (activity1.hasPendingRequest) {
            activity1.hasPendingRequest = false
            activity1.handlePendingRequest()
        }
    }
}
