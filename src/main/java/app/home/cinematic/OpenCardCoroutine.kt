/*
 * Opens a favourite card by searching the VOD catalogue for the favourite's name and taking the
 * result whose id equals its vodId. If there is no such result or the search does not succeed, the
 * item is built from the favourite itself. The item is serialised to JSON with Gson and passed to
 * the series or movie browser, chosen by isSeries.
 */
package app.home.cinematic

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import app.playback2.OperationResult
import app.vod.VodRepository
import com.google.gson.Gson
import com.elrenix.tvplayer.data.models.FavoriteItem
import com.elrenix.tvplayer.ui.movie.MovieBrowserActivity
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity

class OpenCardCoroutine(
    private val repository: VodRepository,
    private val favoriteItem: FavoriteItem,
    private val fragment: CinematicHomeFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val favorite = favoriteItem
        val name = favorite.name
        val result = repository.searchVodByTitle(name)
        val vodItem = when (result) {
            is OperationResult.Success -> {
                result.data.items.firstOrNull { it.id == favorite.vodId }
                    ?: CinematicHomeFragment.favoriteToVodItem(fragment, favorite)
            }
            else -> CinematicHomeFragment.favoriteToVodItem(fragment, favorite)
        }
        // The pending flag is cleared before the isAdded check, so it is reset even when the
        // fragment has detached and nothing is launched.
        fragment.cardLookupPending = false
        if (!fragment.isAdded) return
        val context = fragment.requireContext()
        val json = Gson().toJson(vodItem)

        var intent: Intent
        if (favorite.isSeries) {
            intent = SeriesBrowserActivity.Launcher.createIntentFromJson(context, json, favorite.categoryName)
        } else {
            intent = MovieBrowserActivity.IntentFactory.createIntentFromJson(context, json)
        }
        fragment.startActivity(intent)
    }
}
