/*
 * Backfills a missing synopsis for one spotlight item. It searches the catalogue by title and
 * keeps only the row whose id equals itemId, then caches that row in the view model and the meta
 * repository. If the row carries a non-blank description, it merges that into the spotlight state
 * and posts the new state.
 */
package app.home.cinematic

import android.util.Log
import app.playback2.OperationResult
import app.vod.VodMetaRepository
import kotlinx.coroutines.CoroutineScope

class EnsureDescriptionCoroutine(
        private val viewModel: HomeCinematicViewModel,
        private val itemId: String,
        private val title: String
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // A thrown search error becomes null here, so it takes the same log-and-return path as
            // a missing row.
            val result = runCatching { viewModel.repo.searchVodByTitle(title) }.getOrNull()
            val match = (result as? OperationResult.Success)?.data?.items?.firstOrNull { it.id == itemId }
            if (match == null) {
                Log.w("CinematicHome", "synopsis backfill: catalogue has no row for $itemId ($title)")
                return
            }
            viewModel._items[match.id] = match
            runCatching { VodMetaRepository.putFromVodItem(match) }
            val incoming = VodMetaRepository.toCinMeta(match)
            val description = incoming.description
            if (description != null && !description.isBlank()) {
                // The read-merge-write of the spotlight map happens under the lock so concurrent
                // backfills for other ids don't drop each other's entries; the snapshot taken
                // inside is what gets posted.
                val data = synchronized(viewModel._spotlightLock) {
                    val existing = viewModel._spotlightState.meta[itemId]
                    val mergedMap = viewModel._spotlightState.meta + (itemId to (existing?.mergedWith(incoming) ?: incoming))
                    viewModel._spotlightState = viewModel._spotlightState.copy(meta = mergedMap)
                    viewModel._spotlightState
                }
                Log.w("CinematicHome", "synopsis backfill: healed $itemId from portal")
                viewModel._spotlightData.postValue(data)
            } else {
                return
            }
        }
    }
