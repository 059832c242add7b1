package app.home.cinematic

import android.util.Log
import app.playback2.OperationResult
import com.elrenix.tvplayer.data.models.VodItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Loads the catalog lanes in parallel.
 *
 * For each section key whose catId is already resolved in [catIdMap], one
 * page is fetched and the items with artwork (at most 12) are kept beside
 * the raw page. A lane without a catId, or whose fetch fails, comes back
 * unfetched with empty lists; a lane whose job throws becomes an empty
 * placeholder lane. The kept items are recorded in the view model's
 * itemsById.
 */
internal class LoadLanesCoroutine(
    private val catIdMap: HashMap<String, String>,
    private val viewModel: HomeCinematicViewModel,
) {
    /**
     * Every lane's job starts before any is awaited, so the fetches overlap. The result keeps the
     * order of HeroItems.sectionKeys.
     */
    suspend fun load(scope: CoroutineScope): List<Lane> =
        HeroItems.sectionKeys.map { key -> scope.async { loadLane(key) } }
            .map { job -> runCatching { job.await() }.getOrElse { if (it is CancellationException) throw it; Lane("", null, false, emptyList(), emptyList()) } }

    private suspend fun loadLane(key: String): Lane {
        val catId = catIdMap[key]
        var repoRaw: List<VodItem> = emptyList()
        var items: List<VodItem> = emptyList()
        var fetched = false
        if (catId != null) {
            // One page of up to 22 items for the lane's category, sorted by "added".
            val sort = "added"
            // Any result other than success leaves fetched false and both lists empty, the same as
            // an unresolved catId.
            when (val r = viewModel.repo.getVodPage(
                categoryId = catId, page = 0, sort = sort, limit = 22,
            )) {
                is OperationResult.Success -> {
                    repoRaw = r.data.items
                    // items is an ordered subset of repoRaw. For example, 22 raw items with 15
                    // having art keep the first 12.
                    items = repoRaw.filter(HeroItems::isHeroEligible).take(12)
                    fetched = true
                }
                else -> {}
            }
        }
        Log.w(
            "CinematicHome",
            "lane $key -> catId=${catId ?: "UNRESOLVED"} raw=${repoRaw.size} art=${items.size}",
        )
        // Record the kept artwork items by id so they can be looked up
        // outside this lane.
        items.forEach { viewModel._items.put(it.id, it) }
        return Lane(key, catId, fetched, repoRaw, items)
    }
}
