package app.home.cinematic

import android.util.Log
import app.playback2.HistoryManager
import app.playback2.OperationResult
import com.elrenix.tvplayer.data.models.HistoryItem
import kotlin.coroutines.cancellation.CancellationException

/**
 * Looks up each Continue Watching entry by its title in the VOD catalogue and
 * caches the match in [HomeCinematicViewModel._items]. While the history
 * generation still equals [timestamp] and the match has a poster or screenshot,
 * its art goes into the persisted history: a stored entry without any art gets
 * the match's art, and a missing entry is added while history holds fewer than 50.
 * Every matched entry counts toward the healed total; a non-zero total refreshes
 * the Continue Watching cards.
 */
class BackfillContinueArt(
    private val entries: List<ContinueWatchingBuilder.ContinueEntry>,
    private val viewModel: HomeCinematicViewModel,
    private val timestamp: Long
) {

    suspend fun run() {
        var updated = 0
        entries.forEach { entry ->
            val title = ContinueWatchingBuilder.SERIES_SUFFIX_PATTERN
                .replace(entry.card.name, "").trim().takeIf { it.isNotEmpty() } ?: return@forEach
            // Any failure of the lookup other than cancellation just skips this entry.
            val matchedVod = runCatching {
                when (val result = viewModel.repo.searchVodByTitle(title)) {
                    is OperationResult.Success -> result.data.items.firstOrNull { it.id == entry.card.vodId }
                    else -> null
                }
            }.onFailure { if (it is CancellationException) throw it }.getOrNull() ?: return@forEach
            // Cached even when nothing gets written to history below.
            viewModel._items[matchedVod.id] = matchedVod
            val matchedPoster = matchedVod.poster
            val matchedScreen = matchedVod.screenshotUri?.takeIf { it.isNotBlank() }
            // Load, modify and save run as one step with respect to other holders of
            // HistoryManager.lock.
            synchronized(HistoryManager.lock) {
                val history = viewModel.historyManager
                // Write only if history hasn't changed since the entries were built.
                if (timestamp == HistoryManager.nextId.get() &&
                    (!matchedPoster.isNullOrBlank() || !matchedScreen.isNullOrBlank())
                ) {
                    val all = history.loadHistory().toMutableList()
                    val index = all.indexOfFirst { it.vodId == matchedVod.id }
                    if (index < 0) {
                        // Once history holds 50 entries, a missing entry is not added.
                        if (all.size < 50) {
                            val added = HistoryItem(
                                matchedVod.id, title, matchedPoster, matchedScreen, matchedVod.isSeries,
                                null, null, entry.card.categoryName, entry.lastActivityMs
                            )
                            // Keep history ordered by last-played time, newest first.
                            val insertAt = all.indexOfFirst { it.lastPlayedTimestamp < entry.lastActivityMs }
                            if (insertAt >= 0) all.add(insertAt, added) else all.add(added)
                            history.saveHistory(all)
                        }
                    } else {
                        val existing = all[index]
                        // Existing art is never overwritten; only entries with neither poster nor
                        // screenshot are filled.
                        if (existing.poster.isNullOrBlank() && existing.screenshotUri.isNullOrBlank()) {
                            all[index] = existing.copy(
                                poster = matchedPoster ?: existing.poster,
                                screenshotUri = matchedScreen ?: existing.screenshotUri
                            )
                            history.saveHistory(all)
                        }
                    }
                }
            }
            // Counted for every matched entry, even when no write happened (stale generation, no
            // art, full history, or art already present).
            updated++
        }
        if (updated > 0) {
            Log.w("CinematicHome", "continue-art backfill healed $updated cards")
            // Refreshed once after all entries, not per entry.
            viewModel.refreshLocalRows()
        }
    }
}
