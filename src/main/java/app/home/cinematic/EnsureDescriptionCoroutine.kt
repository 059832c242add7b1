package app.home.cinematic

import android.util.Log
import app.playback2.OperationResult
import app.vod.VodMetaRepository

class EnsureDescriptionCoroutine(
        private val viewModel: HomeCinematicViewModel,
        private val itemId: String,
        private val title: String
    ) {
        suspend fun invoke() {
            // A thrown search error is treated like a missing row: it is logged and nothing
            // changes.
            val result = runCatching { viewModel.repository.searchVodByTitle(title) }.getOrNull()
            val match = (result as? OperationResult.Success)?.data?.items?.firstOrNull { it.id == itemId }
            if (match == null) {
                Log.w("CinematicHome", "synopsis backfill: catalogue has no row for $itemId ($title)")
                return
            }
            viewModel.vodItemsById[match.id] = match
            // A failed metadata cache write is ignored; the description is still taken from the
            // catalogue row.
            runCatching { VodMetaRepository.putFromVodItem(match) }
            val incoming = VodMetaRepository.toCinMeta(match)
            val description = incoming.description
            if (description != null && !description.isBlank()) {
                // Read, merge and replace the state under the lock so concurrent backfills don't
                // drop each other's entries.
                val data = synchronized(viewModel.lock) {
                    val existing = viewModel.state.map[itemId]
                    val mergedMap = viewModel.state.map + (itemId to (existing?.mergedWith(incoming) ?: incoming))
                    viewModel.state = viewModel.state.copy(map = mergedMap)
                    viewModel.state
                }
                Log.w("CinematicHome", "synopsis backfill: healed $itemId from portal")
                viewModel.liveState.setValue(data)
            } else {
                return
            }
        }
    }
