/*
 * Wraps the resolution of one in-progress series as a suspend block for async; the load step
 * awaits these jobs together and drops any series whose result is null.
 */
package app.mylists

import com.elrenix.tvplayer.data.models.FavoriteItem
import com.elrenix.tvplayer.data.models.InProgressSeries
import com.elrenix.tvplayer.ui.mylists.MyListsActivity
import kotlinx.coroutines.CoroutineScope

class RefreshInProgressCoroutine(
    val series: InProgressSeries,
    val activity: MyListsActivity
) : suspend (CoroutineScope) -> FavoriteItem? {

    override suspend fun invoke(scope: CoroutineScope): FavoriteItem? {
        val a = activity
        return MyListsActivity.resolveInProgress(series, a)
    }
}
