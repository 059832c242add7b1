/*
 * Wraps the refresh of one favorite as a suspend block for async, so the load step can refresh
 * every favorite concurrently and await each refreshed item.
 */
package app.mylists

import com.elrenix.tvplayer.data.models.FavoriteItem
import com.elrenix.tvplayer.ui.mylists.MyListsActivity
import kotlinx.coroutines.CoroutineScope

class RefreshFavoriteCoroutine(
    val activity: MyListsActivity,
    val item: FavoriteItem
) : suspend (CoroutineScope) -> FavoriteItem {

    override suspend fun invoke(scope: CoroutineScope): FavoriteItem {
        return MyListsActivity.refreshFavorite(activity, item)
    }
}
