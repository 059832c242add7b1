/*
 * Preloads the popup manager's VOD categories, skipping the fetch when cached categories match the
 * current kick sequence or the cache is fresh.
 */
package home

import app.log.AppLog
import app.network.SessionStore

class PreloadVodCategories(
    private val manager: HenSoftPopupManager
) {
    suspend operator fun invoke() {
        val current = SessionStore.kickSequence.get()
        val cached = manager.cachedCategories
        if (cached != null && cached.second == current) return
        
        if (manager.isCacheFresh()) return

        // Only a non-empty result is logged.
        val categories = manager.fetchVodCategories()
        if (categories.isNotEmpty()) {
            AppLog.info("HenSoftPopupManager: Pre-loaded ${categories.size} VOD categories")
        }
    }
}
