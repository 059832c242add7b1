/*
 * Loads the episode lists of a show's seasons in parallel and publishes them to the VodViewModel's
 * mutable state holders. Each numeric id in knownSeasonIds is fetched page by page, with at most
 * three page requests running at once; when timed, a shared page budget, per-page timeouts and an
 * overall timeout also apply. Finished seasons are merged into shared maps under one lock and
 * signal a conflated channel, which a poster coroutine turns into throttled SeasonFetchDelivery
 * updates on Main. After the fan-out ends or times out, the poster is drained and one final
 * delivery with the counts is posted.
 */
package app.vod.ui

import android.util.Log
import app.playback2.SeasonPage
import com.elrenix.tvplayer.data.models.SeasonSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

internal fun VodViewModel.fetchEpisodeCounts(
    scope: CoroutineScope,
    showId: String,
    seasonIds: List<String>,
    knownSeasonIds: List<String>,
    deliveredSeasonIds: List<String>,
    timed: Boolean,
    timeoutMillis: Long,
    pageNum: Int,
    publishProgress: Boolean
) {
    scope.launch {
        // Guards counts, snaps, selected and countsPosted, which the season coroutines and the
        // poster share.
        val lock = Any()
        val counts   = LinkedHashMap<String, Int>()
        val snaps    = LinkedHashMap<String, SeasonSnapshot>()
        val selected = LinkedHashSet<String>()

        // At most three season pages load at the same time.
        val limiter     = Semaphore(3)
        // Pages beyond the first one draw from this shared budget when the fetch is timed.
        val fetchBudget = AtomicInteger(120)
        var countsPosted = false
        // The requested seasonIds start out selected before any season has loaded.
        if (seasonIds.isNotEmpty()) synchronized(lock) { selected.addAll(seasonIds) }

        // CONFLATED keeps at most one pending signal, so several seasons finishing close together
        // trigger one publish.
        val resultsChannel = Channel<Unit>(Channel.CONFLATED)

        // Background poster: on each signal read state under lock, publish on Main, then wait 300ms.
        val poster = launch {
            for (signal in resultsChannel) {
                val delivery = synchronized(lock) {
                    // The maps are copied under the lock so Main receives snapshots that later
                    // seasons cannot change.
                    SeasonFetchDelivery(showId, pageNum, snaps.toMap(), selected.toSet())
                }
                withContext(Dispatchers.Main) {
                    linksMutable.value = delivery
                }
                // Signals that arrive during this pause collapse into one, so progress is posted
                // at most about once per 300ms.
                delay(300)
            }
        }

        try {
            // When untimed, Long.MAX_VALUE leaves the fan-out effectively unbounded. On timeout,
            // unfinished seasons are cancelled and the partial results still reach the final post.
            val effectiveTimeout = if (timed) timeoutMillis else Long.MAX_VALUE
            withTimeoutOrNull(effectiveTimeout) {
                coroutineScope {
                    knownSeasonIds.map { seasonId ->
                        async {
                            val seasonNumber: Int? = seasonId.toIntOrNull()
                            // Seasons whose id is not an integer are skipped and get no count or
                            // snapshot.
                            if (seasonNumber == null) return@async

                            val snapshot: suspend (Int) -> SeasonPage? = { page ->
                                if (timed && page > 1 && fetchBudget.decrementAndGet() < 0) {
                                    null
                                } else {
                                    limiter.withPermit {
                                        if (timed) {
                                            // A page that takes over 8s yields null, which ends
                                            // that season's paging.
                                            withTimeoutOrNull(8_000L) {
                                                vodRepository.getSeasonPage(showId, seasonNumber, page)
                                            }
                                        } else {
                                            vodRepository.getSeasonPage(showId, seasonNumber, page)
                                        }
                                    }
                                }
                            }
                            val remainingPages = { if (timed) fetchBudget.get() else Int.MAX_VALUE }

                            // If page 1 fails or times out, the season is left out of snaps and
                            // counts entirely.
                            val first = snapshot(1) ?: return@async
                            val orderedIds = first.orderedIds.toMutableList()
                            val views = first.views.toMutableMap()
                            var complete = first.complete
                            var page = 1
                            while (!complete && remainingPages() > 0) {
                                page++
                                val next = snapshot(page) ?: break
                                orderedIds += next.orderedIds
                                views += next.views
                                complete = next.complete
                            }

                            var countsCopy: Map<String, Int> = emptyMap()
                            val firstPost = synchronized(lock) {
                                snaps[seasonId] = SeasonSnapshot(seasonId, orderedIds, views, complete)
                                counts[seasonId] = orderedIds.size
                                // Seasons with no episodes are not added to the selection.
                                if (orderedIds.isNotEmpty()) selected.add(seasonId)
                                countsCopy = counts.toMap()
                                // Only the first season to finish sees true, so publishProgress
                                // pushes counts once here and leaves later updates to the poster.
                                val isFirst = !countsPosted
                                countsPosted = true
                                isFirst
                            }
                            resultsChannel.trySend(Unit)

                            // The first loaded season publishes its counts right away.
                            if (publishProgress && firstPost) {
                                val added = setOf(seasonId)
                                withContext(Dispatchers.Main) {
                                    countsMutable.value = countsCopy
                                    val current = selectedIdsMutable.value ?: emptySet()
                                    val next = current + added
                                    // Skips the write when the season is already selected, so
                                    // observers are not notified for an unchanged set.
                                    if (next != current) selectedIdsMutable.value = next
                                }
                            }
                        }
                    }.awaitAll()
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it propagates instead of being logged as a failure.
            throw e
        } catch (e: Exception) {
            Log.e("ShowBoxWatched", "season_fanout_failed cls=${e.javaClass.simpleName}")
        }

        // Closing ends the poster's loop once any pending signal is handled.
        resultsChannel.close()
        // Joining first ensures no throttled progress post can overwrite the final delivery below.
        poster.join()

        // Post the fully-accumulated data once the fetch is complete.
        val finalCounts = synchronized(lock) { counts.toMap() }
        val deliveredIds = deliveredSeasonIds.toSet()
        // The final delivery uses deliveredSeasonIds as its selection instead of the accumulated
        // selected set.
        val finalDelivery = synchronized(lock) {
            SeasonFetchDelivery(showId, pageNum, snaps.toMap(), deliveredIds)
        }
        withContext(Dispatchers.Main) {
            if (isActive) {
                try {
                    linksMutable.value = finalDelivery
                } catch (ce: CancellationException) {
                    throw ce
                } catch (e: Exception) {
                    Log.e("ShowBoxWatched", "season_post_threw cls=${e.javaClass.simpleName}")
                }
                countsMutable.value      = finalCounts
                // The selection is cleared once the fetch has finished.
                selectedIdsMutable.value = emptySet()
            }
        }
    }
}
