package app.vod.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import app.network.ApiClient
import app.playback2.ImageUrls
import app.playback2.SessionStore
import app.playback2.SettingsPreferences
import app.vod.VodRepository
import coil.load
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.PickingFilter
import com.elrenix.tvplayer.data.models.VodCategory
import com.elrenix.tvplayer.data.models.VodGenre
import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.ui.vod.`VodGridFragment$setupGridLayoutManager$layoutManager$1`
import com.google.gson.Gson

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

    @JvmField var categoryAdapter: CategoryListAdapter? = null
    @JvmField var itemAdapter: ItemGridAdapter? = null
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
    // Picking pill backgrounds while it has / lacks focus (app.playback.FocusChangeListener).
    @JvmField val focusedBackgroundRes = R.drawable.filter_tab_focused
    @JvmField val unfocusedBackgroundRes = 0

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

        val factory = ViewModelFactory(VodRepository(SessionStore(requireContext())))
        vodViewModel = ViewModelProvider(this, factory).get(VodViewModel::class.java)

        setupCategoryList()
        setupGrid()
        setupSearch()
        setupCommandBar()
        setupObservers()

        AppLog.log("VodGridFragment: Loading categories")
        vodViewModel.loadCategories(false)
    }

    override fun onDestroyView() {
        searchRunnable?.let { handler.removeCallbacks(it) }
        super.onDestroyView()
    }

    private fun setupCategoryList() {
        val adapter = CategoryListAdapter { position -> onCategorySelected(position) }
        categoryAdapter = adapter
        categoryList.layoutManager = LinearLayoutManager(requireContext())
        categoryList.adapter = adapter
    }

    private fun setupGrid() {
        val adapter = ItemGridAdapter { item -> openVodItem(this, item) }
        itemAdapter = adapter
        moviesGrid.layoutManager = `VodGridFragment$setupGridLayoutManager$layoutManager$1`(this)
        moviesGrid.adapter = adapter
        moviesGrid.addOnScrollListener(VodScrollListener(this))
    }

    private fun setupSearch() {
        searchEditText.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: android.text.Editable?) {
                val query = s?.toString()?.trim().orEmpty()
                searchClearButton.visibility = if (query.isNotEmpty()) View.VISIBLE else View.GONE
                searchRunnable?.let { handler.removeCallbacks(it) }
                val runnable = Runnable { performSearch(query) }
                searchRunnable = runnable
                handler.postDelayed(runnable, 500L)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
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
    }

    private fun setupCommandBar() {
        sortContainer.text = getString(SORT_LABELS[sortIndex])
        sortContainer.setOnClickListener {
            sortIndex = (sortIndex + 1) % SORT_KEYS.size
            sortContainer.text = getString(SORT_LABELS[sortIndex])
            AppLog.log("VodGridFragment: Sort changed to ${SORT_KEYS[sortIndex]}")
            reloadItems()
        }
        viewToggleContainer.setOnClickListener { onSelect() }
        pickingContainer.setOnClickListener { openPicking() }
        filterContainer.setOnClickListener { openPersonFilter() }
        emptyRetryButton.setOnClickListener {
            emptyRetryButton.visibility = View.GONE
            if (categories.isEmpty()) vodViewModel.loadCategories(true) else reloadItems()
        }
    }

    private fun setupObservers() {
        val owner = viewLifecycleOwner
        vodViewModel.categories.observe(owner) { list -> if (!list.isNullOrEmpty()) onCategoriesLoaded(list) }
        vodViewModel.items.observe(owner, ObserverFunctionWrapper(VodItemsLoadedHandler2(this)))
        vodViewModel.searchResults.observe(owner, ObserverFunctionWrapper(VodGridSearchHandler(this)))
        vodViewModel.searchTotal.observe(owner, ObserverFunctionWrapper(ResultsCountRefresher(this)))
        vodViewModel.totalCount.observe(owner) { total ->
            if (!isFiltered) {
                totalItemCount = total ?: 0
                updateItemCounter()
            }
        }
        vodViewModel.error.observe(owner, ObserverFunctionWrapper(ErrorMessageHandler(this)))
        vodViewModel.loading.observe(owner) { loading ->
            loadingIndicator.visibility = if (loading == true && items.isEmpty()) View.VISIBLE else View.GONE
            if (loading != true) updateEmptyState()
        }
        vodViewModel.loadingMore.observe(owner) { more -> loadInFlight = more == true }
        vodViewModel.actorFilter.observe(owner, ObserverFunctionWrapper(ActorFilterChangeHandler(this)))
        vodViewModel.directorFilter.observe(owner, ObserverFunctionWrapper(DirectorFilterChangeHandler(this)))
        vodViewModel.pickingFilter.observe(owner, ObserverFunctionWrapper(PickingFilterHandler(this)))
        vodViewModel.genres.observe(owner, ObserverFunctionWrapper(GenresLoadedHandler(this)))
    }

    // Shows the categories and selects the one named by the launch extra, else the first.
    private fun onCategoriesLoaded(list: List<VodCategory>) {
        AppLog.log("VodGridFragment: Loaded ${list.size} categories")
        categories = list
        categoryAdapter?.submitList(list)
        var position = 0
        if (!preselectDone) {
            preselectDone = true
            val wanted = activity?.intent?.getStringExtra("category_id")
            val index = list.indexOfFirst { it.id == wanted }
            if (wanted != null && index >= 0) position = index
            openDirectItem()
        }
        if (selectedCategory < 0) selectCategory(position)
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

    // The picking dialog needs the category's genres; until they arrive the request stays pending.
    // The actor / director browser; a picked name filters the grid through the billing server.
    private fun openPersonFilter() {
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
            isFiltered = filter.hasActiveFilters()
            vodViewModel.updatePickingFilter(filter)
            vodViewModel.applyPickingFilter()
        }
        dialog.show(childFragmentManager, "picking")
    }

    fun selectCategory(position: Int) {
        if (position !in categories.indices) return
        selectedCategory = position
        categoryAdapter?.selected = position
        categoryAdapter?.notifyDataSetChanged()
        categoryList.scrollToPosition(position)
        onCategorySelected(position)
    }

    fun onCategorySelected(position: Int) {
        val category = categories.getOrNull(position) ?: return
        AppLog.log("VodGridFragment: Category selected - ${category.title} (${category.id})")
        selectedCategory = position
        categoryAdapter?.selected = position
        categoryAdapter?.notifyDataSetChanged()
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
        items = emptyList()
        itemAdapter?.submitList(emptyList())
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

    /** The view toggle: switches the video club to the row view and reopens it. */
    fun onSelect() {
        SettingsPreferences(requireContext()).setVodViewMode("row")
        AppLog.log("VodGridFragment: View mode switched to row")
        activity?.recreate()
    }

    fun focusContent() {
        if (items.isNotEmpty()) moviesGrid.requestFocus() else categoryList.requestFocus()
    }

    fun getDisplayedCount(): Int = items.size

    fun updateItemCounter() {
        val shown = items.size
        if (shown == 0) {
            resultsCountText.visibility = View.GONE
            return
        }
        resultsCountText.text = if (totalItemCount > 0) "$shown of $totalItemCount items" else "$shown items"
        resultsCountText.visibility = View.VISIBLE
    }

    private fun updateEmptyState() {
        if (items.isEmpty() && vodViewModel.loading.value != true && selectedCategory >= 0) {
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

    /** Category sidebar rows; the selected one is marked. */
    class CategoryListAdapter(private val onClick: (Int) -> Unit) :
        ListAdapter<VodCategory, CategoryListAdapter.Holder>(CategoryDiff()) {
        @JvmField var selected = -1

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.category_text)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_sidebar, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.title.text = getItem(position).title
            holder.itemView.isSelected = position == selected
            holder.itemView.setOnClickListener { onClick(holder.bindingAdapterPosition) }
            holder.itemView.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    onClick(holder.bindingAdapterPosition)
                    true
                } else {
                    false
                }
            }
        }
    }

    class CategoryDiff : DiffUtil.ItemCallback<VodCategory>() {
        override fun areItemsTheSame(oldItem: VodCategory, newItem: VodCategory) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: VodCategory, newItem: VodCategory) = oldItem == newItem
    }

    /** Poster cards of the grid. */
    class ItemGridAdapter(private val onClick: (VodItem) -> Unit) :
        ListAdapter<VodItem, ItemGridAdapter.Holder>(ItemDiff()) {

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val poster: ImageView = view.findViewById(R.id.poster_image)
            val title: TextView = view.findViewById(R.id.title_text)
            val year: TextView = view.findViewById(R.id.year_text)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_grid_vod, parent, false)
            view.isFocusable = true
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = getItem(position)
            holder.title.text = item.name
            holder.year.text = item.year
            val image = item.screenshotUri.ifBlank { item.poster.orEmpty() }
            if (image.isNotBlank()) holder.poster.load(ImageUrls.resolveImageUrl(image)) else holder.poster.setImageDrawable(null)
            holder.itemView.setOnClickListener { onClick(item) }
        }
    }

    class ItemDiff : DiffUtil.ItemCallback<VodItem>() {
        override fun areItemsTheSame(oldItem: VodItem, newItem: VodItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: VodItem, newItem: VodItem) = oldItem == newItem
    }

    companion object {
        // Markers that the decompiled helpers read (as R8 left them) when they first touch this class.
        const val COMPANION = 0
        const val DEFAULT_INDEX = 0
        const val REQUEST_CODE = 0

        const val COLUMN_SPAN = 5
        const val PICKING_CODE = 0
        private val SORT_KEYS = arrayOf("added", "name", "rating")
        private val SORT_LABELS = intArrayOf(R.string.vod_sort_added, R.string.vod_sort_name, R.string.vod_sort_rating)

        /** Shows a loaded page of the category (the view model's list holds every page so far). */
        @JvmStatic
        fun applyItems(fragment: VodGridFragment, list: List<VodItem>) {
            fragment.items = list
            fragment.itemAdapter?.submitList(list)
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
            fragment.itemAdapter?.submitList(list)
            fragment.moviesGrid.scrollToPosition(0)
            fragment.updateEmptyState()
        }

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
