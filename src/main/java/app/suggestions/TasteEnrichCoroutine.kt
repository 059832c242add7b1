package app.suggestions

import android.util.Log
import com.elrenix.tvplayer.data.models.VodItem
import app.suggestions.SuggestRepository.Companion.unwrapResult

/** Fetches the details for one taste seed; logs and skips it on failure. */
internal suspend fun SuggestRepository.enrichTaste(id: String): VodItem? {
    // Returning null instead of throwing keeps one failed seed from failing the sibling fetches in
    // the parallel batch.
    return try {
        api.getVodInfo(id).unwrapResult()
    } catch (e: Exception) {
        Log.w("ShowBoxSuggest", "taste enrich failed for $id: ${e.message}")
        null
    }
}
