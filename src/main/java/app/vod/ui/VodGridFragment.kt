package app.vod.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.activation.FocusHighlightListener
import app.activation.SwitchKeyListener
import app.grid.GridEntry
import app.grid.VodGridAdapter
import app.log.AppLog
import app.network.ApiClient
import app.playback.FocusChangeListener
import app.playback2.FavoritesManager
import app.playback2.SessionStore
import app.playback2.SettingsPreferences
import app.portal.FocusStyleListener
import app.portal.ScreenClickListener
import app.vod.VodRepository
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.PickingFilter
import com.elrenix.tvplayer.data.models.VodCategory
import com.elrenix.tvplayer.data.models.VodGenre
import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.ui.vod.`VodGridFragment$setupGridLayoutManager$layoutManager$1`
import com.google.gson.Gson
import kotlin.jvm.internal.Ref

/**
 * Video club grid ("card" view mode): category sidebar, paged poster grid, search with a 500 ms
 * debounce, sort, view toggle, results count and an empty / retry state. An item opens its movie
 * or series detail screen. Launch extras are read from the hosting activity's intent.
 */
class VodGridFragment : Fragment() {

    lateinit var vodViewModel: VodViewModel
    lateinit var categoryList: RecyclerView
    lateinit var moviesGrid: RecyclerView
    lateinit var searchEditText: EditText
    lateinit var searchClearButton: View
    lateinit var pickingContainer: View
    lateinit var pickingBadge: TextView
    lateinit var filterContainer: View
    lateinit var filterActorName: TextView
    lateinit var sortContainer: TextView
    lateinit var viewToggleContainer: View
    lateinit var resultsCountText: TextView
    lateinit var emptyRetryButton: View
    private lateinit var emptyState: View
    lateinit var emptyText: TextView
    private lateinit var loadingIndicator: View

    @JvmField var categoryAdapter: CategoryAdapter? = null
    // The grid adapter; the decompiled helpers read it under both names.
    @JvmField var gridAdapter: VodGridAdapter? = null
    @JvmField var adapter: VodGridAdapter? = null
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField var searchRunnable: Runnable? = null
    @JvmField var categories: List<VodCategory> = emptyList()
    @JvmField var items: List<VodItem> = emptyList()
    @JvmField var selectedCategory = -1
    @JvmField var preselectDone = false
    @JvmField var ignoreItems = false
    @JvmField var searchActive = false
    @JvmField var searchOpen = false
    @JvmField var searchQuery = ""
    @JvmField var isFiltered = false
    @JvmField var totalItemCount = 0
    @JvmField var loadInFlight = false
    @JvmField var sortIndex = 0
    @JvmField var focusLocked = false
    @JvmField var pendingPicking = false
    // Set by ENTER on a category: focus the grid when the category's items have loaded.
    @JvmField var pendingNavigation = false
    // 0 until the first category load has been asked for; the first category list then selects a category.
    @JvmField var loadState = 0
    // Set when the launch asks for the focus on the view toggle (extra_focus_view_toggle).
    @JvmField var focusToggleRequested = false
    // From a category change until its first page is shown; footer changes are skipped meanwhile.
    @JvmField var categorySwitching = false
    // While a submitList diff is running; footer changes wait for it.
    @JvmField var submitInProgress = false
    // Grid refresh versions (DelayedTask / ScrollPositionHandler); refreshes wait while the screen is stopped.
    @JvmField var pendingVersion = 0L
    @JvmField var appliedVersion = 0L
    @JvmField var lastVersion = 0L
    @JvmField var refreshDeferred = false
    @JvmField var deferUpdates = false
    // Command bar backgrounds while a control has / lacks focus (picking, sort, search and filter containers).
    @JvmField val focusedBackground = R.drawable.filter_tab_focused
    @JvmField val unfocusedBackground = 0
    // View toggle backgrounds (app.portal.FocusStyleListener).
    @JvmField val toggleFocusedBackground = R.drawable.filter_tab_focused
    @JvmField val toggleNormalBackground = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_vod_grid, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        categoryList = view.findViewById(R.id.category_list)
        moviesGrid = view.findViewById(R.id.movies_grid)
        searchEditText = view.findViewById(R.id.search_edit_text)
        searchClearButton = view.findViewById(R.id.search_clear_button)
        pickingContainer = view.findViewById(R.id.picking_container)
        pickingBadge = view.findViewById(R.id.picking_badge)
        filterContainer = view.findViewById(R.id.filter_container)
        filterActorName = view.findViewById(R.id.filter_actor_name)
        sortContainer = view.findViewById(R.id.sort_container)
        viewToggleContainer = view.findViewById(R.id.view_toggle_container)
        resultsCountText = view.findViewById(R.id.results_count_text)
        emptyRetryButton = view.findViewById(R.id.empty_retry_button)
        emptyState = view.findViewById(R.id.empty_state)
        emptyText = view.findViewById(R.id.empty_text)
        loadingIndicator = view.findViewById(R.id.loading_indicator)
        focusToggleRequested = activity?.intent?.getBooleanExtra("extra_focus_view_toggle", false) == true

        val factory = ViewModelFactory(VodRepository(SessionStore(requireContext())))
        vodViewModel = ViewModelProvider(this, factory).get(VodViewModel::class.java)

        setupCategoryList()
        setupGrid()
        setupSearch()
        setupCommandButtons()
        setupObservers()

        AppLog.log("VodGridFragment: Loading categories")
        vodViewModel.loadCategories(false)
        openDirectItem()
    }

    override fun onStart() {
        super.onStart()
        refreshDeferred = false
        deferUpdates = false
        // A refresh that came in while stopped, or an error with nothing shown, is applied now.
        if (::moviesGrid.isInitialized) moviesGrid.post(DelayedTask(this, 0))
    }

    override fun onStop() {
        refreshDeferred = true
        deferUpdates = true
        super.onStop()
    }

    override fun onDestroyView() {
        searchRunnable?.let { handler.removeCallbacks(it) }
        super.onDestroyView()
    }

    private fun setupCategoryList() {
        // A picked category is selected (CategoryClickHandler); RIGHT from the sidebar moves to the content (OnStartAction).
        @Suppress("UNCHECKED_CAST")
        val adapter = CategoryAdapter(
            CategoryClickHandler(this) as Function2<Int, VodCategory, Unit>,
            OnStartAction(this) as Function0<Unit>,
            SettingsPreferences(requireContext()).isCinematicTheme()
        )
        categoryAdapter = adapter
        categoryList.layoutManager = LinearLayoutManager(requireContext())
        categoryList.adapter = adapter
        // Sidebar keys (KeyDispatcher2 kind 9): RIGHT to the grid, ENTER selects, UP on the first row to the search bar.
        categoryList.addOnChildAttachStateChangeListener(ContentKeyAttachListener(this))
    }

    @Suppress("UNCHECKED_CAST")
    private fun setupGrid() {
        // Cards fill the grid's share of the screen (right of the 260dp sidebar) in COLUMN_SPAN columns.
        val margin = resources.getDimensionPixelSize(R.dimen.vod_card_margin_horizontal)
        val gridWidth = resources.displayMetrics.widthPixels - (284 * resources.displayMetrics.density).toInt()
        val cardWidth = gridWidth / COLUMN_SPAN - margin * 2
        val cinematic = SettingsPreferences(requireContext()).isCinematicTheme()
        val adapter = VodGridAdapter(cardWidth, (cardWidth * 1.5f).toInt(), FavoritesManager(requireContext()), cinematic,
            VodItemClickHandler(this) as Function1<VodItem, Unit>)
        gridAdapter = adapter
        this.adapter = adapter
        val layoutManager = `VodGridFragment$setupGridLayoutManager$layoutManager$1`(this)
        layoutManager.spanSizeLookup = GridSpanSizeLookup(this)
        moviesGrid.layoutManager = layoutManager
        moviesGrid.adapter = adapter
        moviesGrid.addItemDecoration(GridSpacingDecoration(this, margin, margin))
        moviesGrid.addOnScrollListener(VodScrollListener(this))
        // Card keys (OnKeyRouter kind 8): DPAD moves through the grid rows, UP from the top row to the search bar.
        moviesGrid.addOnChildAttachStateChangeListener(ChildAttachListener(this))
    }

    private fun setupSearch() {
        // Shows the clear button and searches 500 ms after the last change.
        searchEditText.addTextChangedListener(SearchTextWatcher2(this))
        searchEditText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchRunnable?.let { handler.removeCallbacks(it) }
                performSearch(v.text?.toString()?.trim().orEmpty())
                true
            } else {
                false
            }
        }
        searchClearButton.setOnClickListener(SearchClickListener(this, 0))
        searchEditText.setOnKeyListener(ToggleKeyListener(this, 0))
        searchEditText.onFocusChangeListener = FocusHighlightListener2(this, 0)
    }

    private fun setupCommandButtons() {
        sortContainer.text = getString(SORT_LABELS[sortIndex])
        sortContainer.setOnClickListener {
            sortIndex = (sortIndex + 1) % SORT_KEYS.size
            sortContainer.text = getString(SORT_LABELS[sortIndex])
            AppLog.log("VodGridFragment: Sort changed to ${SORT_KEYS[sortIndex]}")
            reloadItems()
        }
        sortContainer.onFocusChangeListener = FocusHighlightListener(5, this)
        viewToggleContainer.setOnClickListener(ScreenClickListener(5, this))
        viewToggleContainer.onFocusChangeListener = FocusStyleListener(4, this)
        pickingContainer.setOnClickListener { openPicking() }
        pickingContainer.setOnKeyListener(SwitchKeyListener(3, this))
        pickingContainer.onFocusChangeListener = FocusChangeListener(3, this)
        filterContainer.setOnClickListener(SearchClickListener(this, 1))
        filterContainer.setOnKeyListener(ToggleKeyListener(this, 1))
        filterContainer.onFocusChangeListener = FocusHighlightListener2(this, 1)
        emptyRetryButton.setOnClickListener {
            emptyRetryButton.visibility = View.GONE
            reload()
        }
    }

    /** Loads again what failed: the categories when there are none, else the selected category. */
    fun reload() {
        if (categories.isEmpty()) vodViewModel.loadCategories(true) else reloadItems()
    }

    private fun setupObservers() {
        val owner = viewLifecycleOwner
        vodViewModel.categories.observe(owner, ObserverFunctionWrapper(CategoriesLoadedHandler2(this)))
        vodViewModel.items.observe(owner, ObserverFunctionWrapper(VodItemsLoadedHandler2(this)))
        vodViewModel.searchResults.observe(owner, ObserverFunctionWrapper(VodGridSearchHandler(this)))
        vodViewModel.searchTotal.observe(owner, ObserverFunctionWrapper(ResultsCountRefresher(this)))
        vodViewModel.totalCount.observe(owner, ObserverFunctionWrapper(ItemCountHandler(this)))
        vodViewModel.error.observe(owner, ObserverFunctionWrapper(ErrorMessageHandler(this)))
        vodViewModel.loading.observe(owner) { loading ->
            loadingIndicator.visibility = if (loading == true && items.isEmpty()) View.VISIBLE else View.GONE
            if (loading != true) updateEmptyState()
        }
        vodViewModel.loadingMore.observe(owner) { more -> loadInFlight = more == true }
        vodViewModel.loadingMore.observe(owner, ObserverFunctionWrapper(LoadingMoreObserver(this)))
        vodViewModel.actorFilter.observe(owner, ObserverFunctionWrapper(ActorFilterChangeHandler(this)))
        vodViewModel.directorFilter.observe(owner, ObserverFunctionWrapper(DirectorFilterChangeHandler(this)))
        vodViewModel.pickingFilter.observe(owner, ObserverFunctionWrapper(PickingFilterHandler(this)))
        vodViewModel.genres.observe(owner, ObserverFunctionWrapper(GenresLoadedHandler(this)))
    }

    // A launch with a whole item JSON opens that item's detail screen at once.
    private fun openDirectItem() {
        val json = activity?.intent?.getStringExtra("extra_direct_vod_item_json") ?: return
        activity?.intent?.removeExtra("extra_direct_vod_item_json")
        val item = try {
            Gson().fromJson(json, VodItem::class.java)
        } catch (e: Exception) {
            AppLog.warn("VodGridFragment: Bad direct item JSON: " + e.message)
            null
        } ?: return
        openVodItem(this, item)
    }

    /** The filter button: the actor / director browser; a picked name filters the grid through the billing server. */
    fun onSelect() {
        val dialog = CategoryFragment.newInstance(CategoryFragment.FilterMode.ACTOR)
        dialog.listener = object : CategoryFragment.Listener {
            override fun onActorSelected(name: String) {
                // The filter's results come on the search channel.
                isFiltered = true
                searchActive = true
                vodViewModel.applyActorFilter(name, macOrNull(), SessionStore(requireContext()).getToken())
                dialog.dismiss()
            }

            override fun onDirectorSelected(name: String) {
                // The filter's results come on the search channel.
                isFiltered = true
                searchActive = true
                vodViewModel.applyDirectorFilter(name, macOrNull(), SessionStore(requireContext()).getToken())
                dialog.dismiss()
            }

            override fun onDismiss() {
                filterContainer.requestFocus()
            }
        }
        dialog.show(childFragmentManager, "person_filter")
    }

    // Without an activation there is no MAC; the view model then falls back to a title search.
    private fun macOrNull(): String? = try {
        ApiClient.getMac()
    } catch (e: Exception) {
        null
    }

    // The picking dialog needs the category's genres; until they arrive the request stays pending.
    private fun openPicking() {
        val genres = vodViewModel.genres.value
        if (!genres.isNullOrEmpty()) {
            showPickingDialog(genres)
            return
        }
        pendingPicking = true
        vodViewModel.loadGenres(categories.getOrNull(selectedCategory)?.id)
    }

    // Every pick in the dialog is applied to the grid at once.
    fun showPickingDialog(genres: List<VodGenre>) {
        val current = vodViewModel.pickingFilter.value ?: PickingFilter.DEFAULT
        val dialog = PickingDialog.Factory.newInstance(current, genres)
        dialog.filterListener = PickingDialog.FilterListener { filter ->
            // Its results come as the category's pages (items, totalCount), so isFiltered (the search channel) stays.
            vodViewModel.updatePickingFilter(filter)
            vodViewModel.applyPickingFilter()
        }
        dialog.show(childFragmentManager, "picking")
    }

    fun selectCategory(position: Int) {
        if (position !in categories.indices) return
        selectedCategory = position
        categoryAdapter?.selectedIndex = position
        categoryAdapter?.notifyDataSetChanged()
        categoryList.scrollToPosition(position)
        onCategorySelected(position)
    }

    fun onCategorySelected(position: Int) {
        val category = categories.getOrNull(position) ?: return
        AppLog.log("VodGridFragment: Category selected - ${category.title} (${category.id})")
        selectedCategory = position
        categoryAdapter?.selectedIndex = position
        categoryAdapter?.notifyDataSetChanged()
        categorySwitching = true
        if (searchActive) {
            searchEditText.text?.clear()
            searchActive = false
            searchOpen = false
            searchQuery = ""
            isFiltered = false
        }
        reloadItems()
    }

    /** Reloads the first page of the selected category with the current sort. */
    fun reloadItems() {
        val category = categories.getOrNull(selectedCategory) ?: return
        ignoreItems = false
        loadState = 1
        items = emptyList()
        updateItemCounter()
        gridAdapter?.submitList(emptyList())
        emptyState.visibility = View.GONE
        vodViewModel.loadVodPage(category.id, null, SORT_KEYS[sortIndex], true)
    }

    fun performSearch(query: String) {
        if (query.isEmpty()) {
            if (searchActive) {
                searchActive = false
                isFiltered = false
                searchQuery = ""
                updateSearchState()
                reloadItems()
            }
            return
        }
        AppLog.log("VodGridFragment: Searching '$query'")
        searchActive = true
        searchOpen = true
        searchQuery = query
        isFiltered = true
        ignoreItems = true
        updateSearchState()
        vodViewModel.searchVod(query, categories.getOrNull(selectedCategory)?.id ?: "*")
    }

    /** Shows the counter only while a search result is on screen; with no search the category list returns. */
    fun updateSearchState() {
        if (searchQuery.isEmpty()) {
            searchActive = false
            isFiltered = false
            ignoreItems = false
        }
        searchClearButton.visibility = if (searchQuery.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /** The picking button (SwitchKeyListener): ENTER opens the picking dialog. */
    fun onSelectPressed() = openPicking()

    /** DOWN from the picking button goes to the grid. */
    fun onDownPressed() = focusContent()

    /** The view toggle: switches the video club to the row view and reopens it. */
    fun toggleViewMode() {
        SettingsPreferences(requireContext()).setVodViewMode("row")
        AppLog.log("VodGridFragment: View mode switched to row")
        activity?.recreate()
    }

    fun focusContent() {
        if (items.isNotEmpty()) moviesGrid.requestFocus() else categoryList.requestFocus()
    }

    fun getDisplayedCount(): Int = items.size

    fun requestGridFocus() {
        moviesGrid.requestFocus()
    }

    /** Redraws the cards (a favorite or rating change). */
    fun refreshGrid() {
        gridAdapter?.notifyDataSetChanged()
    }

    /** Shows a load error with the retry button. */
    fun setupCommandBar(message: String) = showError(message)

    /** Drops the actor, director and picking filters. */
    fun resetFilters() {
        isFiltered = false
        vodViewModel.clearActorFilter()
        vodViewModel.clearDirectorFilter()
        vodViewModel.updatePickingFilter(PickingFilter.DEFAULT)
    }

    /** The filter card: a click while a filter is on clears it and shows the category again. */
    fun handleInfoCardClick() {
        if (!isFiltered) return
        resetFilters()
        reloadItems()
    }

    // After a grid layout (LayoutFiredRunnable / RetryLayoutRunnable / ScrollAfterLayoutListener).
    fun applyLayout() = updateEmptyState()

    fun updateViews() = updateItemCounter()

    fun updateView() = updateEmptyState()

    fun refreshView() = updateItemCounter()

    fun scrollToSelection() = requestGridFocus()

    fun updateItemCounter() {
        val shown = items.size
        if (shown == 0) {
            resultsCountText.visibility = View.GONE
            return
        }
        resultsCountText.text = if (totalItemCount > 0) "$shown of $totalItemCount items" else "$shown items"
        resultsCountText.visibility = View.VISIBLE
    }

    fun updateEmptyState() {
        // A load error keeps its message and Retry (showError).
        if (items.isEmpty() && vodViewModel.loading.value != true && selectedCategory >= 0 && vodViewModel.error.value == null) {
            showEmptyState()
        } else if (items.isNotEmpty()) {
            emptyState.visibility = View.GONE
        }
    }

    fun showEmptyState() {
        emptyText.text = getString(if (searchActive) R.string.vod_no_results else R.string.vod_no_items)
        emptyRetryButton.visibility = View.GONE
        emptyState.visibility = View.VISIBLE
    }

    fun showError(message: String) {
        AppLog.warn("VodGridFragment: $message")
        if (items.isNotEmpty()) return
        loadingIndicator.visibility = View.GONE
        emptyText.text = message
        emptyRetryButton.visibility = View.VISIBLE
        emptyState.visibility = View.VISIBLE
        emptyRetryButton.requestFocus()
    }

    companion object {
        // Markers that the decompiled helpers read (as R8 left them) when they first touch this class.
        const val COMPANION = 0
        const val DEFAULT_INDEX = 0
        const val REQUEST_CODE = 0
        const val MODE_CODE = 0
        const val initialValue = 0

        const val COLUMN_SPAN = 5
        const val PICKING_CODE = 0
        private val SORT_KEYS = arrayOf("added", "name", "rating")
        private val SORT_LABELS = intArrayOf(R.string.vod_sort_added, R.string.vod_sort_name, R.string.vod_sort_rating)

        /** Shows a loaded page of the category (the view model's list holds every page so far). */
        @JvmStatic
        fun applyItems(fragment: VodGridFragment, list: List<VodItem>) {
            fragment.items = list
            fragment.categorySwitching = false
            submit(fragment, list)
            fragment.updateItemCounter()
            fragment.updateEmptyState()
            // ENTER on a category (KeyDispatcher2 kind 9) moves on to the grid once its items are here.
            if (fragment.pendingNavigation) {
                fragment.pendingNavigation = false
                fragment.focusContent()
            }
        }

        @JvmStatic
        fun updateSearchResults(fragment: VodGridFragment, list: List<VodItem>) {
            fragment.items = list
            submit(fragment, list)
            fragment.moviesGrid.scrollToPosition(0)
            fragment.updateEmptyState()
        }

        private fun submit(fragment: VodGridFragment, list: List<VodItem>) {
            val adapter = fragment.gridAdapter ?: return
            fragment.submitInProgress = true
            adapter.submitList(list.map { GridEntry.Content(it) }) {
                fragment.submitInProgress = false
                // The footer and the results count follow once the grid has laid out the new list.
                fragment.moviesGrid.post(GridLayoutRunnable(fragment, -1, false, false))
            }
        }

        /** Focuses the card at [position], scrolling it into view first when it has no view yet. */
        @JvmStatic
        fun focusAt(fragment: VodGridFragment, position: Int) {
            val grid = fragment.moviesGrid
            val holder = grid.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                holder.itemView.requestFocus()
                return
            }
            grid.scrollToPosition(position)
            // Focused once the grid has laid the position out.
            grid.viewTreeObserver.addOnGlobalLayoutListener(GridFocusOnLayoutListener(fragment, Ref.IntRef().apply { element = position }))
        }

        @JvmStatic
        fun focusGridPosition(fragment: VodGridFragment, position: Int) = focusAt(fragment, position)

        @JvmStatic
        fun focusSearchBar(fragment: VodGridFragment) {
            fragment.searchEditText.requestFocus()
        }

        /** UP on the first category leaves the sidebar for the search bar. */
        @JvmStatic
        fun onUpFromFirstCategory(fragment: VodGridFragment) = focusSearchBar(fragment)

        @JvmStatic
        fun onVodItemClicked(fragment: VodGridFragment, item: VodItem) = openVodItem(fragment, item)

        /** Opens the movie or series detail screen of [item], passing it as JSON. */
        @JvmStatic
        fun openVodItem(fragment: VodGridFragment, item: VodItem) {
            val context = fragment.context ?: return
            val screen = if (item.isSeries) "com.elrenix.tvplayer.ui.vod.SeriesDetailActivity" else "com.elrenix.tvplayer.ui.vod.MovieDetailActivity"
            AppLog.log("VodGridFragment: Opening ${item.name} (${item.id}) in $screen")
            val intent = Intent().setClassName(context, screen).putExtra("extra_vod_item_json", Gson().toJson(item))
            fragment.startActivity(intent)
        }
    }
}
