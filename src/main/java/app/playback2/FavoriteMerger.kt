/*
 * Applies queued favorite changes to a local favorites list and reports how many entries were
 * dropped and added. Pending changes are first reduced to the last add or remove per vodId. Local
 * items whose last op is a remove are then dropped. Add ops for ids that were not kept become new
 * items, taken from the degraded list when it has that id. Kept items stay in their local order,
 * followed by the new items sorted with AddedTimestampComparator.
 */
package app.playback2

import com.elrenix.tvplayer.data.models.FavoriteItem
import com.elrenix.tvplayer.data.models.SyncChange

object FavoriteMerger {

    fun mergeFavorites(
        local: ArrayList<FavoriteItem>,
        degraded: List<FavoriteItem>,
        pending: List<SyncChange>,
    ): OverlayResult {
        // Keep only the latest op per vodId, in pending order.
        val latestPerId = LinkedHashMap<String, SyncChange>()
        for (change in pending) {
            if (change.type != "vodFavorite") continue
            if (change.action != "add" && change.action != "remove") continue
            val vodId = (change.data["vodId"] as? String)?.takeIf { it.isNotBlank() } ?: continue
            // Removing before putting moves a repeated vodId to the end, because a plain put would
            // keep the key in its first position. For pending add A, add B, remove A, the map ends
            // as B, then A with remove.
            latestPerId.remove(vodId)
            latestPerId[vodId] = change
        }
        if (latestPerId.isEmpty())
            return OverlayResult(local, 0, 0)

        // Dropped: local items whose vodId has a pending 'remove' op.
        val pendingRemoves = latestPerId.filter { it.value.action == "remove" }.keys
        val surviving = local.filter { it.vodId !in pendingRemoves }.toMutableList()
        val survivingIds = surviving.mapTo(HashSet()) { it.vodId }

        // Appended: items for pending 'add' ops that are not already kept, taken from
        // the degraded list or built from the change data.
        val degradedById = degraded.associateBy { it.vodId }
        val appendable = latestPerId.values.filter { it.action == "add" }
        val appended = appendable.mapNotNull { change ->
            val vodId = change.data["vodId"] as String
            if (vodId in survivingIds) return@mapNotNull null
            degradedById[vodId] ?: FavoriteItem(
                vodId = vodId,
                name = change.data["name"] as? String ?: "",
                poster = change.data["poster"] as? String,
                screenshotUri = change.data["screenshotUri"] as? String,
                isSeries = change.data["isSeries"] as? Boolean ?: false,
                year = (change.data["year"] as? String),
                rating = (change.data["rating"] as? String),
                addedTimestamp = change.timestamp,
                categoryName = (change.data["categoryName"] as? String) ?: ""
            )
        }.sortedWith(AddedTimestampComparator())

        val candidate = surviving + appended
        return OverlayResult(
            favorites = candidate,
            dropped = local.size - surviving.size,
            added = appended.size,
        )
    }

    data class OverlayResult(
        val favorites: List<FavoriteItem>,
        val dropped: Int,
        val added: Int,
    )
}
