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

class LoadHomeCoroutine(private val viewModel: HomeCinematicViewModel) {
    // Hero picks are kept here so the final state still carries them when a later step fails
    private var heroItems: List<VodItem> = emptyList()

    /**
     * A failing async child cancels the whole coroutineScope and its exception lands in the catch,
     * even though each await is wrapped in runCatching. The finally block still publishes whatever
     * heroItems held at that point.
     */
    suspend fun run() {
        heroItems = emptyList()
        // Starts true so the final UiState reports true if shouldLoadFromCache itself throws.
        var canLoad = true
        try {
            canLoad = viewModel.shouldLoadFromCache()
            if (canLoad) {
                coroutineScope { loadInner(this, viewModel) }
            } else {
                // When loading is refused, every existing row is replaced with an empty list.
                viewModel.updateRows(EmptyListLambda)
            }
        } catch (t: Throwable) {
            Log.e("CinematicHome", "loadHome failed", t)
        } finally {
            viewModel.loadingProgress.value = 0
            viewModel.uiState.value = HomeCinematicViewModel.UiState(heroItems, false, canLoad)
            viewModel.homeLoaded = true
            viewModel.prefetchVisibleRails()
            viewModel.startAutoRefresh()
            // A reload asked for while this load ran is handled once, after homeLoaded is set.
            if (viewModel.reloadPending) {
                viewModel.reloadPending = false
                viewModel.refreshContinue()
                viewModel.refreshHistory()
            }
        }
    }

    private suspend fun loadInner(scope: CoroutineScope, vm: HomeCinematicViewModel) {
        val lanesJob = scope.async(Dispatchers.IO) { vm.fetchLanes() }
        val recentJob = scope.async(Dispatchers.IO) { vm.fetchRecent() }
        val categoriesJob = scope.async(Dispatchers.IO) { vm.fetchGenres() }
        // Taken after the fetches start; it travels with the continue snapshot built below.
        val requestId = vm.loadGeneration.incrementAndGet()
        val sessionId = HistoryManager.nextId.get()

        // Catches its own failure, so this job never cancels the scope.
        val continueJob = scope.async(Dispatchers.IO) {
            runCatching { vm.continueSource.aggregate() }
                .onFailure { Log.w("CinematicHome", "continue aggregate failed", it) }
                .getOrDefault(emptyList())
        }
        val localItems = runCatching { vm.localHistory.all() }.getOrDefault(emptyList())

        val lanes = runCatching { lanesJob.await() }
            .getOrDefault(HomeCinematicViewModel.LanesResult.EMPTY)
        val recentItems = runCatching { recentJob.await() }.getOrDefault(emptyList())
        // Hero candidates take at most 12 eligible recent items, while the recent rail below shows
        // up to 20 unfiltered ones.
        val validRecent = recentItems.filter { HeroItems.isHeroEligible(it) }.take(12)

        // Collect hero candidates across all lanes, remembering every lane an item appears in
        val laneEntries = listOf("recent" to validRecent) + lanes.lanes
        // Insertion order is first-seen order, with "recent" at lane index 0. Each candidate keeps
        // the lane and item index of its first appearance, and its lane set gains every later
        // lane.
        val candidatesById = LinkedHashMap<String, HeroItems.Candidate>()
        laneEntries.forEachIndexed { laneIndex, (laneName, items) ->
            items.forEachIndexed { itemIndex, item ->
                val existing = candidatesById[item.id]
                if (existing != null) {
                    existing.lanes.add(laneName)
                } else {
                    candidatesById[item.id] =
                        HeroItems.Candidate(item, linkedSetOf(laneName), laneIndex, itemIndex)
                }
            }
        }
        val candidates = candidatesById.values.toList()
        // Probing is capped at 50 ids, taken in first-seen order.
        val probeIds = candidates.map { it.item.id }.distinct().take(50)

        Log.w("CinematicHome", "hero candidates: ${candidates.size} (recent lane ${validRecent.size}), probing ${probeIds.size}")

        val probe = runCatching { BackdropRepository.probe(probeIds) }
            .getOrDefault(BackdropRepository.ProbeResult.Failed)
        // Only ids mapped to true count; a failed probe leaves no backdrops.
        val withBackdrop: Set<String> = when (probe) {
            is BackdropRepository.ProbeResult.Available -> probe.available.filter { it.value }.keys
            is BackdropRepository.ProbeResult.Failed -> emptySet()
        }
        heroItems = HeroItems.pickHeroItems(candidates, withBackdrop)

        // Covers every candidate, not just the 50 probed; any failure is ignored.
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

        // After a failed probe, every probed id is treated as still pending.
        val pending: Collection<String> = when (probe) {
            is BackdropRepository.ProbeResult.Available -> probe.pending
            is BackdropRepository.ProbeResult.Failed -> probeIds.toSet()
        }
        // Too few heroes so far: keep probing the remaining candidates in the background, once
        if (heroItems.size < 5 && pending.isNotEmpty()) {
            // The flag stops repeat loads from starting another probe. It runs in viewModelScope,
            // so it outlives this load's scope.
            if (!vm.heroProbeStarted) {
                vm.heroProbeStarted = true
                vm.viewModelScope.launch(Dispatchers.IO) { vm.probeMoreHeroes(candidates, probeIds) }
            }
        }

        vm.genres = runCatching { categoriesJob.await() }.getOrDefault(emptyList())

        val continueItems = runCatching { continueJob.await() }.getOrDefault(emptyList())
        val continueRow = vm.mergeContinue(continueItems, localItems)
        vm.publishContinue(HomeCinematicViewModel.ContinueSnapshot(continueRow, requestId, sessionId))
        HomeCinematicViewModel.cacheContinue(sessionId, vm, continueRow)

        // Map the fixed rail specs onto this portal's categories: by alias, then exact title, then keyword
        val categories: List<VodCategory> = lanes.categories
        val rails: List<HomeCinematicViewModel.ResolvedRail> = if (categories.isEmpty()) {
            emptyList()
        } else {
            val usable = categories.filter {
                // Skips blank ids, the "*" id and any category titled "all".
                !it.id.isBlank() && it.id != "*" && !it.title.trim().equals("all", ignoreCase = true)
            }
            val idByAlias = HashMap<String, String>()
            for (category in usable) {
                val alias = category.alias.trim().lowercase(Locale.ROOT)
                if (alias.isNotEmpty()) {
                    // When two categories share an alias, the later one wins.
                    idByAlias[alias] = category.id
                }
            }
            val usedIds = HashSet<String>()
            val resolved = HashMap<String, HomeCinematicViewModel.ResolvedRail>()
            val specs = HomeCinematicViewModel.RAIL_SPECS
            // Alias matching runs for every spec before any title or keyword pass, so an alias
            // match always beats a title match of an earlier spec. Categories already in usedIds
            // are skipped.
            for (spec in specs) {
                val categoryId = spec.aliases.firstNotNullOfOrNull { alias ->
                    idByAlias[alias]?.takeIf { it !in usedIds }
                }
                HomeCinematicViewModel.assignRail(usedIds, resolved, spec, categoryId, "alias")
            }
            for (spec in specs) {
                if (!resolved.containsKey(spec.key)) {
                    val match = usable.firstOrNull {
                        it.id !in usedIds && it.title.trim().lowercase(Locale.ROOT) in spec.titles
                    }
                    HomeCinematicViewModel.assignRail(usedIds, resolved, spec, match?.id, "title")
                }
            }
            for (spec in specs) {
                if (!resolved.containsKey(spec.key)) {
                    val match = usable.firstOrNull { category ->
                        category.id !in usedIds && spec.keywords.any { keyword ->
                            category.title.trim().lowercase(Locale.ROOT).contains(keyword)
                        }
                    }
                    HomeCinematicViewModel.assignRail(usedIds, resolved, spec, match?.id, "contains")
                }
            }
            val unresolved = specs.filter { !resolved.containsKey(it.key) }.map { it.key }
            if (unresolved.isNotEmpty()) {
                Log.w("CinematicHome", "rails unresolved on this portal: $unresolved")
            }
            // Rails come out in RAIL_SPECS order, whatever pass resolved them.
            specs.mapNotNull { resolved[it.key] }
        }

        vm.newMoviesCategoryId = rails.firstOrNull { it.spec.key == "cat_new_movies" }?.categoryId

        val heroes = heroItems
        val itemsByCategory = lanes.itemsByCategory
        val rows = buildList {
            if (heroes.isNotEmpty()) {
                // Heroes travel as one comma-joined id string, e.g. "a,b,c".
                add(HomeRow("hero", HomeRow.Type.HERO, heroIds = heroes.joinToString(",") { it.id }))
            }
            if (recentItems.isNotEmpty()) {
                add(
                    HomeRow(
                        "recent",
                        HomeRow.Type.RAIL,
                        title = "Recently Added",
                        items = recentItems.take(20).map { vm.toCardItem(it) },
                        style = HomeRow.Style.SPOTLIGHT
                    )
                )
            }
            for (rail in rails) {
                val items = itemsByCategory[rail.categoryId]
                val spec = rail.spec
                if (items == null) {
                    // Not fetched yet: the rail loads lazily
                    add(
                        HomeRow(
                            spec.key,
                            HomeRow.Type.RAIL,
                            spec.title,
                            loadState = HomeRow.LoadState.UNLOADED,
                            categoryId = rail.categoryId,
                            style = HomeRow.Style.SPOTLIGHT
                        )
                    )
                    continue
                }
                // An empty category gets no row, only a page-0 entry in railPages.
                if (items.isNotEmpty()) {
                    add(
                        HomeRow(
                            spec.key,
                            HomeRow.Type.RAIL,
                            spec.title,
                            items = items.take(20).map { vm.toCardItem(it) },
                            categoryId = rail.categoryId,
                            style = HomeRow.Style.SPOTLIGHT
                        )
                    )
                    continue
                }
                vm.railPages[spec.key] =
                    HomeCinematicViewModel.RailPageState(spec.key, 0, spec.title, rail.categoryId, null)
            }
            // The footer is always the last row, even when nothing else loaded.
            add(HomeRow("footer", HomeRow.Type.FOOTER))
        }
        vm.updateRows { rows }

        // vm.rows is read under rowsLock, after updateRows has replaced it.
        synchronized(vm.rowsLock) {
            vm.rows.filter { it.type == HomeRow.Type.RAIL && it.items.isNotEmpty() }
                .forEach { vm.loadedRailKeys.add(it.id) }
        }
        val cardItems = synchronized(vm.rowsLock) {
            vm.rows.filter { it.type == HomeRow.Type.RAIL }
                .flatMapTo(ArrayList<FavoriteItem>()) { it.items }
        }
        vm.prefetchArtwork(cardItems)
    }

    private object EmptyListLambda : (List<HomeRow>) -> List<HomeRow> {
        override fun invoke(rows: List<HomeRow>): List<HomeRow> = emptyList()
    }
}
