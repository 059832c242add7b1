/*
 * Backs the cinematic home screen by fetching catalogue data on IO coroutines and publishing it as
 * LiveData: the hero state, browse rows, spotlight meta and backdrop flags. `fetchLanes` binds the
 * fixed category rails to provider categories and records the movies category id, which
 * `launchGenreRails` needs before it can load genre rails. Every change to the rows list goes
 * through `updateRows` under `_railLock` and is then sorted by `railOrder`. Local rows come from
 * `refreshLocalRows`, where a sequence number and a history generation keep a stale refresh from
 * overwriting a newer one. Failed rails are kept as hidden rails so the post-heal methods can
 * retry each of them once.
 */
package app.home.cinematic

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.playback2.FavoritesManager
import app.playback2.GenreCatalog
import app.playback2.HistoryManager
import app.playback2.ModuleFlagStore
import app.playback2.OperationResult
import app.playback2.ResolvedGenreRail
import app.playback2.SessionStore
import app.vod.BackdropRepository
import app.vod.VodMetaRepository
import app.vod.VodRepository
import com.elrenix.tvplayer.data.models.BackdropPrewarmItem
import com.elrenix.tvplayer.data.models.CinMeta
import com.elrenix.tvplayer.data.models.FavoriteItem
import com.elrenix.tvplayer.data.models.VodCategory
import com.elrenix.tvplayer.data.models.VodGenre
import com.elrenix.tvplayer.data.models.VodItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * ViewModel that drives the cinematic home screen: hero items, the local rows
 * (Continue Watching / Favorites), the category rails, the genre rails and the
 * spotlight data (meta + backdrop availability) for the visible cards.
 */
class HomeCinematicViewModel(application: Application) : AndroidViewModel(application) {

    // ── State ─────────────────────────────────────────────────────────────────

    data class HeroUiState(
        val loading: Boolean = true,
        val vodAvailable: Boolean = true,
        val items: List<VodItem> = emptyList(),
    )

    /**
     * Both maps grow across calls: `fetchSpotlightData` adds new meta to the old meta and folds
     * backdrop flags in with `mergeBacked`, so entries are never removed.
     */
    data class SpotlightData(
        val meta: Map<String, CinMeta> = emptyMap(),       // key: vodId
        val backed: Map<String, Boolean> = emptyMap(),      // key: vodId
    )

    /** A fixed category rail and the ways a provider category can be matched to it. */
    data class CategoryRailSpec(
        val id: String,
        val title: String,
        val aliases: List<String>,
        val titleEquals: List<String>,
        val titleContains: List<String> = emptyList(),
    )

    /** A rail whose fetch failed, kept so a post-heal pass can re-pull it. */
    data class HiddenRail(
        val id: String,
        val title: String,
        val categoryId: String?,
        val genreId: String?,
        val genreIndex: Int,
    )

    /**
     * `pools` holds one pair per resolved category rail, whether or not its fetch succeeded.
     * `rawByCategoryId` holds only lanes whose fetch succeeded and which have a category id.
     */
    data class LanesOutcome(
        val pools: List<Pair<String, List<VodItem>>>,
        val rawByCategoryId: Map<String, List<VodItem>>,
        val categories: List<VodCategory>,
    ) {
        companion object {
            /**
             * Shared empty outcome, so callers need no null check when there are no lanes.
             */
            val EMPTY = LanesOutcome(emptyList(), emptyMap(), emptyList())
        }
    }

    /**
     * `seq` orders local refreshes. `generation` is the history counter read when the refresh
     * began, and `updateRows` compares it again before it uses the entries.
     */
    data class LocalSnapshot(
        val seq: Long,
        val generation: Long,
        val entries: List<ContinueWatchingBuilder.ContinueEntry>,
    )

    /**
     * Result of one rail fetch. `Failed` covers an error result, a thrown exception and the
     * 15-second timeout; `Empty` means the provider returned no items.
     */
    sealed class RailFetch {
        object Empty : RailFetch()
        object Failed : RailFetch()
        data class Loaded(val cards: List<FavoriteItem>, val totalItems: Int) : RailFetch()
    }

    /**
     * A category rail paired with the provider category id it claimed in `claimRail`.
     */
    data class ResolvedRail(val spec: CategoryRailSpec, val categoryId: String)

    /**
     * Starts in the loading state with VOD shown as available, so the screen draws a placeholder
     * hero before any data arrives.
     */
    internal val _hero = MutableLiveData(HeroUiState(loading = true, vodAvailable = true, items = emptyList()))
    val hero: LiveData<HeroUiState> get() = _hero

    /** Shown hero slide, and whether the hero rotation is paused (Pause button). */
    @JvmField val heroIndex = MutableLiveData(0)
    /**
     * Exposed as mutable fields so the screen can write the slide index and pause state directly.
     */
    @JvmField val paused = MutableLiveData(false)

    /** A session heal arrived before the first load finished; handled once at its end. */
    @JvmField var reloadPending = false
    /** The one post-heal full reload has been used. */
    @JvmField var healed = false
    /** Cards whose missing description was already looked up in the catalogue. */
    @JvmField val descriptionAttempted: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val _spotlight = MutableLiveData(0)
    val spotlight: LiveData<Int> get() = _spotlight

    private val _rowsLoading = MutableLiveData(false)
    val rowsLoading: LiveData<Boolean> get() = _rowsLoading

    /**
     * Written only from `updateRows` via `postValue`, so background coroutines can publish rows.
     */
    internal val _browseRows = MutableLiveData<List<BrowseRow>>(emptyList())
    val browseRows: LiveData<List<BrowseRow>> get() = _browseRows
    internal val _spotlightData = MutableLiveData(SpotlightData(emptyMap(), emptyMap()))
    val spotlightData: LiveData<SpotlightData> get() = _spotlightData

    /**
     * Repositories and managers are built once per view model from the application context, so
     * they outlive the screen's views.
     */
    private val app = application
    internal val repo = VodRepository(SessionStore(application))
    private val favoritesManager = FavoritesManager(application)
    private val continueWatchingBuilder = ContinueWatchingBuilder(application)
    internal val historyManager = HistoryManager(application)

    /** Known VOD items by id — used to heal card titles and artwork. */
    @JvmField val _items = ConcurrentHashMap<String, VodItem>()

    /** Genre ids / category ids whose rail fetch has been requested this session. */
    @JvmField val requestedGenreIds = ConcurrentHashMap.newKeySet<String>()
    /**
     * An id stays in its set while its fetch is pending or has succeeded. `runRailFetch` removes
     * it on failure so that `prefetchRails` can request it again.
     */
    @JvmField val requestedCategoryIds = ConcurrentHashMap.newKeySet<String>()

    var railsStarted = false

    /** Guards every mutation of [_lastRows] and [_localSnapshot]. */
    @JvmField val _railLock = Any()

    /** Rows list as last published to [_browseRows]. */
    @JvmField var _lastRows: List<BrowseRow> = emptyList()

    /** Sequence of local-row refreshes; an older snapshot never replaces a newer one. */
    private val _railBatchSeq = AtomicLong(0)

    /**
     * Newest local snapshot by `seq`, read and written only while holding `_railLock`.
     */
    private var _localSnapshot: LocalSnapshot? = null
    var localRowsSeeded = false

    /** Continue Watching ids whose detail fetch has already been requested. */
    @JvmField val _detailRequested = ConcurrentHashMap.newKeySet<String>()

    /** At most three rail fetches run at a time. */
    private val _genreLoadLimiter = Semaphore(3)

    /**
     * Keyed by row id. Filled by `launchGenreRails` when a genre rail fetch fails, and drained by
     * `retryHiddenRailsAfterHeal`.
     */
    private val _hiddenRails = ConcurrentHashMap<String, HiddenRail>()

    /** Hidden rails already re-pulled by a post-heal pass. */
    private val _recoveredRails = ConcurrentHashMap.newKeySet<String>()

    private val _genreRecovered = ConcurrentHashMap.newKeySet<String>()

    /** Position of each genre rail among the resolved genre rails (rail id -> index). */
    internal val _genreIndexByRail = ConcurrentHashMap<String, Int>()

    var genreRailsStarted = false

    /** Cached movies genre roster. */
    @Volatile internal var genreRoster: List<VodGenre> = emptyList()
    /** True when the cached roster came from a failed fetch. */
    @Volatile internal var genreRosterFailed = false
    /** Guards the one-shot post-heal re-resolve so a heal burst can't re-fetch the roster twice. */
    private val genreRosterReresolveLatch = AtomicBoolean(false)

    /** Provider category id of the movies category, once resolved. */
    @Volatile internal var moviesCategoryId: String? = null
    @Volatile var heroLoaded = false
    /** The background hero re-probe was started (once per view model). */
    @Volatile var heroProbeStarted = false
    @Volatile var lanesLoaded = false

    /**
     * Guards `_spotlightState`, so concurrent `fetchSpotlightData` coroutines merge into it one at
     * a time and no update is lost.
     */
    @JvmField val _spotlightLock = Any()
    @JvmField var _spotlightState = SpotlightData()

    /**
     * Defaults to a function that always returns true.
     */
    @Volatile var isScreenActive: () -> Boolean = { true }
    val boundRailIds: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    // ── Local rows ────────────────────────────────────────────────────────────

    /** Fetches details for up to six Continue Watching cards that have no artwork. */
    private fun prefetchContinueDetails(generation: Long, entries: List<ContinueWatchingBuilder.ContinueEntry>) {
        // The sequence is lazy, so `_detailRequested.add` runs only until six targets are found.
        // Ids after the sixth stay unmarked and can be picked up by a later refresh.
        val targets = entries.asSequence()
            .filter { it.card.poster.isNullOrBlank() && it.card.screenshotUri.isNullOrBlank() }
            .filter { _detailRequested.add(it.card.vodId) }
            .take(6)
            .toList()
        if (targets.isNotEmpty()) {
            // Details are fetched one after another on IO. Failed lookups are dropped by
            // `mapNotNull`.
            viewModelScope.launch(Dispatchers.IO) {
                val fetched = targets.mapNotNull { entry ->
                    (repo.getVodDetail(entry.card.vodId) as? OperationResult.Success)?.data
                }
                fetched.forEach { _items[it.id] = it }
                // Refreshes only if history has not moved to a new generation since the entries
                // were built. A refresh for a stale generation would drop those entries anyway.
                // `refreshLocalRows` calls this method again, but the `_detailRequested` set stops
                // the same ids from being fetched twice.
                if (fetched.isNotEmpty() && HistoryManager.nextId.get() == generation) refreshLocalRows()
            }
        }
    }

    /**
     * Builds zero, one or two rows: Continue Watching comes first when there are entries, and
     * Favorites follows when there are favorites.
     */
    private fun buildLocalRows(
        entries: List<ContinueWatchingBuilder.ContinueEntry>,
        favorites: List<FavoriteItem>,
    ): List<BrowseRow> = buildList {
        runCatching {
            // Pins the ids of both favorites and continue cards in the meta repository, favorites
            // first. A failure here is ignored, so the rows are still built.
            VodMetaRepository.updatePinnedIds(ArrayList(favorites.map { it.vodId } + entries.map { it.card.vodId }))
        }
        if (entries.isNotEmpty()) {
            add(
                BrowseRow(
                    id = "continue",
                    type = BrowseRow.Type.RAIL,
                    title = "Continue Watching",
                    items = entries.map { it.card },
                    progressByVodId = entries.mapNotNull { e -> e.pct?.let { e.card.vodId to it } }.toMap(),
                    style = BrowseRow.Style.SPOTLIGHT,
                )
            )
        }
        if (favorites.isNotEmpty()) {
            add(
                BrowseRow(
                    id = "mylist",
                    type = BrowseRow.Type.RAIL,
                    title = "Favorites",
                    items = favorites,
                    style = BrowseRow.Style.SPOTLIGHT,
                )
            )
        }
    }

    /**
     * An absent "vod" flag counts as enabled, and a locked flag store disables VOD. If reading the
     * flags throws, the result falls back to true.
     */
    fun isVodEnabled(): Boolean = runCatching {
        val flags = ModuleFlagStore(app)
        flags.getFlags()["vod"] != false && !flags.isLocked()
    }.getOrDefault(true)

    /** Replaces placeholder titles and missing artwork with data from known items or favorites. */
    private fun healContinueCards(
        entries: List<ContinueWatchingBuilder.ContinueEntry>,
        favorites: List<FavoriteItem>,
    ): List<ContinueWatchingBuilder.ContinueEntry> {
        // Returns the same list instance when there is nothing to heal.
        if (entries.isEmpty()) return entries
        val favoritesById = favorites.associateBy { it.vodId }
        return entries.map { entry ->
            var card = entry.card
            // A series suffix, if the pattern finds one, is cut off before the title check and put
            // back onto the replacement. The replacement name is therefore `better + suffix`, and
            // the episode part survives.
            val suffix = ContinueWatchingBuilder.SERIES_SUFFIX_PATTERN.find(card.name)?.value ?: ""
            val baseTitle = card.name.removeSuffix(suffix)
            if (TitlePatterns.titlePattern.matches(baseTitle)) {
                // A known catalogue item wins over a favorite. A candidate is used only if it is
                // non-blank and is not itself a placeholder title.
                val better = listOfNotNull(_items[card.vodId]?.name, favoritesById[card.vodId]?.name)
                    .firstOrNull { it.isNotBlank() && !TitlePatterns.titlePattern.matches(it) }
                if (better != null) card = card.copy(name = better + suffix)
            }
            if (card.poster.isNullOrBlank() && card.screenshotUri.isNullOrBlank()) {
                val item = _items[card.vodId]
                val favorite = favoritesById[card.vodId]
                // Poster and screenshot are chosen separately: each comes from the catalogue item
                // if it is non-blank, and otherwise from the favorite.
                val poster = item?.poster?.takeIf { it.isNotBlank() } ?: favorite?.poster
                val screenshot = item?.screenshotUri?.takeIf { it.isNotBlank() } ?: favorite?.screenshotUri
                if (!poster.isNullOrBlank() || !screenshot.isNullOrBlank()) {
                    card = card.copy(poster = poster, screenshotUri = screenshot)
                }
            }
            // The reference comparison keeps the original entry object when neither step changed
            // the card.
            if (card !== entry.card) entry.copy(card = card) else entry
        }
    }

    // ── Remote data ───────────────────────────────────────────────────────────

    internal suspend fun fetchGenreRoster(): List<VodGenre> =
        when (val result = repo.getVodGenresForCategoryAlias("movies")) {
            is OperationResult.Success -> {
                // A success clears the failure flag, so `retryGenreRailsAfterHeal` will not
                // re-fetch a roster that is already good.
                genreRosterFailed = false
                result.data
            }
            else -> {
                // An empty list with this flag set tells a failed fetch apart from a roster that
                // is really empty.
                genreRosterFailed = true
                Log.w(TAG, "genre roster FAILED (retryable this session)")
                emptyList()
            }
        }

    suspend fun fetchLanes(): LanesOutcome {
        // If the categories call fails, the list is empty, no rail resolves and the outcome has no
        // pools.
        val categories = when (val result = repo.getVodCategories()) {
            is OperationResult.Success -> result.data
            else -> emptyList()
        }
        val aliasToId = HashMap<String, String>()
        for (category in categories) {
            val key = category.alias.trim().lowercase(Locale.ROOT)
            // Aliases are trimmed and lower-cased before use. If two categories share an alias
            // key, the later category's id wins.
            if (key.isNotEmpty()) aliasToId[key] = category.id
        }
        Log.w(TAG, "categories: ${categories.size}, aliases=${categories.map { it.alias }.filter { it.isNotBlank() }.take(12)}")
        val lanes = coroutineScope {
            val claimed = HashSet<String>()
            val resolved = HashMap<String, ResolvedRail>()
            // Specs are visited in `CATEGORY_RAILS` order, and each spec's aliases in their listed
            // order. An earlier rail therefore gets first claim on a shared category, and a rail's
            // first matching alias wins.
            for (spec in CATEGORY_RAILS) {
                for (alias in spec.aliases) claimRail(claimed, resolved, spec, aliasToId[alias], "alias $alias")
            }
            // Saved for `launchGenreRails`, which refuses to run until this id is set.
            moviesCategoryId = aliasToId["movies"]
            // One `listVod` call per resolved rail, all in parallel. `coroutineScope` waits for
            // every one of them before the lanes are returned.
            resolved.values.map { rail ->
                async {
                    val result = repo.listVod(categoryId = rail.categoryId, sort = "added")
                    val items = (result as? OperationResult.Success)?.data?.items.orEmpty()
                    Lane(
                        rail.spec.id,
                        rail.categoryId,
                        result is OperationResult.Success,
                        items,
                        items,
                    )
                }
            }.awaitAll()
        }
        val raw = HashMap<String, List<VodItem>>()
        for (lane in lanes) {
            val categoryId = lane.catId
            // Lanes that failed or have no category are left out of `raw`, but they still appear
            // in the returned pools.
            if (categoryId == null || !lane.fetched) continue
            raw[categoryId] = lane.raw
        }
        return LanesOutcome(lanes.map { it.alias to it.pool }, raw, categories)
    }

    suspend fun fetchRecentlyAdded(): List<VodItem> =
        when (val result = repo.listVod(sort = "added")) {
            is OperationResult.Success -> {
                val items = result.data.items
                // Caches each item so later card healing can find its title and artwork.
                for (item in items) _items[item.id] = item
                items
            }
            else -> emptyList()
        }

    /** A vodId counts as backed if either map says so. */
    private fun mergeBacked(old: Map<String, Boolean>, fresh: Map<String, Boolean>): Map<String, Boolean> {
        // When the fresh map is empty, the old map is returned unchanged. This keeps an
        // unavailable status result from changing anything.
        if (fresh.isEmpty()) return old
        val merged = HashMap(old)
        for ((key, value) in fresh) {
            // A flag, once true, stays true. For example, old {a=true, b=false} merged with fresh
            // {a=false, c=true} gives {a=true, b=false, c=true}.
            merged[key] = value || old[key] == true
        }
        return merged
    }

    // ── Rails ─────────────────────────────────────────────────────────────────

    /** Starts fetches for every rail that is still unloaded (skipped on low-RAM devices). */
    fun prefetchRails() {
        // If the activity service is unavailable, the low-RAM check is skipped and the prefetch
        // goes ahead.
        val manager = app.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (manager != null && manager.isLowRamDevice) {
            Log.w(TAG, "rail prefetch skipped (low-RAM device)")
            return
        }
        // The current rows are read under the lock, so the list can't be swapped mid-scan by
        // `updateRows`.
        val targets = synchronized(_railLock) {
            _lastRows.filter { it.loadState == BrowseRow.LoadState.UNLOADED }.mapNotNull { row ->
                val categoryId = row.categoryId
                val genreId = row.genreId
                when {
                    // A row with a category id is fetched as a category rail even if it also
                    // carries a genre id.
                    categoryId != null -> Pair<String?, String?>(categoryId, null)
                    genreId != null -> Pair<String?, String?>(null, genreId)
                    else -> null
                }
            }
        }
        if (targets.isEmpty()) return
        // The `add` calls both filter and claim, so a rail already requested elsewhere is not
        // fetched twice. The `!!` is sound because `mapNotNull` only keeps pairs where one of the
        // two ids is set.
        val fresh = targets.filter { (categoryId, genreId) ->
            if (categoryId != null) requestedCategoryIds.add(categoryId) else requestedGenreIds.add(genreId!!)
        }
        if (fresh.isEmpty()) return
        Log.w(TAG, "rail prefetch: ${fresh.size} rails, gate=3")
        viewModelScope.launch(Dispatchers.IO) {
            // Every rail gets its own child coroutine. `fetchRail`'s semaphore still lets at most
            // three of them query at once.
            fresh.forEach { (categoryId, genreId) -> launch { runRailFetch(categoryId, genreId) } }
        }
    }

    /** Maps the movies genre roster onto the catalog's genre rails (at most ten) and loads them. */
    internal fun launchGenreRails() {
        val roster = genreRoster
        if (roster.isEmpty()) {
            Log.w(TAG, "genre rails skipped: roster empty (failed=$genreRosterFailed)")
            return
        }
        // Drops blank ids, the "*" id, and blank, "*" or "all" titles, then keeps only the first
        // genre for each id.
        val genres = roster
            .filter { it.id.isNotBlank() && it.id != "*" }
            .filter {
                val title = it.title.trim()
                title.isNotEmpty() && title != "*" && !title.equals("all", ignoreCase = true)
            }
            .distinctBy { it.id }
        val usedGenreIds = HashSet<String>()
        val resolved = ArrayList<ResolvedGenreRail>(10)
        // Catalogue specs are matched in catalogue order. The first unused roster genre whose
        // trimmed, lower-cased title is in `spec.titleEquals` is taken, so each provider genre
        // backs at most one rail, and matching stops after ten rails.
        for (spec in GenreCatalog.genres) {
            if (resolved.size >= 10) break
            val genre = genres.firstOrNull {
                !usedGenreIds.contains(it.id) && spec.titleEquals.contains(it.title.trim().lowercase(Locale.ROOT))
            } ?: continue
            usedGenreIds.add(genre.id)
            resolved.add(ResolvedGenreRail(spec, genre.id))
        }
        // Spec ids that found no genre; these are logged and skipped.
        val unresolved = GenreCatalog.genres.map { it.id } - resolved.map { it.spec.id }
        Log.w(
            TAG,
            "genre rails: roster=${roster.size} resolved=[${resolved.joinToString { "${it.spec.id}:${it.genreId}" }}] unresolved=$unresolved"
        )
        if (resolved.isEmpty()) return
        val manager = app.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (manager != null && manager.isLowRamDevice) {
            Log.w(TAG, "genre rails skipped (low-RAM device)")
            return
        }
        val moviesCatId = moviesCategoryId
        if (moviesCatId == null) {
            Log.w(TAG, "genre rails skipped: movies category unresolved")
            return
        }
        // The low-RAM and movies-category checks run before anything is launched, so a skipped
        // call leaves no state behind.
        viewModelScope.launch(Dispatchers.IO) {
            resolved.forEachIndexed { index, rail ->
                val row = BrowseRow(
                    id = "genre_${rail.spec.id}",
                    type = BrowseRow.Type.RAIL,
                    title = rail.spec.title,
                    items = emptyList(),
                    genreId = rail.genreId,
                    categoryId = moviesCatId,
                )
                // The index is recorded before the fetch starts. `railOrder` and
                // `rememberHiddenRail` read it later to place the rail, at position 20 plus this
                // index.
                _genreIndexByRail[row.id] = index
                launch {
                    // Genre rails are sorted by "rating" and filtered to the movies category.
                    when (val result = fetchRail(moviesCatId, rail.genreId, "rating")) {
                        is RailFetch.Loaded -> updateRows { rows ->
                            (rows.filter { it.id != row.id } +
                                row.copy(items = result.cards, loadState = BrowseRow.LoadState.LOADED))
                                .sortedBy { railOrder(it) }
                        }
                        // A failed rail is not shown; it is kept for `retryHiddenRailsAfterHeal`.
                        // An empty result is simply not shown.
                        RailFetch.Failed -> rememberHiddenRail(row)
                        RailFetch.Empty -> Unit
                    }
                }
            }
        }
    }

    private fun recordSnapshot(snapshot: LocalSnapshot) {
        synchronized(_railLock) {
            val current = _localSnapshot
            // Snapshots can be recorded out of order from different coroutines. Only one with a
            // higher `seq` replaces the stored one.
            if (current == null || current.seq < snapshot.seq) {
                _localSnapshot = snapshot
            }
        }
    }

    private fun rememberHiddenRail(row: BrowseRow) {
        // Falls back to index 0 if the rail never got an index.
        _hiddenRails[row.id] = HiddenRail(row.id, row.title, row.categoryId, row.genreId, _genreIndexByRail[row.id] ?: 0)
    }

    /** Sort key of a row: fixed rows first, then category rails, genre rails, footer last. */
    internal fun railOrder(row: BrowseRow): Int {
        val id = row.id
        return when {
            id == "hero" -> 0
            id == "continue" -> 1
            id == "mylist" -> 2
            id == "recent" -> 3
            CATEGORY_RAIL_ORDER.containsKey(id) -> CATEGORY_RAIL_ORDER.getValue(id)
            id == "footer" -> 99
            // For example, genre index 3 gives 23. The value is capped at 98, so a genre rail
            // never sorts after the footer (99). Category rails take 4 to 10 from
            // `CATEGORY_RAIL_ORDER`.
            id.startsWith("genre_") -> ((_genreIndexByRail[id] ?: 0) + 20).coerceAtMost(98)
            else -> 98
        }
    }

    private fun toCards(items: List<VodItem>): List<FavoriteItem> {
        // Side effect: every item is cached by id and pushed to the meta repository before being
        // turned into cards. A failure in the repository push is ignored.
        for (item in items) _items[item.id] = item
        runCatching { VodMetaRepository.putFromVodItems(items) }
        return items.map { FavoriteItem.fromVodItem(it) }
    }

    internal suspend fun fetchRail(categoryId: String?, genreId: String?, sort: String): RailFetch =
        _genreLoadLimiter.withPermit {
            withTimeoutOrNull(15_000L) {
                // Any exception, like a timeout, becomes `Failed`, so callers need only handle the
                // three `RailFetch` cases.
                runCatching {
                    // The page size comes out as 20 for both genre and category rails, and the
                    // returned items are trimmed to that size.
                    val pageSize = if (genreId != null) maxOf(20, 14) else 20
                    when (val result = repo.listVod(categoryId = categoryId, genreId = genreId, sort = sort, pageSize = pageSize)) {
                        is OperationResult.Success -> {
                            val items = result.data.items.take(pageSize)
                            if (items.isEmpty()) RailFetch.Empty
                            else RailFetch.Loaded(toCards(items), result.data.totalItems)
                        }
                        else -> RailFetch.Failed
                    }
                }.getOrDefault(RailFetch.Failed)
            } ?: RailFetch.Failed
        }

    fun fetchSpotlightData(cards: List<FavoriteItem>) {
        // Cards are deduplicated by vodId, so a film that is both favorited and in progress is
        // looked up once.
        val unique = cards.distinctBy { it.vodId }
        if (unique.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            val ids = unique.map { it.vodId }
            val meta = runCatching { VodMetaRepository.getBatch(ids) }.getOrDefault(emptyMap())
            // An exception is treated the same as an `Unavailable` status, which gives an empty
            // backed map.
            val backedResult = runCatching { BackdropRepository.getBackdropStatus(ids) }
                .getOrDefault(BackdropRepository.StatusResult.Unavailable)
            val backed = when (backedResult) {
                is BackdropRepository.StatusResult.Complete -> backedResult.hasBackdrop
                BackdropRepository.StatusResult.Unavailable -> emptyMap()
            }
            runCatching {
                // Asks the repository to prewarm backdrops for at most ten cards that are not
                // already known to have one, in card order. A failure here is ignored.
                BackdropRepository.prewarm(
                    unique.asSequence()
                        .filter { backed[it.vodId] != true }
                        .take(10)
                        .map { f -> BackdropPrewarmItem(vodId = f.vodId, year = f.year, isSeries = f.isSeries) }
                        .toList()
                )
            }
            val data = synchronized(_spotlightLock) {
                // New meta overrides older meta for the same vodId, while backdrop flags are
                // merged so a true value never turns false. The result becomes the new accumulated
                // state.
                SpotlightData(_spotlightState.meta + meta, mergeBacked(_spotlightState.backed, backed))
                    .also { _spotlightState = it }
            }
            // Nothing is posted while both maps are still empty, so observers never receive an
            // empty spotlight.
            if (data.meta.isNotEmpty() || data.backed.isNotEmpty()) {
                _spotlightData.postValue(data)
            }
            Log.w(TAG, "spotlight data: ${ids.size} ids -> meta=${meta.size} backed=${backed.count { it.value }}")
        }
    }

    internal fun updateRows(transform: (List<BrowseRow>) -> List<BrowseRow>) {
        synchronized(_railLock) {
            // The transform runs while the lock is held, so concurrent callers each see the
            // previous caller's result and no update is lost. `postValue` lets this run off the
            // main thread.
            val rows = transform(_lastRows)
            _lastRows = rows
            _browseRows.postValue(rows)
        }
    }

    fun refreshLocalRows() {
        // The sequence number and history generation are taken on the calling thread before the
        // work is launched, so the call order decides which refresh counts as newest.
        val seq = _railBatchSeq.incrementAndGet()
        val generation = HistoryManager.nextId.get()
        viewModelScope.launch(Dispatchers.IO) {
            val entries = runCatching { continueWatchingBuilder.buildContinueList() }.getOrElse { e ->
                Log.w(TAG, "continue aggregate failed on refresh", e)
                emptyList()
            }
            val favorites = runCatching { favoritesManager.getFavorites() }.getOrDefault(emptyList())
            // `healed` here is the local list of healed entries, not the view model's `healed`
            // flag.
            val healed = healContinueCards(entries, favorites)
            recordSnapshot(LocalSnapshot(seq, generation, healed))
            // Artwork fetched here triggers another refresh, but only for the ids not yet
            // requested.
            prefetchContinueDetails(generation, healed)
            updateRows { current ->
                val snapshot = _localSnapshot
                // The rows are left as they are when nothing has been published yet, or when a
                // newer refresh has recorded its snapshot since this one. Only the newest refresh
                // rebuilds the local rows.
                if (current.isEmpty() || snapshot == null || snapshot.seq != seq) {
                    current
                } else {
                    // Entries from an older history generation are dropped.
                    val snapshotEntries = snapshot.takeIf { it.generation == HistoryManager.nextId.get() }
                        ?.entries ?: emptyList()
                    // Favorites are read again inside the lock so the row reflects any change made
                    // during the build. If that read fails, the earlier list is used.
                    val freshFavorites = runCatching { favoritesManager.getFavorites() }.getOrDefault(favorites)
                    val local = buildLocalRows(snapshotEntries, freshFavorites)
                    (current.filter { it.id != "continue" && it.id != "mylist" } + local)
                        .sortedBy { railOrder(it) }
                }
            }
            // Runs even when the rows update was skipped, so spotlight data still covers the cards
            // from this refresh.
            fetchSpotlightData(favorites + healed.map { it.card })
        }
    }

    fun retryGenreRailsAfterHeal() {
        // The latch lets only the first post-heal call through. Later calls return at once, even
        // if the roster is still empty afterwards.
        if (!genreRosterReresolveLatch.compareAndSet(false, true)) return
        viewModelScope.launch(Dispatchers.IO) {
            if (genreRosterFailed || genreRoster.isEmpty()) {
                Log.w(TAG, "post-heal: re-fetching genre roster")
                genreRoster = fetchGenreRoster()
            }
            launchGenreRails()
        }
    }

    fun retryHiddenRailsAfterHeal() {
        // Adding to `_recoveredRails` both filters and claims, so each hidden rail is retried at
        // most once across all heal passes.
        val pending = _hiddenRails.values.filter { _recoveredRails.add(it.id) }
        if (pending.isEmpty()) return
        Log.w(TAG, "post-heal: retrying ${pending.size} hidden rails")
        viewModelScope.launch(Dispatchers.IO) {
            coroutineScope {
                for (hidden in pending) {
                    launch {
                        val result = fetchRail(
                            hidden.categoryId,
                            hidden.genreId,
                            if (hidden.genreId != null) "rating" else "added",
                        )
                        if (result is RailFetch.Loaded) {
                            val cards = result.cards
                            // Only a loaded result removes the rail from the hidden set. A rail
                            // that fails or comes back empty stays hidden and, already claimed, is
                            // not retried.
                            _hiddenRails.remove(hidden.id)
                            Log.w(TAG, "post-heal: rail ${hidden.id} restored with ${cards.size} cards")
                            updateRows { rows ->
                                (rows.filter { it.id != hidden.id } + BrowseRow(
                                    id = hidden.id,
                                    type = BrowseRow.Type.RAIL,
                                    title = hidden.title,
                                    items = cards,
                                    genreId = hidden.genreId,
                                    categoryId = hidden.categoryId,
                                    loadState = BrowseRow.LoadState.LOADED,
                                )).sortedBy { railOrder(it) }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills in rows that already exist, rather than adding new ones. Nothing changes if no row
     * matches.
     */
    internal suspend fun runRailFetch(categoryId: String?, genreId: String?) {
        val result = fetchRail(categoryId, genreId, "added")
        if (categoryId != null) {
            when (result) {
                is RailFetch.Loaded -> updateRows { rows ->
                    rows.map { if (it.categoryId == categoryId && it.genreId == null) it.copy(items = result.cards, loadState = BrowseRow.LoadState.LOADED) else it }
                }
                // An empty result still marks the row loaded, so `prefetchRails` won't request it
                // again.
                RailFetch.Empty -> updateRows { rows ->
                    rows.map { if (it.categoryId == categoryId && it.genreId == null) it.copy(items = emptyList(), loadState = BrowseRow.LoadState.LOADED) else it }
                }
                RailFetch.Failed -> {
                    // Releasing the id lets the next `prefetchRails` call retry this category.
                    requestedCategoryIds.remove(categoryId)
                    Log.w(TAG, "rail fetch FAILED (retryable) categoryId=$categoryId")
                }
            }
        } else if (genreId != null) {
            when (result) {
                is RailFetch.Loaded -> updateRows { rows ->
                    rows.map { if (it.genreId == genreId) it.copy(items = result.cards, loadState = BrowseRow.LoadState.LOADED) else it }
                }
                RailFetch.Empty -> updateRows { rows ->
                    rows.map { if (it.genreId == genreId) it.copy(items = emptyList(), loadState = BrowseRow.LoadState.LOADED) else it }
                }
                RailFetch.Failed -> {
                    // Same retry rule for genres: the released id can be requested by
                    // `prefetchRails` again.
                    requestedGenreIds.remove(genreId)
                    Log.w(TAG, "rail fetch FAILED (retryable) genreId=$genreId")
                }
            }
        }
    }

    /**
     * Single-item form of `toCards`, which also caches the item and records its meta.
     */
    fun toCard(item: VodItem): FavoriteItem {
        _items[item.id] = item
        runCatching { VodMetaRepository.putFromVodItem(item) }
        return FavoriteItem.fromVodItem(item)
    }

    companion object {
        private const val TAG = "CinematicHome"

        /**
         * The order of this list sets both alias-claim priority in `fetchLanes` and display order
         * through `CATEGORY_RAIL_ORDER`.
         */
        val CATEGORY_RAILS: List<CategoryRailSpec> = listOf(
            CategoryRailSpec("cat_new_series", "New Series", listOf("tv_shows"), listOf("series")),
            CategoryRailSpec(
                "cat_new_persian_series", "New Persian Series", listOf("persian_series"),
                listOf("persian series"), listOf("persian series"),
            ),
            CategoryRailSpec("cat_new_movies", "New Movies", listOf("movies"), listOf("movies")),
            CategoryRailSpec(
                "cat_showbox_suggests", "ShowBox Suggests", listOf("showbox_suggestions_for_tonight"),
                listOf("suggested movies by showbox"), listOf("suggest"),
            ),
            CategoryRailSpec(
                "cat_turkish", "Turkish Movies & Series", listOf("turkey_series", "turkish_series"),
                listOf("turkish movies & series"), listOf("turkish", "turkey"),
            ),
            CategoryRailSpec("cat_events", "Events & TV Shows", listOf("events"), listOf("events & tv shows"), listOf("event")),
            CategoryRailSpec("cat_music_videos", "Music Videos", listOf("music_videos"), listOf("music videos"), listOf("music")),
        )

        /** Sort position of each category rail; they follow the four fixed top rows. */
        val CATEGORY_RAIL_ORDER: Map<String, Int> =
            CATEGORY_RAILS.withIndex().associate { it.value.id to it.index + 4 }

        /** Static forms the state holders LoadLanesContinuation, LoadRecentContinuation and LoadGenreListContinuation re-enter. */
        @JvmStatic suspend fun loadLanes(vm: HomeCinematicViewModel): LanesOutcome = vm.fetchLanes()
        /**
         * Thin wrapper around `fetchRecentlyAdded`, which also caches the returned items.
         */
        @JvmStatic suspend fun loadRecent(vm: HomeCinematicViewModel): List<VodItem> = vm.fetchRecentlyAdded()
        /**
         * Thin wrapper around `fetchGenreRoster`, which also sets or clears `genreRosterFailed`.
         */
        @JvmStatic suspend fun loadGenreList(vm: HomeCinematicViewModel): List<VodGenre> = vm.fetchGenreRoster()

        /** Binds a category to a rail unless the category or the rail is already taken. */
        internal fun claimRail(
            claimed: HashSet<String>,
            resolved: HashMap<String, ResolvedRail>,
            spec: CategoryRailSpec,
            categoryId: String?,
            via: String,
        ) {
            // A category id that is null or already claimed is ignored, so no category backs two
            // rails.
            if (categoryId != null && !claimed.contains(categoryId)) {
                val id = spec.id
                // A rail that has already claimed a category keeps it, so the first alias that
                // resolves wins.
                if (!resolved.containsKey(id)) {
                    claimed.add(categoryId)
                    resolved[id] = ResolvedRail(spec, categoryId)
                    Log.w(TAG, "rail $id -> catId=$categoryId via $via")
                }
            }
        }
    }
}
