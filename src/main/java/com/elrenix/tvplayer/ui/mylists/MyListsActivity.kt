/*
 * Builds the My Lists screen from local stores and the portal. onCreate wires the sidebar, the
 * grid and the sort menu, then loadContent reads favourites and in-progress series on the IO
 * dispatcher and hands them to a loader coroutine; if that loader throws, it falls back to the
 * stored favourites and the filtered history. Every load, section refresh, sort or move ends the
 * same way: refreshTabs rebuilds the sidebar counts, itemsFor picks and sorts the category's list,
 * and displayItems posts that list to the grid with a generation number. Hidden ids from
 * HiddenStore filter the Watching and Recent lists. While a load job is active, refreshList only
 * sets hasPendingRequest instead of starting another load.
 */
package com.elrenix.tvplayer.ui.mylists

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import app.mylists.BackPressCallback
import app.mylists.CaptureSeriesStructureCoroutine
import app.mylists.CategoryFocusLogger
import app.mylists.CategorySelectedHandler
import app.mylists.ClearDialogReference
import app.mylists.DialogDismissListener
import app.mylists.FavoriteClickAction
import app.mylists.FavoriteIndexAction
import app.mylists.FavoritesAdapter
import app.mylists.FocusGridAction
import app.mylists.LoadFavoritesCoroutine
import app.mylists.LoadRecentClearAction
import app.mylists.ScrollToIndexAction
import app.mylists.SelectionIndexAction
import app.mylists.SidebarCategory
import app.mylists.SubmitListTask
import app.playback2.FavoritesManager
import app.playback2.HiddenIds
import app.playback2.HiddenStore
import app.playback2.HistoryManager
import app.playback2.OperationResult
import app.playback2.PlaybackPositions
import app.playback2.SeriesStructureManager
import app.playback2.SessionStore
import app.playback2.SettingsPreferences
import app.playback2.WatchedEpisodesManager
import app.vod.VodRepository
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.FavoriteItem
import com.elrenix.tvplayer.data.models.HistoryItem
import com.elrenix.tvplayer.data.models.InProgressSeries
import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.ui.movie.MovieBrowserActivity
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayDeque

/**
 * My Lists screen: a sidebar of favourites (all, films, series) and history (watching, recent)
 * next to a poster grid, with sorts, item actions on long press and "clear recent".
 */
class MyListsActivity : FragmentActivity() {

    companion object {
        const val INIT_MARKER = 0
        const val DEFAULT_FLAGS = 0
        const val initialValue = 0

        /** Sort orders of the favourites lists, in the order the sort menu shows them. */
        val SORT_LABELS = listOf("My order", "Recently added", "Name A-Z", "Name Z-A", "Rating")

        /** Rebuilds the sidebar with the current counts and keeps the selected category. */
        @JvmStatic
        fun refreshTabs(activity: MyListsActivity, selectId: String?, flags: Int) {
            // A null selectId keeps the current selection; only a non-null id replaces it before
            // the counts are rebuilt.
            if (selectId != null) activity.selectedCategoryId = selectId
            val favorites = activity.favoriteItems
            // Counts go in this order: all favourites, films (not series), series, Watching,
            // Recent; e.g. 3 films and 2 series give 5, 3, 2.
            val categories = CategoryAdapter.CategoryFactory.buildCategories(
                favorites.size,
                favorites.count { !it.isSeries },
                favorites.count { it.isSeries },
                activity.watchingItems.size,
                activity.historyItems.size
            ) as List<SidebarCategory>
            // The adapter gets a whole new list and a full notify, so every sidebar row is
            // rebound.
            activity.categoryAdapter.categories = categories
            activity.categoryAdapter.notifyDataSetChanged()
            // A negative index means the selected id is not among the rebuilt categories.
            var index = activity.categoryAdapter.indexOfCategory(activity.selectedCategoryId)
            if (index < 0) {
                // The selected list went away (emptied): fall back to all favourites.
                activity.selectedCategoryId = "all"
                index = 0
            }
            // The selection is set after the notify, so it applies to the rebuilt rows.
            activity.categoryAdapter.setSelectedIndex(index)
        }

        /** Shows the list of the selected category again, without reloading from the stores. */
        @JvmStatic
        fun reloadContent(activity: MyListsActivity, onDone: Function0<*>?, flags: Int) {
            // The lists are not re-read from the stores, so only a change of sort or category
            // shows up here.
            activity.currentSection = activity.selectedCategoryId
            activity.displayItems(activity.itemsFor(activity.selectedCategoryId), onDone)
        }

        /**
         * Same result as fetchFavoriteInfo.
         */
        @JvmStatic
        suspend fun refreshFavorite(activity: MyListsActivity, item: FavoriteItem): FavoriteItem =
            fetchFavoriteInfo(activity, item)

        /**
         * This and fetchSeriesProgress both delegate to fetchInProgressSeriesInfo with the same
         * arguments.
         */
        @JvmStatic
        suspend fun resolveInProgress(series: InProgressSeries, activity: MyListsActivity): FavoriteItem? =
            fetchInProgressSeriesInfo(series, activity)

        @JvmStatic
        suspend fun fetchSeriesProgress(series: InProgressSeries, activity: MyListsActivity): FavoriteItem? =
            fetchInProgressSeriesInfo(series, activity)

        /** The favourite with its name, art and rating refreshed from the portal; unchanged on failure. */
        @JvmStatic
        suspend fun fetchFavoriteInfo(activity: MyListsActivity, item: FavoriteItem): FavoriteItem {
            // fetchVod returns null on a non-success result or on any exception, so a portal error
            // leaves the stored favourite as it is.
            val vod = activity.fetchVod(item.vodId) ?: return item
            val fresh = FavoriteItem.fromVodItem(vod)
            // Each field takes the fresh value only when it is present. A blank name or poster, or
            // a null screenshot, year or rating, keeps the stored value; e.g. a fresh rating of
            // null with a stored "7.1" stays "7.1".
            return item.copy(
                name = fresh.name.ifBlank { item.name },
                poster = fresh.poster?.takeIf { it.isNotBlank() } ?: item.poster,
                screenshotUri = fresh.screenshotUri ?: item.screenshotUri,
                year = fresh.year ?: item.year,
                rating = fresh.rating ?: item.rating
            )
        }

        /** A card for an in-progress series; null when the portal does not know it. */
        @JvmStatic
        suspend fun fetchInProgressSeriesInfo(series: InProgressSeries, activity: MyListsActivity): FavoriteItem? {
            // When the portal has no info, the caller gets null rather than a stale card.
            val vod = activity.fetchVod(series.seriesId) ?: return null
            // The season structure is captured only when the VOD has seasons; an empty series list
            // is skipped.
            if (vod.series.isNotEmpty()) activity.captureSeriesStructure(series.seriesId, vod)
            // The card comes from portal data but is forced to be a series. Its addedTimestamp
            // carries lastWatchedAt, and it keeps the stored name when the portal's name is blank.
            return FavoriteItem.fromVodItem(vod).copy(
                name = vod.name.ifBlank { series.seriesName },
                isSeries = true,
                addedTimestamp = series.lastWatchedAt,
                categoryName = series.categoryName
            )
        }

        @JvmStatic
        fun focusGridItem(index: Int, activity: MyListsActivity) {
            // The index is stored first, so currentIndex still returns it when the grid has no
            // focus. Focusing waits for a post, and focusItem gets two scroll-and-retry rounds.
            activity.lastSelectedIndex = index
            activity.favoritesGrid.post { activity.focusItem(index, 2) }
        }
    }

    lateinit var categoriesList: RecyclerView
    lateinit var favoritesGrid: RecyclerView
    lateinit var loadingState: View
    lateinit var emptyState: View
    lateinit var sortMenuContainer: LinearLayout

    lateinit var gridAdapter: FavoritesAdapter
    lateinit var categoryAdapter: CategoryAdapter
    lateinit var sortMenu: SidebarMenu

    lateinit var favoritesManager: FavoritesManager
    lateinit var historyManager: HistoryManager
    lateinit var playbackPositionManager: PlaybackPositions
    lateinit var watchedEpisodesManager: WatchedEpisodesManager
    lateinit var hiddenStore: HiddenStore
    lateinit var vodRepository: VodRepository

    /** Favourites (refreshed), the Watching list and the Recent list, as last loaded. */
    @JvmField var favoriteItems: List<FavoriteItem> = emptyList()
    @JvmField var watchingItems: List<FavoriteItem> = emptyList()
    @JvmField var historyItems: List<FavoriteItem> = emptyList()
    /**
     * Keyed by a string id; this screen's code never reads or writes it.
     */
    @JvmField val watchedEpisodeCounts: MutableMap<String, Int> = HashMap()
    /**
     * hideSeries drops the ids of the series it hides from this set.
     */
    @JvmField val pendingSeries: MutableSet<String> = HashSet()
    /**
     * Holds at most one waiting update, because enqueueIfAbsent clears the queue before adding.
     */
    @JvmField val updateQueue: ArrayDeque<Runnable> = ArrayDeque()

    @JvmField var selectedCategoryId: String = "all"
    @JvmField var currentSection: String = "all"
    /**
     * An index into SORT_LABELS; 0 and any unlisted value keep the given order.
     */
    @JvmField var sortMode: Int = 0
    /**
     * Each displayItems call increments this, and the SubmitListTask it posts carries the value of
     * that call.
     */
    @JvmField var loadGeneration: Int = 0
    @JvmField var lastSelectedIndex: Int = 0
    /**
     * displayItems sets this to true; while it is true, enqueueIfAbsent queues updates instead of
     * returning false.
     */
    @JvmField var isUpdating: Boolean = false
    /**
     * Set when refreshList is called while a load job is still active.
     */
    @JvmField var hasPendingRequest: Boolean = false
    /**
     * Only one action dialog is tracked. A new one dismisses the previous one, and onDestroy
     * dismisses whatever is left.
     */
    @JvmField var activeDialog: Dialog? = null
    /**
     * The most recently launched load; refreshList checks isActive on it.
     */
    var loadJob: Job? = null
    /**
     * Stays false until the first load coroutine finishes; before that, onResume and
     * refreshSection do nothing.
     */
    var hasLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_lists)
        // Both theme flags are read only here and passed to the adapters, so a theme change takes
        // effect only in a new activity.
        val prefs = SettingsPreferences(this)
        val cinematic = prefs.isCinematicTheme()
        val hensoft = prefs.getHomeTheme() == "hensoft"

        favoritesManager = FavoritesManager(this)
        historyManager = HistoryManager(this)
        playbackPositionManager = PlaybackPositions(this)
        watchedEpisodesManager = WatchedEpisodesManager(this)
        hiddenStore = HiddenStore(this)
        vodRepository = VodRepository(SessionStore(this))

        categoriesList = findViewById(R.id.categories_list)
        favoritesGrid = findViewById(R.id.favorites_grid)
        loadingState = findViewById(R.id.loading_state)
        emptyState = findViewById(R.id.empty_state)
        sortMenuContainer = findViewById(R.id.sort_menu)

        @Suppress("UNCHECKED_CAST")
        categoryAdapter = CategoryAdapter(
            CategorySelectedHandler(this) as Function1<SidebarCategory, Unit>,
            CategoryFocusLogger.INSTANCE as Function1<SidebarCategory, Unit>,
            cinematic,
            hensoft
        )
        categoriesList.layoutManager = LinearLayoutManager(this)
        categoriesList.adapter = categoryAdapter

        gridAdapter = FavoritesAdapter(
            FavoriteClickAction(this), SelectionIndexAction(this), hensoft, cinematic, FavoriteIndexAction(this), 0
        )
        favoritesGrid.layoutManager = `MyListsActivity$setupGrid$4`(this, 5)
        favoritesGrid.adapter = gridAdapter
        // With no item animator, submitted lists change the rows without animation.
        favoritesGrid.itemAnimator = null

        // Each sort row reports its position, which applySort uses both as sortMode and as the
        // SORT_LABELS index.
        sortMenu = SidebarMenu(this, sortMenuContainer, SORT_LABELS) { index -> applySort(index) }
        sortMenu.setSelected(sortMode)

        onBackPressedDispatcher.addCallback(this, BackPressCallback(this))
        // The sidebar is built from the empty lists before the first load, so its rows exist at
        // once. The load then shows the spinner and finishes with FocusGridAction(-1).
        refreshTabs(this, null, 0)
        loadContent(true, FocusGridAction(this, -1))
    }

    override fun onResume() {
        super.onResume()
        // Lists may have changed on a detail or player screen: reload them on return.
        if (hasLoaded) refreshList()
    }

    override fun onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window.
        activeDialog?.dismiss()
        super.onDestroy()
    }

    /** Reloads every list from the stores and the portal; a request during a load runs after it. */
    fun refreshList() {
        // Only one load runs at a time. Several requests made during a load collapse into the
        // single hasPendingRequest flag.
        if (loadJob?.isActive == true) {
            hasPendingRequest = true
            return
        }
        loadContent(false, FocusGridAction(this, -1))
    }

    /**
     * Starts the deferred load without the spinner.
     */
    fun handlePendingRequest() {
        loadContent(false, FocusGridAction(this, -1))
    }

    /** Loads favourites, in-progress series and history, then shows the selected category. */
    fun loadContent(showLoading: Boolean, onDone: Function0<*>?) {
        // The spinner appears only on request: the first load from onCreate shows it, while
        // reloads from refreshList keep the current grid visible.
        if (showLoading) {
            loadingState.visibility = View.VISIBLE
            favoritesGrid.visibility = View.GONE
        }
        loadJob = lifecycleScope.launch {
            // Both stores are read off the main thread; the rest of the coroutine runs on the
            // lifecycle scope's main dispatcher.
            val (favorites, inProgress) = withContext(Dispatchers.IO) {
                favoritesManager.getFavorites() to watchedEpisodesManager.getInProgressSeries()
            }
            try {
                // Any exception the loader throws leads to the fallback below.
                LoadFavoritesCoroutine(favorites, inProgress, this@MyListsActivity).invoke(this)
            } catch (e: Exception) {
                AppLog.error(e, "MyListsActivity: Error loading lists")
                // The fallback shows the stored favourites without a portal refresh and the
                // history minus hidden ids; watchingItems keeps whatever it held before.
                favoriteItems = favorites
                historyItems = visibleHistory(hiddenStore.readHidden()).map { it.toFavoriteItem() }
                loadingState.visibility = View.GONE
                favoritesGrid.visibility = View.VISIBLE
            }
            // Reached on both the success and the fallback path, so the sidebar and grid are
            // refreshed either way.
            hasLoaded = true
            refreshTabs(this@MyListsActivity, null, 0)
            currentSection = selectedCategoryId
            displayItems(itemsFor(selectedCategoryId), onDone)
        }
    }

    /** Recomputes the lists of a section from the stores; false when the section is unknown. */
    fun refreshSection(section: String, onDone: Function0<*>?): Boolean {
        // Before the first load there is nothing to filter; the return value is false, the same as
        // for an unknown section.
        if (!hasLoaded) return false
        val hidden = hiddenStore.readHidden()
        when (section) {
            "all", "movies", "series" -> {
                // Favourites are only narrowed to the stored ids, not reloaded: removals show at
                // once, but a favourite added elsewhere waits for a full load. E.g. stored {a, b}
                // with shown [a, b, c] leaves [a, b].
                val ids = favoritesManager.getFavorites().map { it.vodId }.toSet()
                favoriteItems = favoriteItems.filter { it.vodId in ids }
            }
            "in_progress" -> {
                // Watching is narrowed the same way, against the in-progress series that are not
                // hidden.
                val ids = visibleInProgress(hidden).map { it.seriesId }.toSet()
                watchingItems = watchingItems.filter { it.vodId in ids }
            }
            "recent" -> historyItems = visibleHistory(hidden).map { it.toFavoriteItem() }
            else -> return false
        }
        // Counts are rebuilt because a removal can empty a list, which refreshTabs handles by
        // falling back to all favourites.
        refreshTabs(this, null, 0)
        currentSection = selectedCategoryId
        displayItems(itemsFor(selectedCategoryId), onDone)
        return true
    }

    /** The items of a category, sorted with the current sort for the favourites lists. */
    fun itemsFor(categoryId: String): List<FavoriteItem> = when (categoryId) {
        "movies" -> sorted(favoriteItems.filter { !it.isSeries })
        "series" -> sorted(favoriteItems.filter { it.isSeries })
        "in_progress" -> watchingItems
        "recent" -> historyItems
        else -> sorted(favoriteItems)
    }

    /**
     * Mode 0 and any unlisted mode return the list in the order given.
     */
    fun sorted(items: List<FavoriteItem>): List<FavoriteItem> = when (sortMode) {
        // sortedWith is stable, so items with equal keys keep their relative order.
        1 -> items.sortedWith(AddedTimeComparator<FavoriteItem>() as Comparator<FavoriteItem>)
        2 -> items.sortedWith(NameAscComparator<FavoriteItem>() as Comparator<FavoriteItem>)
        3 -> items.sortedWith(NameDescComparator<FavoriteItem>() as Comparator<FavoriteItem>)
        4 -> items.sortedWith(RatingComparator<FavoriteItem>() as Comparator<FavoriteItem>)
        else -> items
    }

    /**
     * Nothing is re-read from the stores: reloadContent re-sorts the current lists and then
     * scrolls to the first card.
     */
    fun applySort(mode: Int) {
        sortMode = mode
        sortMenu.setSelected(mode)
        // mode must be a valid SORT_LABELS index; SidebarMenu only reports row positions, which
        // match the labels.
        AppLog.log("MyListsActivity: Sort " + SORT_LABELS[mode])
        reloadContent(this, ScrollToIndexAction(0, this), 0)
    }

    /** Hands a list to the grid; only the latest call of a burst is applied. */
    fun displayItems(items: List<FavoriteItem>, onDone: Function0<*>?) {
        // Every call gets a new generation number, so a task posted by an earlier call carries a
        // number older than loadGeneration.
        loadGeneration++
        isUpdating = true
        // The empty state and the grid switch visibility at once, before the posted submit runs.
        emptyState.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        favoritesGrid.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        favoritesGrid.post(SubmitListTask(loadGeneration, this, items, onDone))
    }

    /** Queues an update while another one is being applied; false when nothing is in progress. */
    fun enqueueIfAbsent(queue: ArrayDeque<Runnable>, update: Runnable): Boolean {
        // When no update is in progress, nothing is queued and the result is false.
        if (!isUpdating) return false
        // Clearing first keeps only the newest update: queuing A and then B leaves just B.
        queue.clear()
        queue.add(update)
        return true
    }

    /**
     * Shows the current category again and then scrolls to index.
     */
    fun buildRows(index: Int) {
        displayItems(itemsFor(selectedCategoryId), ScrollToIndexAction(index, this))
    }

    fun refreshRows(animate: Boolean, onDone: () -> Unit) {
        // The animator is cleared again before the list is shown.
        favoritesGrid.itemAnimator = null
        displayItems(itemsFor(selectedCategoryId), onDone)
    }

    /**
     * Prefers the adapter position of the focused card. When focus is outside the grid, or on a
     * view that is not in a row, it falls back to lastSelectedIndex.
     */
    fun currentIndex(): Int {
        val focused = currentFocus
        if (focused != null && favoritesGrid.hasFocus()) {
            val child = favoritesGrid.findContainingItemView(focused)
            val position = if (child != null) favoritesGrid.getChildAdapterPosition(child) else RecyclerView.NO_POSITION
            if (position != RecyclerView.NO_POSITION) return position
        }
        return lastSelectedIndex
    }

    /**
     * A row that is not yet bound has no holder, so the grid scrolls to it and retries on a later
     * post. After the last attempt it gives up without focusing anything; e.g. attempts = 2 allows
     * three lookups.
     */
    fun focusItem(position: Int, attempts: Int) {
        val holder = favoritesGrid.findViewHolderForAdapterPosition(position)
        if (holder != null) {
            holder.itemView.requestFocus()
        } else if (attempts > 0) {
            favoritesGrid.scrollToPosition(position)
            favoritesGrid.post { focusItem(position, attempts - 1) }
        }
    }

    /** Focus for an empty grid: the selected sidebar category. */
    fun focusFallback() {
        // If the selected category row is not bound, the first visible sidebar child takes focus
        // instead.
        val holder = categoriesList.findViewHolderForAdapterPosition(categoryAdapter.selectedIndex)
        if (holder != null) holder.itemView.requestFocus() else categoriesList.getChildAt(0)?.requestFocus()
    }

    /**
     * Reads the in-progress store on each call and drops the ids in the snapshot's watching set.
     */
    fun visibleInProgress(hidden: HiddenIds.HiddenSnapshot): List<InProgressSeries> =
        watchedEpisodesManager.getInProgressSeries().filter { it.seriesId !in hidden.watching }

    fun filterHidden(hidden: HiddenIds.HiddenSnapshot): List<InProgressSeries> = visibleInProgress(hidden)

    /**
     * Reads history on each call and drops the ids in the snapshot's recent set.
     */
    fun visibleHistory(hidden: HiddenIds.HiddenSnapshot): List<HistoryItem> =
        historyManager.loadHistory().filter { it.vodId !in hidden.recent }

    /** Hides series from the Watching list. */
    fun hideSeries(series: List<InProgressSeries>) {
        val ids = series.map { it.seriesId }
        // The read, merge and write run under HiddenStore.LOCK, so a concurrent update to the
        // hidden ids cannot overwrite these.
        synchronized(HiddenStore.LOCK) {
            val current = hiddenStore.readHidden()
            val updated = HiddenIds.update(current, emptyList(), ids)
            // An unchanged snapshot, e.g. when every id is already hidden, writes nothing.
            if (updated != current) {
                // Both keys go in one edit, and apply() commits them together in the background.
                hiddenStore.prefs.edit()
                    .putString("recent_hidden", hiddenStore.gson.toJson(updated.recent))
                    .putString("watching_hidden", hiddenStore.gson.toJson(updated.watching))
                    .apply()
            }
        }
        // The in-memory list is trimmed at once instead of waiting for a reload.
        watchingItems = watchingItems.filter { it.vodId !in ids }
        ids.forEach { pendingSeries.remove(it) }
    }

    /** Total episodes of a series, from the stored structure or else from the portal. */
    suspend fun fetchTotalEpisodes(seriesId: String): Int {
        // A stored structure wins: its total is the sum of the episode lists over all seasons,
        // e.g. seasons of 10 and 8 episodes give 18.
        val stored = withContext(Dispatchers.IO) { SeriesStructureManager(this@MyListsActivity).loadStructures()[seriesId] }
        if (stored != null && stored.episodeIds.isNotEmpty()) return stored.episodeIds.values.sumOf { it.size }
        // Without a stored structure, a failed fetch or a VOD with no seasons counts as 0.
        val vod = fetchVod(seriesId) ?: return 0
        if (vod.series.isEmpty()) return 0
        captureSeriesStructure(seriesId, vod)
        return vod.series.sumOf { it.episodes.size }
    }

    suspend fun fetchVod(vodId: String): VodItem? {
        // Any non-success result and any exception both become null, so callers see one kind of
        // failure.
        return try {
            when (val result = vodRepository.getVodInfo(vodId)) {
                is OperationResult.Success<*> -> result.data as VodItem?
                else -> null
            }
        } catch (e: Exception) {
            AppLog.warn("MyListsActivity: Could not fetch info for $vodId: ${e.message}")
            null
        }
    }

    /**
     * Runs the capture on the IO dispatcher and suspends until it returns.
     */
    suspend fun captureSeriesStructure(seriesId: String, vod: VodItem) {
        withContext(Dispatchers.IO) {
            CaptureSeriesStructureCoroutine(this@MyListsActivity, seriesId, vod.series, null).invoke(this, null)
        }
    }

    /** Opens the detail screen of a card. */
    fun openFavorite(item: FavoriteItem) {
        // A minimal VodItem is rebuilt from the card. A null screenshot, year or rating becomes an
        // empty string, and isSeries becomes the flag "1" or "0".
        val vod = VodItem(
            id = item.vodId,
            name = item.name,
            poster = item.poster,
            screenshotUri = item.screenshotUri ?: "",
            year = item.year ?: "",
            ratingImdb = item.rating ?: "",
            seriesFlag = if (item.isSeries) "1" else "0"
        )
        // The detail screens take the item as JSON; the series screen also gets the category name.
        val json = Gson().toJson(vod)
        val intent = if (item.isSeries) {
            SeriesBrowserActivity.Launcher.createIntentFromJson(this, json, item.categoryName)
        } else {
            MovieBrowserActivity.IntentFactory.createIntentFromJson(this, json)
        }
        startActivity(intent)
    }

    /** Long press on a card: the actions of its list. */
    fun handleFavoriteAction(item: FavoriteItem, index: Int) {
        // Stored so that currentIndex and the later focus can use this card's position.
        lastSelectedIndex = index
        val section = selectedCategoryId
        val actions = ArrayList<ActionDialog.Action>()
        // Open is always the first action; the others depend on the list the card is in.
        actions.add(ActionDialog.Action("Open") { openFavorite(item) })
        when (section) {
            "in_progress" -> actions.add(ActionDialog.Action("Hide from Watching") {
                // hideSeries reads only seriesId, so the remaining fields are filled with zeros
                // and empty strings.
                hideSeries(listOf(InProgressSeries(item.vodId, item.name, 0, 0L, "", 0, 0)))
                refreshSection(section, FocusGridAction(this, index))
            })
            "recent" -> {
                actions.add(ActionDialog.Action("Hide from Recent") {
                    // After the id is saved, refreshSection re-reads history against the hidden
                    // set.
                    hiddenStore.saveHidden(listOf(item.vodId))
                    refreshSection(section, FocusGridAction(this, index))
                })
                actions.add(ActionDialog.Action("Clear Recent", LoadRecentClearAction(this)))
            }
            else -> {
                actions.add(ActionDialog.Action("Remove from My List") {
                    favoritesManager.removeFavorite(item.vodId)
                    // The section refresh drops the removed id from favoriteItems and shows the
                    // list again.
                    refreshSection(section, FocusGridAction(this, index))
                })
                // Moving changes the stored order, which only "My order" on all favourites shows.
                if (section == "all" && sortMode == 0) {
                    // No Move left for the first card and no Move right for the last; e.g. with 4
                    // favourites, the card at index 3 gets only Move left and Move to start.
                    if (index > 0) actions.add(ActionDialog.Action("Move left") { moveCardInternal(index, index - 1) })
                    if (index < favoriteItems.size - 1) actions.add(ActionDialog.Action("Move right") { moveCardInternal(index, index + 1) })
                    if (index > 0) actions.add(ActionDialog.Action("Move to start") {
                        // Posted to the grid rather than run inside the click, so it runs on a
                        // later pass of the main loop.
                        favoritesGrid.post(DeferredMoveRunnable(this, index, 1))
                    })
                }
            }
        }
        // The ObjectRef lets the dismiss listener reach the dialog, which is only set after show
        // returns.
        val dialogRef = kotlin.jvm.internal.Ref.ObjectRef<Dialog>()
        // Dismissing the previous dialog keeps at most one open.
        activeDialog?.dismiss()
        val dialog = ActionDialog.show(this, item.name, actions)
        dialogRef.element = dialog
        dialog.setOnDismissListener(DialogDismissListener(ClearDialogReference(this, dialogRef)))
        activeDialog = dialog
    }

    /** Moves a favourite within all favourites and stores the new order. */
    fun moveCardInternal(from: Int, to: Int) {
        val list = favoriteItems.toMutableList()
        // An out-of-range source is ignored, and the target is clamped; e.g. to = 7 with 5 cards
        // becomes 4.
        if (from !in list.indices) return
        val target = to.coerceIn(0, list.size - 1)
        // Remove, then insert at the target: [a, b, c, d] with from 1 and to 3 gives [a, c, d, b].
        list.add(target, list.removeAt(from))
        favoriteItems = list
        val order = list.map { it.vodId }
        synchronized(FavoritesManager.LOCK) {
            val stored = favoritesManager.getFavorites()
            // The stored list is re-read under the lock and ordered by the new positions. Stored
            // favourites missing from the shown order get Int.MAX_VALUE, and because sortedBy is
            // stable they go to the end in their stored order.
            favoritesManager.saveList(stored.sortedBy { order.indexOf(it.vodId).let { i -> if (i < 0) Int.MAX_VALUE else i } })
        }
        AppLog.log("MyListsActivity: Moved card $from -> $target")
        // FocusGridAction receives the card's new index.
        displayItems(itemsFor(selectedCategoryId), FocusGridAction(this, target))
    }
}
