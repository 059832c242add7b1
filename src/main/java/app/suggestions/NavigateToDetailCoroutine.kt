/*
 * Opens the detail screen for a suggested favorite after a name search. On both success and
 * failure, loadPending is cleared before the launch intent is started.
 */
package app.suggestions

import com.google.gson.Gson
import com.elrenix.tvplayer.data.models.FavoriteItem
import com.elrenix.tvplayer.ui.suggestions.SmartSuggestionsActivity
import app.playback2.OperationResult
import app.log.AppLog

// Looks the item up by name and opens its detail screen; without a match the favorite's own data is used.
private suspend fun navigateToDetailCoroutine(activity: SmartSuggestionsActivity, item: FavoriteItem) {
    when (val result = activity.vodRepository.searchVodByName(item.name)) {
        is OperationResult.Success -> {
            // A name search can return several titles; only the one whose id equals the favorite's
            // vodId is used, so a same-named different title is never opened.
            val matched = result.data.items.find { it.id == item.vodId }
            activity.loadPending = false
            activity.startActivity(SmartSuggestionsActivity.buildLaunchIntent(activity,
                Gson().toJson(matched ?: SmartSuggestionsActivity.toVodItem(activity, item)), item))
        }
        is OperationResult.Failure -> {
            // A failed search is only logged and does not block navigation.
            AppLog.error("SmartSuggestions: search failed: ${result.exception.message}")
            activity.loadPending = false
            activity.startActivity(SmartSuggestionsActivity.buildLaunchIntent(activity,
                Gson().toJson(SmartSuggestionsActivity.toVodItem(activity, item)), item))
        }
    }
}
