/*
 * Fetches a movie's file options, walks each season's pages concurrently, and stores the non-empty
 * season snapshots on the view model. Each season runs in its own child coroutine. All of them
 * share one semaphore that limits in-flight page requests, one atomic counter for extra pages, and
 * a lock-guarded result map. Once every child has joined, the map is copied and published together
 * with the movie id and a load timestamp. Failures other than cancellation are only logged.
 */
package app.vod.ui

import android.util.Log
import app.playback2.OperationResult
import app.playback2.SeasonSnapshotWalker
import com.elrenix.tvplayer.data.models.SeasonSnapshot
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Warms [VodViewModel.seasonSnapshots] for up to 60 seasons of the movie.
 *
 * Season walks run with at most 3 concurrent page fetches and share a budget of
 * 120 fetches beyond each season's first page.
 */
internal suspend fun VodViewModel.prefetchSeasonRosters(movieId: String) {
    try {
        val optionsResult = vodRepository.getVodFileOptions(movieId, 0, 0)
        // Any non-success result ends the prefetch silently, without touching the view model.
        val options = (optionsResult as? OperationResult.Success)?.data ?: return

        val seasons = options.filter { it.isSeason }.take(60)
        if (seasons.isEmpty()) return

        val warmed = mutableMapOf<String, SeasonSnapshot>()
        val warmedGuard = Any()
        val semaphore = Semaphore(3)
        val pageBudgetLeft = AtomicInteger(120)
        coroutineScope {
            seasons.map { season ->
                launch {
                    // Seasons whose id is not an integer are skipped.
                    val seasonId = season.id.toIntOrNull() ?: return@launch
                    val snapshot = SeasonSnapshotWalker.walk(
                        fetch = { page ->
                            if (page > 1) {
                                // Page 1 is always free; later pages each take one unit. Once 120
                                // are spent, the counter goes to -1, and this page and all later
                                // ones return null.
                                if (pageBudgetLeft.decrementAndGet() < 0) return@walk null
                            }
                            semaphore.withPermit {
                                // The permit is held for the whole wait. A page slower than 8000
                                // ms yields null.
                                withTimeoutOrNull(8000L) {
                                    vodRepository.getSeasonPage(movieId, seasonId, page)
                                }
                            }
                        },
                        hasOutbound = true,
                        maxPages = 40,
                        remainingBudget = { pageBudgetLeft.get() }
                    )
                    // Seasons with neither items nor episode ids are dropped.
                    if (snapshot.totalItems > 0 || snapshot.episodeIds.isNotEmpty()) {
                        synchronized(warmedGuard) { warmed[season.id] = snapshot }
                    }
                }
            }.joinAll()
        }

        val snapshots = synchronized(warmedGuard) { warmed.toMap() }
        // When nothing was warmed, the earlier snapshots and movie id stay in place.
        if (snapshots.isNotEmpty()) {
            lastSeasonMovieId = movieId
            seasonSnapshots = snapshots
            lastLoadTime = System.currentTimeMillis()
            val completeCount = snapshots.values.count { it.complete }
            Log.w("ShowBoxWatched", "season_prefetch movie=$movieId seasons=${snapshots.size} complete=$completeCount")
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancellation is not caught as an ordinary failure below.
        throw e
    } catch (e: Exception) {
        Log.e("ShowBoxWatched", "season_prefetch_failed movie=$movieId cls=${e.javaClass.simpleName}")
    }
}

/** Launch block for [prefetchSeasonRosters], started by WatchedPrefetchRunnable with (viewModel, movieId, null). */
class SeasonFetchTask(
    private val viewModel: VodViewModel,
    private val movieId: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        viewModel.prefetchSeasonRosters(movieId)
    }
}
