/*
 * Builds the cinematic home screen in one pass. Lanes, recently added items and the genre roster
 * are fetched in parallel on the IO dispatcher, and hero candidates are gathered from them and
 * filtered by a backdrop probe. Fixed rail specs are then matched to the portal's categories, and
 * the rows are published through the view model. The finally block of invoke always runs last: it
 * publishes the hero state, starts rail prefetching and runs one reload if one was requested while
 * loading.
 */
package app.home.cinematic

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.playback2.HistoryManager
import app.vod.BackdropRepository
import com.elrenix.tvplayer.data.models.BackdropPrewarmItem
import com.elrenix.tvplayer.data.models.FavoriteItem
import com.elrenix.tvplayer.data.models.VodCategory
import com.elrenix.tvplayer.data.models.VodItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Runs as a suspend function of a CoroutineScope, so the view model can invoke an instance
 * directly as its load block.
 */
class LoadHomeCoroutine(private val viewModel: HomeCinematicViewModel) : suspend (CoroutineScope) -> Unit {
    // Hero picks are kept here so the final state still carries them when a later step fails
    private var heroItems: List<VodItem> = emptyList()

    override suspend fun invoke(scope: CoroutineScope) {
        // Cleared on each run so heroes from an earlier load are not reported if this run fails
        // before selecting new ones.
        heroItems = emptyList()
        // Starts true so the final hero state reports true if isVodEnabled itself throws.
        var canLoad = true
        try {
            canLoad = viewModel.isVodEnabled()
            if (canLoad) {
                // coroutineScope makes the three async fetches in loadInner children of this call,
                // so invoke does not return until they finish or fail.
                coroutineScope { loadInner(this, viewModel) }
            } else {
                // With VOD disabled, the row list is replaced by an empty one and the hero state
                // later reports vodAvailable as false.
                viewModel.updateRows(EmptyListLambda)
            }
        } catch (t: Throwable) {
            Log.e("CinematicHome", "loadHome failed", t)
        } finally {
            // Runs after success, failure or cancellation alike. The hero carousel restarts at
            // index 0 with whatever heroItems holds at that moment.
            viewModel.heroIndex.value = 0
            viewModel._hero.value = HomeCinematicViewModel.HeroUiState(loading = false, vodAvailable = canLoad, items = heroItems)
            viewModel.heroLoaded = true
            viewModel.prefetchRails()
            viewModel.launchGenreRails()
            // A reload requested during this load is replayed once here. The flag is cleared
            // before refreshLocalRows runs.
            if (viewModel.reloadPending) {
                viewModel.reloadPending = false
                viewModel.refreshLocalRows()
            }
        }
    }

    private suspend fun loadInner(scope: CoroutineScope, vm: HomeCinematicViewModel) {
        val lanesJob = scope.async(Dispatchers.IO) { vm.fetchLanes() }
        val recentJob = scope.async(Dispatchers.IO) { vm.fetchRecentlyAdded() }
        val categoriesJob = scope.async(Dispatchers.IO) { vm.fetchGenreRoster() }

        // An exception from await is turned into LanesOutcome.EMPTY. This lets the hero and rail
        // steps continue with no pools or categories.
        val lanes = runCatching { lanesJob.await() }
            .getOrDefault(HomeCinematicViewModel.LanesOutcome.EMPTY)
        val recentItems = runCatching { recentJob.await() }.getOrDefault(emptyList())
        // Only hero-eligible recent items are used as candidates, capped at 12. The Recently Added
        // rail below still uses the unfiltered list.
        val validRecent = recentItems.filter { HeroItems.isHeroEligible(it) }.take(12)

        // Collect hero candidates across all lanes, remembering every lane an item appears in
        val laneEntries = listOf("recent" to validRecent) + lanes.pools
        val candidatesById = LinkedHashMap<String, HeroItems.TaggedItem>()
        // Each id keeps the lane and item index from its first sighting. Later lanes only add
        // their name. For example, an item at recent[0] and at lane x[3] is stored with laneIndex
        // 0, itemIndex 0 and keys {recent, x}.
        laneEntries.forEachIndexed { laneIndex, (laneName, items) ->
            items.forEachIndexed { itemIndex, item ->
                val existing = candidatesById[item.id]
                if (existing != null) {
                    existing.keys.add(laneName)
                } else {
                    candidatesById[item.id] =
                        HeroItems.TaggedItem(item, linkedSetOf(laneName), laneIndex, itemIndex)
                }
            }
        }
        val candidates = candidatesById.values.toList()
        // Ids are taken in first-seen order and capped at 50. With 80 candidates, only the first
        // 50 are probed.
        val probeIds = candidates.map { it.item.id }.distinct().take(50)

        Log.w("CinematicHome", "hero candidates: ${candidates.size} (recent lane ${validRecent.size}), probing ${probeIds.size}")

        val probe = runCatching { BackdropRepository.getBackdropStatus(probeIds) }
            .getOrDefault(BackdropRepository.StatusResult.Unavailable)
        // Only ids that the probe reports with a true backdrop flag count. If the probe is
        // unavailable, no id counts.
        val withBackdrop: Set<String> = when (probe) {
            is BackdropRepository.StatusResult.Complete -> probe.hasBackdrop.filter { it.value }.keys
            is BackdropRepository.StatusResult.Unavailable -> emptySet()
        }
        heroItems = HeroItems.selectHeroItems(candidates, withBackdrop) as List<VodItem>

        runCatching {
            BackdropRepository.prewarm(
                candidates.map {
                    BackdropPrewarmItem(
                        it.item.id,
                        it.item.originalName.ifBlank { null },
                        it.item.year.ifBlank { null },
                        it.item.isSeries
                    )
                }
            )
        }

        // These are the ids still worth probing. On a complete probe they are its retryable ids.
        // On an unavailable probe they are every probed id.
        val pending: Collection<String> = when (probe) {
            is BackdropRepository.StatusResult.Complete -> probe.retryableIds
            is BackdropRepository.StatusResult.Unavailable -> probeIds.toSet()
        }
        // Too few heroes so far: keep probing the remaining candidates in the background, once
        if (heroItems.size < 5 && pending.isNotEmpty()) {
            // The flag allows at most one background reprobe per view model. The reprobe is
            // launched in viewModelScope, not in the local coroutineScope, so this load does not
            // wait for it.
            if (!vm.heroProbeStarted) {
                vm.heroProbeStarted = true
                vm.viewModelScope.launch(Dispatchers.IO) { vm.heroReprobe(candidates, probeIds) }
            }
        }

        // The roster is awaited only here, so its fetch overlaps the hero work above. On failure
        // it becomes an empty list.
        vm.genreRoster = runCatching { categoriesJob.await() }.getOrDefault(emptyList())

        // Map the fixed rail specs onto this portal's categories: by alias, then exact title, then keyword
        val categories: List<VodCategory> = lanes.categories
        val rails: List<HomeCinematicViewModel.ResolvedRail> = if (categories.isEmpty()) {
            emptyList()
        } else {
            // Categories with a blank id, the id "*" or the title "all" (any case) are never
            // matched to a rail.
            val usable = categories.filter {
                !it.id.isBlank() && it.id != "*" && !it.title.trim().equals("all", ignoreCase = true)
            }
            val idByAlias = HashMap<String, String>()
            for (category in usable) {
                val alias = category.alias.trim().lowercase(Locale.ROOT)
                if (alias.isNotEmpty()) {
                    // If two categories share an alias, the later one in the list wins.
                    idByAlias[alias] = category.id
                }
            }
            val usedIds = HashSet<String>()
            val resolved = HashMap<String, HomeCinematicViewModel.ResolvedRail>()
            val specs = HomeCinematicViewModel.CATEGORY_RAILS
            // Every pass walks the specs in CATEGORY_RAILS order and skips category ids already in
            // usedIds. An earlier spec, or an earlier pass, therefore takes precedence over later
            // ones.
            for (spec in specs) {
                val categoryId = spec.aliases.firstNotNullOfOrNull { alias ->
                    idByAlias[alias]?.takeIf { it !in usedIds }
                }
                HomeCinematicViewModel.claimRail(usedIds, resolved, spec, categoryId, "alias")
            }
            for (spec in specs) {
                if (!resolved.containsKey(spec.id)) {
                    // Title matching trims and lowercases the category title, then needs an exact
                    // entry in titleEquals.
                    val match = usable.firstOrNull {
                        it.id !in usedIds && it.title.trim().lowercase(Locale.ROOT) in spec.titleEquals
                    }
                    HomeCinematicViewModel.claimRail(usedIds, resolved, spec, match?.id, "title")
                }
            }
            for (spec in specs) {
                if (!resolved.containsKey(spec.id)) {
                    // The keyword pass is the loosest: the first unused category whose normalised
                    // title contains any keyword is taken.
                    val match = usable.firstOrNull { category ->
                        category.id !in usedIds && spec.titleContains.any { keyword ->
                            category.title.trim().lowercase(Locale.ROOT).contains(keyword)
                        }
                    }
                    HomeCinematicViewModel.claimRail(usedIds, resolved, spec, match?.id, "contains")
                }
            }
            val unresolved = specs.filter { !resolved.containsKey(it.id) }.map { it.id }
            if (unresolved.isNotEmpty()) {
                Log.w("CinematicHome", "rails unresolved on this portal: $unresolved")
            }
            // The result keeps spec order and drops specs that no pass resolved.
            specs.mapNotNull { resolved[it.id] }
        }

        // Stays null when no rail for the spec id cat_new_movies was resolved.
        vm.moviesCategoryId = rails.firstOrNull { it.spec.id == "cat_new_movies" }?.categoryId

        val heroes = heroItems
        val itemsByCategory = lanes.rawByCategoryId
        val rows = buildList {
            if (heroes.isNotEmpty()) {
                // Hero ids are joined with commas into one string, in the order selectHeroItems
                // returned them.
                add(BrowseRow("hero", BrowseRow.Type.HERO, heroIds = heroes.joinToString(",") { it.id }))
            }
            if (recentItems.isNotEmpty()) {
                add(
                    BrowseRow(
                        "recent",
                        BrowseRow.Type.RAIL,
                        title = "Recently Added",
                        items = recentItems.take(20).map { vm.toCard(it) },
                        style = BrowseRow.Style.SPOTLIGHT
                    )
                )
            }
            for (rail in rails) {
                // A null entry means the category was not fetched with the lanes. An empty list
                // means it was fetched and has no items.
                val items = itemsByCategory[rail.categoryId]
                val spec = rail.spec
                if (items == null) {
                    // Not fetched yet: the rail loads lazily
                    add(
                        BrowseRow(
                            spec.id,
                            BrowseRow.Type.RAIL,
                            spec.title,
                            loadState = BrowseRow.LoadState.UNLOADED,
                            categoryId = rail.categoryId,
                            style = BrowseRow.Style.SPOTLIGHT
                        )
                    )
                    continue
                }
                // An empty category gets no row.
                if (items.isNotEmpty()) {
                    add(
                        BrowseRow(
                            spec.id,
                            BrowseRow.Type.RAIL,
                            spec.title,
                            items = items.take(20).map { vm.toCard(it) },
                            categoryId = rail.categoryId,
                            style = BrowseRow.Style.SPOTLIGHT
                        )
                    )
                    continue
                }
            }
            // The footer row is added after all rails, even when no other rows exist.
            add(BrowseRow("footer", BrowseRow.Type.FOOTER))
        }
        // Every earlier row is replaced by this list.
        vm.updateRows { rows }

        // The rows are read under the rail lock, after updateRows has replaced them.
        synchronized(vm._railLock) {
            // Categories whose rails already carry items are recorded as requested, so they are
            // not fetched again.
            vm._lastRows.filter { it.type == BrowseRow.Type.RAIL && it.items.isNotEmpty() }
                .forEach { row -> row.categoryId?.let { vm.requestedCategoryIds.add(it) } }
        }
        // The cards are copied into a new list while the lock is held. The Recently Added row is
        // included because it is also of type RAIL.
        val cardItems = synchronized(vm._railLock) {
            vm._lastRows.filter { it.type == BrowseRow.Type.RAIL }
                .flatMapTo(ArrayList<FavoriteItem>()) { it.items }
        }
        vm.fetchSpotlightData(cardItems)
        vm.refreshLocalRows()
    }

    /**
     * Ignores the rows it receives and always returns an empty list. It is used to clear the
     * screen when VOD is disabled.
     */
    private object EmptyListLambda : (List<BrowseRow>) -> List<BrowseRow> {
        override fun invoke(rows: List<BrowseRow>): List<BrowseRow> = emptyList()
    }
}
