/*
 * Live TV screen: a categories panel, a paged channel list and a libVLC preview that can go
 * fullscreen with a zapping overlay. Channels come from the channel view model's session snapshot;
 * the load state machine (LoadCoordinator) retries or reports failed loads. Playback runs through
 * libVLC with a player-event and stall-check chain guarded by the playback session epoch, and
 * ResumeState bounds the automatic retries before the exit cleanup dialog is shown. Search,
 * favourites, key navigation and the page/focus tasks live in the helper classes of app.livetv.
 */
package com.elrenix.tvplayer.ui.livetv

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.FocusFinder
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.channel.ChannelRepository
import app.channels.ChannelViewModel
import app.channels.LoadLiveTvCoroutine
import app.livetv.CategoriesAnimationListener
import app.livetv.CategoryAdapter
import app.livetv.CategoryClickListener
import app.livetv.CategoryFocusListener
import app.livetv.ChannelFocusListener
import app.livetv.ChannelFocusRunnable
import app.livetv.ChannelListAdapter
import app.livetv.ChannelNumberComparator
import app.playback2.SearchHitComparator
import app.livetv.ChannelSelectListener
import app.livetv.ClearCurrentChannelAction
import app.livetv.EditorActionHandler
import app.livetv.ErrorHandler
import app.livetv.FocusRunnable
import app.livetv.GenreGroupsHandler
import app.livetv.GenresLoadedCallback
import app.livetv.HealEpochHandler
import app.livetv.IsCurrentChannelCheck
import app.livetv.KeyNavigationListener
import app.livetv.LayerTypeTask
import app.livetv.LayoutListener
import app.livetv.LayoutRefreshTask
import app.livetv.LayoutRunnable
import app.livetv.ListItemAttachListener
import app.livetv.LiveCategory
import app.livetv.LiveTvClickListener
import app.livetv.ObserverFunctionWrapper
import app.livetv.PageCommitLogger
import app.livetv.PageCommitTask
import app.livetv.PlayerEventListener
import app.livetv.ScrollToChannelRunnable
import app.livetv.SearchRefreshAction
import app.livetv.SearchTextWatcher
import app.livetv.ShowDialogAction
import app.livetv.StallCheckRunnable
import app.livetv.StartPlaybackAction
import app.livetv.ViewModelFactory
import app.log.AppLog
import app.network.SessionStore as SessionSignals
import app.playback2.ChannelFavoritesManager
import app.playback2.LoadCoordinator
import app.playback2.PerfSampler
import app.playback2.PlaybackSessionGuard
import app.playback2.ResumeState
import app.playback2.SearchMatcher
import app.playback2.SessionStore
import app.playback2.SettingsPreferences
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.Channel
import com.elrenix.tvplayer.data.models.ChannelGenre
import kotlinx.coroutines.launch
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

class LiveTvFragment : Fragment() {
    /**
     * applyLayoutMode maps each mode to panel visibility. THREE_PANEL shows the channel list and
     * divider, CATEGORIES_ONLY hides both, and FULLSCREEN hides the categories as well. The
     * preview panel stays visible in every mode.
     */
    enum class LayoutMode { THREE_PANEL, CATEGORIES_ONLY, FULLSCREEN }

    /**
     * TAG and logTag hold the same string; logTag is the one passed to Log in the code here.
     */
    @JvmField val TAG = "LiveTvFragment"
    @JvmField val logTag = "LiveTvFragment"
    /**
     * playbackSource is the source label that notifyPlayback records through trackIdentity, and
     * that link failures report to handlePlaybackFailure.
     */
    @JvmField val playbackSource = "playback"
    @JvmField val errorSource = "error"
    @JvmField val eosSource = "eos"

    /**
     * Each handler posts to the main thread, and onDestroyView empties all of them. handler
     * carries retries, stall checks, the controls timeout and scheduled load results.
     * searchHandler holds the debounced searchRunnable.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val eventHandler = Handler(Looper.getMainLooper())
    @JvmField val searchHandler = Handler(Looper.getMainLooper())

    /**
     * All four are assigned in onViewCreated. channelFavoritesManager must exist before
     * setupChannelsList reads its favourite ids, and viewModel must exist before performLoad runs.
     */
    lateinit var viewModel: ChannelViewModel
    lateinit var loadCoordinator: LoadCoordinator
    lateinit var channelFavoritesManager: ChannelFavoritesManager
    @JvmField var audioManager: AudioManager? = null

    // Views
    lateinit var mainContainer: View
    /**
     * Non-null view references are filled by bindViews. The nullable ones further down are only
     * reached through safe calls, so a layout that lacks them turns those updates into no-ops.
     */
    lateinit var categoriesPanel: View
    lateinit var categoriesRecycler: RecyclerView
    lateinit var channelsPanel: View
    lateinit var channelsRecycler: RecyclerView
    lateinit var dividerChannelPreview: View
    lateinit var previewPanel: View
    lateinit var previewVideoPlaceholder: View
    lateinit var previewFocusBorder: View
    lateinit var previewChannelName: TextView
    lateinit var btnFavoriteChannel: TextView
    lateinit var searchContainer: View
    lateinit var searchEditText: EditText
    lateinit var searchClearButton: View
    lateinit var fullscreenControlsOverlay: View
    @JvmField var fullscreenChannelName: TextView? = null
    private var fullscreenChannelInfo: TextView? = null
    private var previewStatus: TextView? = null
    private var channelsMessage: TextView? = null
    private var videoSurface: SurfaceView? = null
    /**
     * Both pill drawables are built in setupSearch. updateFocusState swaps between them as the
     * search field gains or loses focus.
     */
    lateinit var pillBackground: Drawable
    lateinit var pillBackgroundFocused: Drawable

    lateinit var categoryAdapter: CategoryAdapter
    lateinit var channelAdapter: ChannelListAdapter

    // Data
    @JvmField var genres: List<ChannelGenre> = emptyList()
    /**
     * genreNames maps a genre id to the text that updateEpg shows under the fullscreen channel
     * name. channels is the current category's list after any search filter, and displayedChannels
     * is always reassigned to that same list.
     */
    @JvmField var genreNames: Map<String, String> = emptyMap()
    @JvmField var channels: List<Channel> = emptyList()
    @JvmField var activeList: List<Channel> = emptyList()
    @JvmField var cachedList: List<Channel> = emptyList()
    /**
     * filteredChannels holds the latest search result from performSearch or reloadChannels.
     */
    @JvmField var filteredChannels: List<Channel> = emptyList()
    @JvmField var displayedChannels: List<Channel> = emptyList()
    @JvmField var useCachedList = false
    /**
     * previousCategory changes only when a different category replaces the selected one, so
     * picking the same category again keeps it.
     */
    @JvmField var selectedCategory: LiveCategory? = null
    @JvmField var previousCategory: LiveCategory? = null

    // Selection and playback
    @JvmField var selectedChannel: Channel? = null
    /**
     * selectedChannelId is the row that page loads try to focus. currentChannel and
     * currentChannelId are the channel whose stream is requested or playing. currentIndex is that
     * channel's position in the whole channels list, whereas channelIndex is a position within the
     * page shown in the adapter.
     */
    @JvmField var selectedChannelId: String? = null
    @JvmField var currentChannel: Channel? = null
    @JvmField var currentChannelId: String? = null
    @JvmField var focusedChannelId: String? = null
    @JvmField var currentIndex = -1
    @JvmField var focusedIndex = -1
    @JvmField var channelIndex = -1
    /**
     * isPlaying is true only between startPlayback's play() call and releasePlayer or
     * stopPlayback. playbackStarted stays false until playback is reported as started, and while
     * it is false updatePlaybackUi shows the loading status. needsReload makes playChannel and
     * onStart fetch a fresh link instead of reusing the player.
     */
    @JvmField var isPlaying = false
    @JvmField var playbackActive = false
    @JvmField var playbackStarted = false
    @JvmField var needsReload = false
    @JvmField var isPreviewActive = false
    /**
     * retryRunnable is the single pending retry on handler. cancelRetry removes it together with
     * retryScheduled, so at most one retry is ever queued.
     */
    @JvmField var retryScheduled = false
    @JvmField var retryRunnable: Runnable? = null
    @JvmField var exitDialog: Dialog? = null
    @JvmField var vlcPlayer: MediaPlayer? = null
    private var libVlc: LibVLC? = null
    /**
     * playEpoch rises on every notifyPlayback, and link, event and stall callbacks carry the value
     * they were created with. sessionEpoch is the PlaybackSessionGuard epoch read at that same
     * moment and handed to runIfCurrent.
     */
    private var playEpoch = 0L
    private var sessionEpoch = 0L
    private var stallCheck: Runnable? = null

    // Paging
    @JvmField var columnCount = 10
    /**
     * currentPage is one-based, and loadChannelPage clamps it into the valid page range.
     * currentRequestId rises on each page load and is handed to PageCommitTask. While
     * isPageLoading is set, canSelectChannel and canZap refuse.
     */
    @JvmField var pageSize = 10
    @JvmField var currentPage = 1
    @JvmField var currentRequestId = 0
    @JvmField var isPaged = true
    @JvmField var pagingEnabled = true
    @JvmField var isPageLoading = false
    @JvmField var isLoading = false
    @JvmField var pendingFocusPosition = 0
    @JvmField var isGridMode = false

    // Layout
    @JvmField var layoutMode = LayoutMode.THREE_PANEL
    /**
     * pendingLayoutMode is applied, then cleared, when search closes.
     */
    @JvmField var pendingLayoutMode: LayoutMode? = null
    @JvmField var fullscreen = false
    @JvmField var controlsVisible = false
    @JvmField var isLayoutReady = false
    /**
     * This holds the channel list's own focusability, captured in setupChannelsList. Leaving
     * fullscreen puts it back after fullscreen had set FOCUS_BLOCK_DESCENDANTS.
     */
    @JvmField var descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
    @JvmField var isStandalone = false
    @JvmField var categoriesEnabled = true
    @JvmField var suppressRefresh = false
    @JvmField var suppressUpdates = false
    /**
     * standaloneGenreId is non-null only when the activity intent carries a non-empty genre_id. In
     * that case it becomes the first category picked, and the categories panel stays hidden.
     */
    private var standaloneGenreId: String? = null
    private val hideControlsRunnable = Runnable { hideControls() }

    // Search
    @JvmField var searchActive = false
    /**
     * searchActive and isSearchActive are always set together by openSearch and closeSearch.
     * searchRunnable is the pending debounced search on searchHandler.
     */
    @JvmField var isSearchActive = false
    @JvmField var searchFocused = false
    @JvmField var searchQuery = ""
    @JvmField var searchRunnable: Runnable? = null

    /**
     * The layout is inflated with attachToRoot false, because the fragment manager attaches the
     * returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live_tv, container, false)

    /**
     * Setup runs in this order: services and favourites, then views and lists, then the layout
     * mode. Only after that is the view model obtained, its data observed and the first load
     * started. Observers are bound to viewLifecycleOwner, so they stop delivering once the view is
     * destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = requireContext()
        audioManager = ctx.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        channelFavoritesManager = ChannelFavoritesManager(ctx)
        loadCoordinator = LoadCoordinator()
        // takeIf turns an empty extra into null, so an intent with an empty genre_id behaves like
        // one without it.
        standaloneGenreId = activity?.intent?.getStringExtra("genre_id")?.takeIf { it.isNotEmpty() }
        isStandalone = standaloneGenreId != null
        categoriesEnabled = !isStandalone

        bindViews(view)
        setupCategoriesList()
        setupChannelsList()
        setupSearch()
        setupPreview()
        applyLayoutMode()

        // ViewModelProvider gives back the instance already stored for this fragment when there is
        // one. The factory and its repository are only used when no stored instance exists.
        viewModel = ViewModelProvider(this, ViewModelFactory(ChannelRepository(SessionStore(ctx))))
            .get(ChannelViewModel::class.java)
        viewModel.genres.observe(viewLifecycleOwner, ObserverFunctionWrapper(GenresLoadedCallback(this)))
        viewModel.channels.observe(viewLifecycleOwner, ObserverFunctionWrapper(GenreGroupsHandler(this)))
        viewModel.selectedCategory.observe(viewLifecycleOwner, ObserverFunctionWrapper(ErrorHandler(this)))
        SessionSignals.sessionLiveData.observe(viewLifecycleOwner, ObserverFunctionWrapper(HealEpochHandler(this)))
        // The first load uses LoadAction.NONE. Its result reaches applyAction, which binds data
        // once loadCoordinator reports hasLoaded.
        performLoad(LoadCoordinator.LoadAction.NONE, "initial")
    }

    private fun bindViews(view: View) {
        mainContainer = view.findViewById(R.id.live_main_container)
        categoriesPanel = view.findViewById(R.id.live_categories_panel)
        categoriesRecycler = view.findViewById(R.id.live_categories_recycler)
        channelsPanel = view.findViewById(R.id.live_channels_panel)
        channelsRecycler = view.findViewById(R.id.live_channels_recycler)
        dividerChannelPreview = view.findViewById(R.id.live_divider_channel_preview)
        previewPanel = view.findViewById(R.id.live_preview_panel)
        previewVideoPlaceholder = view.findViewById(R.id.live_preview_video_placeholder)
        previewFocusBorder = view.findViewById(R.id.live_preview_focus_border)
        previewChannelName = view.findViewById(R.id.live_preview_channel_name)
        btnFavoriteChannel = view.findViewById(R.id.live_btn_favorite_channel)
        searchContainer = view.findViewById(R.id.live_search_container)
        searchEditText = view.findViewById(R.id.live_search_edit_text)
        searchClearButton = view.findViewById(R.id.live_search_clear_button)
        fullscreenControlsOverlay = view.findViewById(R.id.live_fullscreen_controls_overlay)
        fullscreenChannelName = view.findViewById(R.id.live_fullscreen_channel_name)
        fullscreenChannelInfo = view.findViewById(R.id.live_fullscreen_channel_info)
        previewStatus = view.findViewById(R.id.live_preview_status)
        channelsMessage = view.findViewById(R.id.live_channels_message)
        videoSurface = view.findViewById(R.id.live_preview_video)
    }

    /**
     * The theme is read from SettingsPreferences on each call, and both list setups compare it to
     * fixed names.
     */
    private fun theme(): String = SettingsPreferences(requireContext()).getHomeTheme()

    private fun setupCategoriesList() {
        categoryAdapter = CategoryAdapter(CategoryFocusListener.INSTANCE, CategoryClickListener(this), theme() == "cinematic")
        categoriesRecycler.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireContext())
        categoriesRecycler.adapter = categoryAdapter
    }

    private fun setupChannelsList() {
        val themeName = theme()
        // The two boolean flags are true only for the "hensoft" and "cinematic" themes
        // respectively. Favourite ids are handed to the adapter before any data is bound.
        channelAdapter = ChannelListAdapter(ChannelSelectListener(this), ChannelFocusListener(this), themeName == "hensoft", themeName == "cinematic")
        channelAdapter.setFavoriteIds(channelFavoritesManager.getFavoriteIds())
        channelsRecycler.layoutManager = `LiveTvFragment$setupChannelsList$3$1`(RecyclerView.VERTICAL)
        channelsRecycler.adapter = channelAdapter
        // With no item animator, page swaps and notifyItemChanged redraw rows without change
        // animations.
        channelsRecycler.itemAnimator = null
        channelsRecycler.addOnChildAttachStateChangeListener(ListItemAttachListener(this))
        // This saves the list's default focusability for applyFullscreenState to restore later.
        descendantFocusability = channelsRecycler.descendantFocusability
        // A global layout listener is called on every layout pass of the list, not just the first
        // one.
        channelsRecycler.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this))
    }

    private fun setupSearch() {
        val density = resources.displayMetrics.density
        // Corner radii and stroke widths are given in dp and multiplied by density. For example,
        // at density 2.0 the 20dp radius becomes 40px and the 2dp stroke becomes 4px.
        pillBackground = GradientDrawable().apply {
            setColor(0x22FFFFFF)
            cornerRadius = 20 * density
        }
        pillBackgroundFocused = GradientDrawable().apply {
            setColor(0x44FFFFFF)
            cornerRadius = 20 * density
            setStroke((2 * density).toInt(), 0xFF2196F3.toInt())
        }
        searchContainer.background = pillBackground
        searchEditText.addTextChangedListener(SearchTextWatcher(this))
        searchEditText.setOnEditorActionListener(EditorActionHandler(this, 0))
        // Any focus change on the field re-evaluates hasFocus and swaps the pill background.
        searchEditText.setOnFocusChangeListener { _, _ -> updateFocusState() }
        searchClearButton.setOnClickListener(LiveTvClickListener(this, 0))
    }

    /**
     * The favourite button starts hidden, and updatePreview reveals it once a channel is
     * previewed. Its background follows its focus, while the preview placeholder shows its border
     * only while it holds focus.
     */
    private fun setupPreview() {
        val density = resources.displayMetrics.density
        val focusedBg = GradientDrawable().apply {
            setColor(0xFF2196F3.toInt())
            cornerRadius = 8 * density
        }
        val unfocusedBg = GradientDrawable().apply {
            setColor(0x33FFFFFF)
            cornerRadius = 8 * density
        }
        btnFavoriteChannel.background = unfocusedBg
        btnFavoriteChannel.setOnClickListener { toggleFavorite() }
        btnFavoriteChannel.setOnFocusChangeListener { _, hasFocus ->
            btnFavoriteChannel.background = if (hasFocus) focusedBg else unfocusedBg
        }
        btnFavoriteChannel.setOnKeyListener(KeyNavigationListener(this, 0))
        btnFavoriteChannel.visibility = View.GONE
        previewVideoPlaceholder.setOnClickListener(LiveTvClickListener(this, 1))
        previewVideoPlaceholder.setOnFocusChangeListener { _, hasFocus ->
            previewFocusBorder.visibility = if (hasFocus) View.VISIBLE else View.GONE
        }
    }

    // ---- Load state machine ----

    fun performLoad(action: LoadCoordinator.LoadAction, reason: String) {
        // loadCoordinator.begin records the action before the load starts. The loading message
        // stays up until applyAction or bindData clears it.
        Log.w(logTag, "livetv_load action=$action reason=$reason")
        loadCoordinator.begin(action)
        isLoading = true
        showMessage(getString(R.string.live_loading))
        val vm = viewModel
        // Each load raises the view model's loadGeneration, and the new number is passed to the
        // coroutine launched in viewModelScope. That scope belongs to the view model, so the load
        // is not tied to this fragment's view.
        val generation = ++vm.loadGeneration
        vm.loadJob = vm.viewModelScope.launch { LoadLiveTvCoroutine(vm, generation) }
    }

    fun scheduleLoad(action: LoadCoordinator.LoadAction, reason: String) {
        // Posting to the main-looper handler runs applyAction on the main thread. If the view has
        // been destroyed by the time the post runs, the action is dropped.
        handler.post { if (view != null) applyAction(action, reason) }
    }

    /**
     * RETRY starts another load with the same action. SHOW_FAILED ends the loading state and shows
     * the failure text. NONE binds data only once the coordinator reports hasLoaded.
     */
    fun applyAction(action: LoadCoordinator.LoadAction, reason: String) {
        Log.w(logTag, "livetv_load_result action=$action reason=$reason")
        when (action) {
            LoadCoordinator.LoadAction.RETRY -> performLoad(action, reason)
            LoadCoordinator.LoadAction.SHOW_FAILED -> {
                isLoading = false
                showMessage(getString(R.string.live_load_failed))
            }
            LoadCoordinator.LoadAction.NONE -> if (loadCoordinator.hasLoaded) bindData()
        }
    }

    private fun showMessage(text: String?) {
        // This is a no-op when the message view is absent. A null or empty text hides the view,
        // and any other text shows it.
        val message = channelsMessage ?: return
        message.text = text
        message.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Because of type erasure, the as? cast only checks that the value is a Map. A null value, or
     * a value of another type, gives an empty map.
     */
    @Suppress("UNCHECKED_CAST")
    private fun groups(): Map<String, List<Channel>> =
        (viewModel.channels.value as? Map<String, List<Channel>>) ?: emptyMap()

    /**
     * Channels from every group are merged, and distinctBy keeps the first channel with each id,
     * so a channel listed under two genres appears once. The merged list is then ordered by
     * ChannelNumberComparator.
     */
    private fun allChannels(): List<Channel> =
        groups().values.flatten().distinctBy { it.id }.sortedWith(ChannelNumberComparator<Channel>())

    /**
     * The list always begins with search, favourites and all at positions 0, 1 and 2, followed by
     * one entry per genre in genres order. The favourites count only includes ids that match a
     * loaded channel. A genre with no group shows a count of 0.
     */
    private fun buildCategories(): List<LiveCategory> {
        val groups = groups()
        val favoriteIds = channelFavoritesManager.getFavoriteIds()
        val all = allChannels()
        val list = ArrayList<LiveCategory>()
        list.add(LiveCategory("search", getString(R.string.live_category_search), -2))
        list.add(LiveCategory("favorites", getString(R.string.live_category_favorites), all.count { it.id in favoriteIds }))
        list.add(LiveCategory("all", getString(R.string.live_category_all), all.size))
        for (genre in genres) {
            list.add(LiveCategory(genre.id, genre.title, groups[genre.id]?.size ?: 0))
        }
        return list
    }

    private fun bindData() {
        isLoading = false
        showMessage(null)
        val categories = buildCategories()
        categoryAdapter.submitList(categories)
        val current = selectedCategory
        // The first bind has no category yet. It picks the standalone genre or "all", and falls
        // back to "all" when that genre is not in the list. "all" is always added by
        // buildCategories, so the index is never -1. Later binds keep the user's category and only
        // rebuild its list.
        if (current == null) {
            val wanted = standaloneGenreId ?: "all"
            var index = categories.indexOfFirst { it.categoryId == wanted }
            if (index < 0) index = categories.indexOfFirst { it.categoryId == "all" }
            selectCategory(categories[index], index)
            channelsRecycler.post(LayoutRefreshTask(this, 1))
        } else {
            updateChannelList()
        }
    }

    /**
     * Search works over all channels, so "search" and a missing category both use the full list.
     * Favourites keep the full list's order. A genre with no group yields an empty list, which
     * then shows the "no channels" message.
     */
    private fun baseChannels(category: LiveCategory?): List<Channel> {
        val all = allChannels()
        return when (category?.categoryId) {
            null, "all", "search" -> all
            "favorites" -> {
                val ids = channelFavoritesManager.getFavoriteIds()
                all.filter { it.id in ids }
            }
            else -> (groups()[category.categoryId] ?: emptyList()).sortedWith(ChannelNumberComparator<Channel>())
        }
    }

    private fun filterChannels(list: List<Channel>, query: String): List<Channel> {
        // The query is normalised and trimmed first. A query of only spaces therefore returns the
        // input list unchanged, and channels with no match are dropped.
        val normalized = SearchMatcher.normalize(query).text.trim()
        if (normalized.isEmpty()) return list
        // Best hits first (start of name, then word start, then elsewhere); the sort is stable, so channel order holds within a rank.
        return list.mapNotNull { channel -> SearchMatcher.findMatch(channel.name, normalized)?.let { channel to it } }
            .sortedWith(SearchHitComparator<Pair<Channel, SearchMatcher.Hit>>())
            .map { it.first }
    }

    // ---- Categories ----

    fun selectCategory(category: LiveCategory, position: Int) {
        // LiveCategory equality decides whether previousCategory moves. Re-selecting an equal
        // category leaves it as it was.
        if (selectedCategory != category) previousCategory = selectedCategory
        selectedCategory = category
        categoryAdapter.updateSelection(position)
        // Choosing the search entry runs the search refresh. Choosing any other category while
        // search is open closes it without restoring the list, because the list is rebuilt just
        // below.
        if (category.categoryId == "search") {
            SearchRefreshAction(this).invoke()
        } else if (searchActive) {
            closeSearch(false)
        }
        if (layoutMode == LayoutMode.CATEGORIES_ONLY) {
            layoutMode = LayoutMode.THREE_PANEL
            applyLayoutMode()
        }
        // searchActive is read after the search refresh or close above, so the current search
        // state decides whether the category list is filtered.
        channels = if (searchActive) filterChannels(baseChannels(category), searchQuery) else baseChannels(category)
        displayedChannels = channels
        // The page is chosen to contain the playing channel. For example, index 23 with pageSize
        // 10 gives 23 / 10 + 1 = page 3. When the channel is not in this category, page 1 is
        // shown.
        val index = channels.indexOfFirst { it.id == currentChannelId }
        currentPage = if (index >= 0) index / pageSize + 1 else 1
        channelAdapter.focusedIndex = -1
        loadChannelPage(false, false, false, null)
        Log.w(logTag, "livetv_category id=${category.categoryId} channels=${channels.size}")
    }

    /**
     * This returns the selected category's position in the adapter's current list, or 0 when
     * nothing is selected or the id is no longer listed.
     */
    fun selectedCategoryIndex(): Int {
        val id = selectedCategory?.categoryId ?: return 0
        val index = categoryAdapter.currentList.indexOfFirst { (it as LiveCategory).categoryId == id }
        return if (index < 0) 0 else index
    }

    /**
     * This prefers the category named by the playing channel's genreId, and otherwise falls back
     * to the selected category's position.
     */
    fun findCurrentCategoryPosition(): Int {
        val genreId = currentChannel?.genreId ?: return selectedCategoryIndex()
        val index = categoryAdapter.currentList.indexOfFirst { (it as LiveCategory).categoryId == genreId }
        return if (index < 0) selectedCategoryIndex() else index
    }

    fun showCategories() {
        // Visibility is only set when it changes, but the layout refresh is posted on every call.
        if (categoriesPanel.visibility != View.VISIBLE) {
            categoriesPanel.visibility = View.VISIBLE
        }
        categoriesRecycler.post(LayoutRefreshTask(this, 2))
    }

    fun openCategories(reason: String) {
        Log.w(logTag, "livetv_open_categories reason=$reason")
        showCategories()
    }

    fun leaveChannelList(hideChannels: Boolean) {
        // A plain show is used when no hiding is asked for or when categories are disabled.
        // Otherwise the channel panel fades out over 150ms before the categories show.
        if (!hideChannels || !categoriesEnabled) {
            showCategories()
            return
        }
        channelsPanel.animate().alpha(0f).setDuration(150L)
            .setListener(CategoriesAnimationListener(this) {
                // Alpha is reset to 1 after the fade, so the channel panel is not left transparent
                // the next time it is shown.
                channelsPanel.alpha = 1f
                showCategories()
                Unit
            }).start()
    }

    // ---- Channel list paging ----

    fun loadChannelPage(focusFirst: Boolean = false, focusLast: Boolean = false, force: Boolean = false, focusChannelId: String? = null) {
        if (view == null) return
        // The page count is rounded up, with a minimum of 1. For example, 23 channels at pageSize
        // 10 give (23 + 9) / 10 = 3 pages, and an empty list gives 1.
        val pages = maxOf(1, (channels.size + pageSize - 1) / pageSize)
        currentPage = currentPage.coerceIn(1, pages)
        val start = (currentPage - 1) * pageSize
        // subList is only a view of channels, so it is copied into an ArrayList. The blank padding
        // added below then never touches channels itself.
        val items = ArrayList<Channel>(channels.subList(minOf(start, channels.size), minOf(start + pageSize, channels.size)))
        if (channels.isEmpty()) {
            channelAdapter.submitList(emptyList())
            showMessage(if (isLoading) getString(R.string.live_loading) else getString(R.string.live_no_channels))
        } else {
            showMessage(null)
            var blank = 0
            // Short pages are padded up to pageSize. For example, page 3 of 23 channels holds rows
            // 20 to 22 plus blank_0 to blank_6, 10 rows in all. An empty list gets no padding.
            while (items.size < pageSize) items.add(Channel(id = "blank_" + blank++))
        }
        isPageLoading = true
        val requestId = ++currentRequestId
        // An explicit focusChannelId wins. When the first or last row is wanted, or search is
        // active, no channel is targeted. Otherwise the selected channel is.
        val selectedId = focusChannelId ?: if (focusFirst || focusLast || searchActive) null else selectedChannelId
        // A forced load submits the page straight to the adapter with a commit callback. Otherwise
        // the list is dimmed to 0.6 alpha and PageCommitTask is run at once on this thread, tagged
        // with the new requestId.
        if (force) {
            channelAdapter.submitList(items, PageCommitLogger(this, selectedId, items, focusFirst, focusLast))
        } else {
            channelsRecycler.alpha = 0.6f
            PageCommitTask(this, items, requestId, selectedId, focusFirst, focusLast, 0).run()
        }
        // For an empty list the page load is finished here straight away.
        if (channels.isEmpty()) finishPageLoad()
    }

    fun loadPage(resetScroll: Boolean) {
        // Resetting focuses the first row. Otherwise the page keeps focus on the playing channel.
        loadChannelPage(resetScroll, false, false, if (resetScroll) null else currentChannelId)
    }

    fun finishPageLoad() {
        isPageLoading = false
        // This is -1 when the selected channel is not on the submitted page.
        channelIndex = channelAdapter.currentList.indexOfFirst { it.id == selectedChannelId }
    }

    /**
     * This marks the playing row in the adapter. When paging is on and the channel's index is
     * known, it switches to that channel's page, but only if that page differs. For example,
     * currentIndex 15 gives page 2.
     */
    fun refreshChannelList() {
        channelAdapter.setCurrentChannel(currentChannelId)
        if (isPaged && currentIndex >= 0) {
            val page = currentIndex / pageSize + 1
            if (page != currentPage) {
                currentPage = page
                loadChannelPage(false, false, false, currentChannelId)
            }
        }
    }

    fun updateChannelList() {
        // This recomputes the category's list, including any active search. currentPage is kept,
        // and loadChannelPage clamps it if the list has shrunk. Category counts are rebuilt too,
        // and the page is submitted with force set.
        channels = if (searchActive) filterChannels(baseChannels(selectedCategory), searchQuery) else baseChannels(selectedCategory)
        displayedChannels = channels
        // currentIndex is only recomputed while a channel is current, and it becomes -1 if that
        // channel has left the list.
        currentChannel?.let { current -> currentIndex = channels.indexOfFirst { it.id == current.id } }
        categoryAdapter.submitList(buildCategories())
        loadChannelPage(false, false, true, null)
    }

    fun updateChannelRow(channel: Channel) {
        // Only the row on the current page is rebound. The category list is rebuilt so that the
        // favourites count follows the change.
        val index = channelAdapter.currentList.indexOfFirst { it.id == channel.id }
        if (index >= 0) channelAdapter.notifyItemChanged(index)
        categoryAdapter.submitList(buildCategories())
        updateFavoriteButton()
    }

    fun scrollToChannel(index: Int, focus: Boolean) {
        // A negative index is ignored. Focus is posted so that it runs after the scroll has been
        // laid out.
        if (index < 0) return
        channelsRecycler.scrollToPosition(index)
        if (focus) channelsRecycler.post(ScrollToChannelRunnable(true, selectedChannelId, this))
    }

    fun canMoveFocus(toChannels: Boolean): Boolean =
        if (toChannels) channelAdapter.itemCount > 0 else categoriesPanel.visibility == View.VISIBLE

    fun focusChannelList() {
        channelsRecycler.post(FocusRunnable(this, 0))
    }

    /**
     * Unknown direction strings are treated as down. The search uses channelsRecycler as its root.
     * The result is false when nothing has focus, when there is no next view, or when that view
     * refuses focus.
     */
    fun tryMoveFocus(direction: String): Boolean {
        val focused = view?.findFocus() ?: return false
        val dir = when (direction) {
            "left" -> View.FOCUS_LEFT
            "right" -> View.FOCUS_RIGHT
            "up" -> View.FOCUS_UP
            else -> View.FOCUS_DOWN
        }
        val next = FocusFinder.getInstance().findNextFocus(channelsRecycler, focused, dir) ?: return false
        return next.requestFocus()
    }

    fun ensureLayout() {
        // Nothing is done until the list has a non-zero height. After that, isLayoutReady stays
        // true.
        if (channelsRecycler.height <= 0) return
        isLayoutReady = true
        channelsRecycler.post(LayoutRunnable(this, 0))
    }

    // ---- Search ----

    fun openSearch() {
        searchActive = true
        isSearchActive = true
        searchContainer.visibility = View.VISIBLE
        searchEditText.requestFocus()
        // SHOW_IMPLICIT asks for the soft keyboard without forcing it. If no InputMethodManager is
        // available, the field just takes focus.
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * With restore false, the caller is left to rebuild the list, as selectCategory does. With
     * restore true, the unfiltered category list is shown again from page 1.
     */
    fun closeSearch(restore: Boolean) {
        searchActive = false
        isSearchActive = false
        searchQuery = ""
        if (searchEditText.text.isNotEmpty()) searchEditText.setText("")
        // Clearing the text above schedules a debounced search; it is dropped here.
        searchRunnable?.let { searchHandler.removeCallbacks(it) }
        searchRunnable = null
        searchContainer.visibility = View.GONE
        hideKeyboard()
        channelAdapter.updateSearchHighlight(null, genreNames)
        // A layout mode saved while searching is applied once search closes.
        pendingLayoutMode?.let {
            layoutMode = it
            pendingLayoutMode = null
            applyLayoutMode()
        }
        if (restore) {
            channels = baseChannels(selectedCategory)
            displayedChannels = channels
            currentPage = 1
            loadChannelPage(false, false, false, null)
        }
    }

    fun performSearch(query: String, reason: String) {
        // Calling this opens search if it is not already open. The highlight uses the normalised
        // query, and an empty query passes null, which clears it. Results always start on page 1.
        // Only the query length is logged, never its text.
        if (view == null) return
        if (!searchActive) openSearch()
        searchQuery = query.trim()
        val normalized = SearchMatcher.normalize(searchQuery).text.trim()
        filteredChannels = filterChannels(baseChannels(selectedCategory), searchQuery)
        channels = filteredChannels
        displayedChannels = channels
        channelAdapter.updateSearchHighlight(normalized.ifEmpty { null }, genreNames)
        currentPage = 1
        loadChannelPage(false, false, false, null)
        Log.w(logTag, "livetv_search reason=$reason query_len=${searchQuery.length} results=${channels.size}")
    }

    fun reloadChannels(query: String, page: Int, text: String, reason: String) {
        // searchQuery is set from query while filtering uses text. The page is applied as given,
        // and loadChannelPage clamps it.
        searchQuery = query
        filteredChannels = filterChannels(baseChannels(selectedCategory), text)
        channels = filteredChannels
        displayedChannels = channels
        currentPage = page
        loadChannelPage(false, false, false, null)
        Log.w(logTag, "livetv_reload reason=$reason results=${channels.size}")
    }

    fun submitSearch() {
        // The pending debounced search is dropped so that the submitted text is searched once,
        // right away. The keyboard is then hidden and focus moves to the list.
        searchRunnable?.let { searchHandler.removeCallbacks(it) }
        searchRunnable = null
        performSearch(searchEditText.text?.toString() ?: "", "submit")
        hideKeyboard()
        focusChannelList()
    }

    fun clearSearchField() {
        searchEditText.setText("")
    }

    fun hideKeyboard() {
        // context? makes this a no-op when the fragment has no context.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(searchEditText.windowToken, 0)
    }

    fun onKeyboardEnter() {
        submitSearch()
    }

    fun onSelectPressed() {
        // An empty field sends focus to the list instead of running a search.
        if (searchEditText.text.isNullOrEmpty()) focusChannelList() else submitSearch()
    }

    fun updateFocusState() {
        searchFocused = searchEditText.hasFocus()
        searchContainer.background = if (searchFocused) pillBackgroundFocused else pillBackground
    }

    /**
     * Every event is logged, but only clear_button has a side effect. It empties the field, which
     * the text watcher sees, and puts focus back in the field.
     */
    fun trackEvent(event: String) {
        Log.w(logTag, "livetv_ui_event=$event")
        if (event == "clear_button") {
            clearSearchField()
            searchEditText.requestFocus()
        }
    }

    // ---- Selection, preview and overlay ----

    fun canSelectChannel(): Boolean = isAdded && !isPageLoading

    /**
     * Zapping also needs a current channel. Both checks refuse while a page is loading or the
     * fragment is not added.
     */
    fun canZap(): Boolean = isAdded && currentChannel != null && !isPageLoading

    /**
     * This previews a channel without playing it. It records the channel as selected, finds its
     * row on the current page, and reveals the favourite button.
     */
    fun updatePreview(channel: Channel) {
        selectedChannel = channel
        isPreviewActive = true
        previewChannelName.text = channel.name
        channelIndex = channelAdapter.currentList.indexOfFirst { it.id == channel.id }
        btnFavoriteChannel.visibility = View.VISIBLE
        updateFavoriteButton()
    }

    /** Adds the previewed channel to the favourites or removes it, and refreshes what shows them. */
    private fun toggleFavorite() {
        val channel = selectedChannel ?: return
        val ids = channelFavoritesManager.getFavoriteIds().toMutableSet()
        // add returns true only when the id was not yet present. A false result therefore means
        // the channel was a favourite, and it is removed.
        val favorite = ids.add(channel.id)
        if (!favorite) ids.remove(channel.id)
        channelFavoritesManager.saveFavoriteIds(ids)
        // The static listener is called directly only while listenerAttached is false.
        if (!ChannelFavoritesManager.listenerAttached) {
            ChannelFavoritesManager.listener?.let {
                if (favorite) it.onFavoriteAdded(channel.id) else it.onFavoriteRemoved(channel.id)
            }
        }
        channelAdapter.setFavoriteIds(ids)
        updateChannelRow(channel)
        // In the favourites category, the list is rebuilt so that a removed channel drops out.
        // Focus then goes back to the button.
        if (selectedCategory?.categoryId == "favorites") updateChannelList()
        btnFavoriteChannel.requestFocus()
        AppLog.log("LiveTvFragment: Channel ${channel.name} favorite = $favorite")
    }

    private fun updateFavoriteButton() {
        val channel = selectedChannel ?: return
        val favorite = channel.id in channelFavoritesManager.getFavoriteIds()
        // The button text is based on the favourite ids stored at the time of the call.
        btnFavoriteChannel.setText(if (favorite) R.string.live_remove_favorite else R.string.live_add_favorite)
    }

    fun updateNowPlaying(channel: Channel) {
        selectedChannel = channel
        selectedChannelId = channel.id
        previewChannelName.text = channel.name
        // The fullscreen title is the number and name separated by two spaces, for example "12
        // News".
        fullscreenChannelName?.text = "${channel.number}  ${channel.name}"
        updateFavoriteButton()
    }

    fun updateEpg(channel: Channel) {
        // The genre's display name is shown, or an empty text when the genre is not known.
        fullscreenChannelInfo?.text = genreNames[channel.genreId] ?: ""
    }

    /**
     * This does nothing without a current channel. When the controls are visible, showControls
     * restarts their hide timer.
     */
    fun updateUi() {
        val channel = currentChannel ?: return
        updateNowPlaying(channel)
        updateEpg(channel)
        if (controlsVisible) showControls()
        updatePlaybackUi()
    }

    fun updatePlaybackUi() {
        val status = previewStatus ?: return
        // The loading status shows only when a channel is current and playback has not started
        // yet.
        if (playbackStarted || currentChannel == null) {
            status.visibility = View.GONE
        } else {
            status.text = getString(R.string.live_loading)
            status.visibility = View.VISIBLE
        }
    }

    fun reselectChannel(channel: Channel) {
        // This differs from playChannel in ignoring needsReload. A live player for the same
        // channel goes to fullscreen even when a reload is pending.
        if (currentChannel?.id != channel.id || vlcPlayer == null || !playbackActive) {
            playChannel(channel)
            return
        }
        enterFullscreen()
    }

    fun playChannel(channel: Channel) {
        // Re-picking the channel that is already playing, with a live player and no reload
        // pending, only shows fullscreen or its controls.
        if (currentChannel?.id == channel.id && vlcPlayer != null && playbackActive && !needsReload) {
            if (fullscreen) showControls() else enterFullscreen()
            return
        }
        // A pick by the user gives the channel a fresh retry budget.
        resumeState.identity = null
        // State is updated before resetPlayer releases the old player. notifyPlayback then fetches
        // the new link under a fresh epoch.
        currentChannel = channel
        currentChannelId = channel.id
        selectedChannelId = channel.id
        currentIndex = channels.indexOfFirst { it.id == channel.id }
        channelAdapter.setCurrentChannel(channel.id)
        updateNowPlaying(channel)
        updateEpg(channel)
        resetPlayer()
        notifyPlayback(channel)
    }

    /**
     * The session is marked active but not started, so updatePlaybackUi shows the loading status
     * over the visible placeholder.
     */
    fun startPlayback() {
        playbackActive = true
        playbackStarted = false
        previewVideoPlaceholder.visibility = View.VISIBLE
        updatePlaybackUi()
    }

    fun notifyPlayback(channel: Channel) {
        // Without a context nothing happens, and needsReload stays as it was.
        val ctx = context ?: return
        // Each call takes a new epoch. For example, zapping to A gives epoch 5 and then to B gives
        // epoch 6. A's late link result is then dropped by runIfCurrent, and its late failure by
        // isCurrentEpoch, which also fails once the fragment is detached.
        val epoch = ++playEpoch
        sessionEpoch = PlaybackSessionGuard.getSession(ctx).epoch
        needsReload = false
        playbackActive = true
        trackIdentity(playbackSource, channel)
        updatePlaybackUi()
        val session = sessionEpoch
        val repository = viewModel.repository
        // lifecycleScope is cancelled when the fragment is destroyed, so a link request in flight
        // does not outlive it. A failed Result and a null link both take the failure path.
        lifecycleScope.launch {
            val result = repository.getPlaybackLink(channel.cmd)
            val url = result.getOrNull()
            if (url != null) {
                PlaybackSessionGuard.runIfCurrent(session, StartPlaybackAction(this@LiveTvFragment, epoch, channel, url))
            } else if (isCurrentEpoch(this@LiveTvFragment, epoch)) {
                Log.w(logTag, "livetv_link_failed channel=${channel.id}")
                handlePlaybackFailure("link", playbackSource)
            }
        }
    }

    fun reloadChannel(channel: Channel) {
        // Unlike playChannel, this keeps the tracked identity, so the channel's attempt count
        // carries on. notifyPlayback clears needsReload again.
        needsReload = true
        resetPlayer()
        notifyPlayback(channel)
    }

    fun resetPlayer() {
        // The pending retry is cancelled before the player and its stall check are released.
        cancelRetry()
        releasePlayer(this)
    }

    fun stopPlayback() {
        // The player is stopped but kept. Only releasePlayer frees it.
        stallCheck?.let { handler.removeCallbacks(it) }
        stallCheck = null
        vlcPlayer?.stop()
        isPlaying = false
        updatePlaybackUi()
    }

    private fun cancelRetry() {
        retryRunnable?.let { handler.removeCallbacks(it) }
        retryRunnable = null
        retryScheduled = false
    }

    fun handlePlaybackFailure(reason: String, source: String) {
        // A failure counts only for the current channel under the current epoch. A null result
        // from the check is treated the same as false.
        val channel = currentChannel ?: return
        val epoch = playEpoch
        if (IsCurrentChannelCheck(this, epoch, channel).invoke() != true) return
        trackIdentity(source, channel)
        Log.w(logTag, "livetv_failure reason=$reason source=$source attempts=${resumeState.attempts}")
        // The budget is MAX_ATTEMPTS = 3, and delays grow with each attempt: 1500, 3000 and then
        // 4500ms. A fourth failure of the same channel shows the dialog, provided the session
        // epoch is still current.
        if (resumeState.attempts >= MAX_ATTEMPTS) {
            PlaybackSessionGuard.runIfCurrent(sessionEpoch, ShowDialogAction(this, epoch, channel))
            return
        }
        resumeState.attempts++
        previewChannelName.text = getString(R.string.live_playback_trouble)
        if (fullscreen) fullscreenChannelName?.text = getString(R.string.live_playback_trouble)
        cancelRetry()
        val session = sessionEpoch
        // The retry runs ClearCurrentChannelAction only if the session epoch captured here is
        // still current when it fires.
        val retry = Runnable {
            retryScheduled = false
            retryRunnable = null
            PlaybackSessionGuard.runIfCurrent(session, ClearCurrentChannelAction(this, epoch, channel))
        }
        retryRunnable = retry
        retryScheduled = true
        handler.postDelayed(retry, RETRY_DELAY_MS * resumeState.attempts)
    }

    /** Retry budget is per channel: it starts over only when another channel is tracked. */
    private fun trackIdentity(source: String, channel: Channel) {
        // Only the channel id is compared, so a new source label for the same channel keeps its
        // count.
        if (resumeState.identity?.channel != channel.id) {
            resumeState.attempts = 0
            resumeState.exhausted = false
        }
        resumeState.identity = ResumeState.Identity(source, channel.id)
    }

    fun triggerRefresh(reason: String, source: String) {
        // This marks playback inactive and stops the player, then counts the event as a failure of
        // the current channel.
        Log.w(logTag, "livetv_refresh reason=$reason")
        playbackActive = false
        stopPlayback()
        handlePlaybackFailure(reason, source)
    }

    /**
     * Any earlier stall check is replaced. The new one carries the current session and play epochs
     * and this player, and first runs 2 seconds after playback starts.
     */
    private fun startStallCheck(player: MediaPlayer) {
        stallCheck?.let { handler.removeCallbacks(it) }
        val check = StallCheckRunnable(sessionEpoch, this, playEpoch, player, PerfSampler())
        stallCheck = check
        handler.postDelayed(check, 2000L)
    }

    // ---- Fullscreen and controls ----

    private fun enterFullscreen() {
        // Calling this while already in fullscreen only shows the controls again. Otherwise the
        // layer task is posted, the layout runnable runs at once, and the video placeholder takes
        // focus.
        if (fullscreen) {
            showControls()
            return
        }
        fullscreen = true
        mainContainer.post(LayerTypeTask(this, 0))
        LayoutRunnable(this, 3).run()
        previewVideoPlaceholder.requestFocus()
        showControls()
    }

    private fun exitFullscreen() {
        // hideControls runs while fullscreen is still true, so it takes its fullscreen branch. The
        // overlay is then hidden by applyFullscreenState.
        hideControls()
        fullscreen = false
        layoutMode = LayoutMode.THREE_PANEL
        applyLayoutMode()
        applyFullscreenState()
        mainContainer.post(LayoutRefreshTask(this, 0))
    }

    /**
     * Each call cancels any running fade, shows the overlay fully opaque, and restarts the
     * 5-second hide timer.
     */
    fun showControls() {
        controlsVisible = true
        fullscreenControlsOverlay.animate().cancel()
        fullscreenControlsOverlay.alpha = 1f
        fullscreenControlsOverlay.visibility = View.VISIBLE
        handler.removeCallbacks(hideControlsRunnable)
        handler.postDelayed(hideControlsRunnable, CONTROLS_TIMEOUT_MS)
    }

    /**
     * In fullscreen the overlay is not hidden here; ChannelFocusRunnable runs instead. Outside
     * fullscreen the overlay is simply set to GONE.
     */
    fun hideControls() {
        controlsVisible = false
        handler.removeCallbacks(hideControlsRunnable)
        if (fullscreen) {
            ChannelFocusRunnable(this, 0).run()
        } else {
            fullscreenControlsOverlay.visibility = View.GONE
        }
    }

    fun applyLayoutMode() {
        val mode = layoutMode
        // Categories are hidden in fullscreen, and whenever categories are disabled.
        categoriesPanel.visibility = if (mode == LayoutMode.FULLSCREEN || !categoriesEnabled) View.GONE else View.VISIBLE
        channelsPanel.visibility = if (mode == LayoutMode.THREE_PANEL) View.VISIBLE else View.GONE
        dividerChannelPreview.visibility = if (mode == LayoutMode.THREE_PANEL) View.VISIBLE else View.GONE
        previewPanel.visibility = View.VISIBLE
    }

    /**
     * Fullscreen hides the channel name and favourite button and removes the preview padding. It
     * also blocks the channel list's descendants from taking focus. Leaving fullscreen restores
     * the saved focusability and hides the overlay.
     */
    fun applyFullscreenState() {
        val compact = if (fullscreen) View.GONE else View.VISIBLE
        previewChannelName.visibility = compact
        btnFavoriteChannel.visibility = if (fullscreen || selectedChannel == null) View.GONE else View.VISIBLE
        previewPanel.setPadding(if (fullscreen) 0 else previewPadding, if (fullscreen) 0 else previewPadding, if (fullscreen) 0 else previewPadding, if (fullscreen) 0 else previewPadding)
        if (fullscreen) {
            channelsRecycler.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        } else {
            channelsRecycler.descendantFocusability = descendantFocusability
            fullscreenControlsOverlay.visibility = View.GONE
        }
    }

    /**
     * This is 8dp in pixels, for example 12px at density 1.5.
     */
    private val previewPadding: Int get() = (8 * resources.displayMetrics.density).toInt()

    /**
     * The result is true when back was consumed. Fullscreen is left first, then search is closed
     * with the list restored. Otherwise the dialog is dismissed, the player is released, and false
     * is returned.
     */
    fun handleBack(): Boolean {
        if (fullscreen) {
            exitFullscreen()
            return true
        }
        if (searchActive) {
            closeSearch(true)
            return true
        }
        exitDialog?.dismiss()
        exitDialog = null
        resetPlayer()
        return false
    }

    // ---- Lifecycle ----

    override fun onStop() {
        super.onStop()
        // needsReload is set after the release, because only a stop that had a player needs
        // onStart to reload it.
        if (vlcPlayer != null) {
            resetPlayer()
            needsReload = true
        }
    }

    override fun onStart() {
        super.onStart()
        val channel = currentChannel
        // Playback resumes only for a channel that was active and still has a pending reload. Once
        // the retry budget is exhausted, it stays stopped.
        if (channel != null && needsReload && playbackActive && !resumeState.exhausted) {
            reloadChannel(channel)
        }
    }

    override fun onDestroyView() {
        // This clears every queued retry, stall check, controls timeout, debounced search and
        // scheduled load. The player is then released before the LibVLC instance it was built on.
        handler.removeCallbacksAndMessages(null)
        eventHandler.removeCallbacksAndMessages(null)
        searchHandler.removeCallbacksAndMessages(null)
        releasePlayer(this)
        libVlc?.release()
        libVlc = null
        exitDialog?.dismiss()
        exitDialog = null
        super.onDestroyView()
    }

    companion object {
        /**
         * This is the attempt limit, the base retry delay that is multiplied by the attempt
         * number, and how long the controls stay visible.
         */
        private const val MAX_ATTEMPTS = 3
        private const val RETRY_DELAY_MS = 1500L
        private const val CONTROLS_TIMEOUT_MS = 5000L

        /**
         * Because it lives in the companion, the retry state is shared by all instances. It also
         * lasts across view and fragment re-creation within the process.
         */
        @JvmField val resumeState = ResumeState()

        /**
         * This is false once the fragment is detached or a newer notifyPlayback has raised
         * playEpoch.
         */
        @JvmStatic
        fun isCurrentEpoch(fragment: LiveTvFragment, epoch: Long): Boolean =
            fragment.isAdded && fragment.playEpoch == epoch

        /** Row to focus on a page: the first or last named row, or the row of the given channel. */
        @JvmStatic
        fun findFocusIndex(channelId: String?, focusFirst: Boolean, focusLast: Boolean, items: List<*>): Int {
            // Items that are not Channel objects are ignored. First and last skip rows with an
            // empty name. The result is -1 when no row qualifies, or when channelId is null or not
            // on the page.
            val channels = items.filterIsInstance<Channel>()
            if (focusLast) return channels.indexOfLast { it.name.isNotEmpty() }
            if (focusFirst) return channels.indexOfFirst { it.name.isNotEmpty() }
            if (channelId == null) return -1
            return channels.indexOfFirst { it.id == channelId }
        }

        /**
         * The stall check is removed even when there is no player. The field is cleared and the
         * listener removed before stop, so events from stopping are not delivered to the listener.
         */
        @JvmStatic
        fun releasePlayer(fragment: LiveTvFragment) {
            fragment.stallCheck?.let { fragment.handler.removeCallbacks(it) }
            fragment.stallCheck = null
            val player = fragment.vlcPlayer ?: return
            fragment.vlcPlayer = null
            player.setEventListener(null)
            player.stop()
            player.media?.release()
            player.release()
            fragment.isPlaying = false
            fragment.playbackStarted = false
        }

        @JvmStatic
        fun startPlayback(fragment: LiveTvFragment, url: String) {
            val ctx = fragment.requireContext()
            // One LibVLC instance is created on first use and reused for later channels, with a
            // network cache of 1500ms.
            val libVlc = fragment.libVlc ?: LibVLC(ctx, arrayListOf("--network-caching=1500")).also { fragment.libVlc = it }
            val player = MediaPlayer(libVlc)
            fragment.videoSurface?.let { surface ->
                player.vlcVout.setVideoView(surface)
                player.vlcVout.attachViews()
            }
            val media = Media(libVlc, Uri.parse(url))
            player.media = media
            // The player keeps its own reference to the media, so the local reference is released
            // right after assignment.
            media.release()
            // The listener captures the session and play epochs of this start, so events from an
            // older player can be told apart.
            player.setEventListener(PlayerEventListener(fragment, fragment.sessionEpoch, fragment.playEpoch, player))
            fragment.vlcPlayer = player
            player.play()
            fragment.isPlaying = true
            fragment.playbackActive = true
            Log.w(fragment.logTag, "livetv_play channel=${fragment.currentChannel?.id}")
            AppLog.log("LiveTvFragment: Playing $url")
            fragment.startStallCheck(player)
        }

        /** Java form of loadChannelPage with default arguments; bit n of mask set = argument n defaulted. */
        @JvmStatic
        fun showChannelPage(fragment: LiveTvFragment, focusFirst: Boolean, focusLast: Boolean, force: Boolean, focusChannelId: String?, mask: Int) {
            // For example, mask 12 sets bits 4 and 8, giving force false and focusChannelId null,
            // while focusFirst and focusLast are taken as passed.
            fragment.loadChannelPage(
                if (mask and 1 != 0) false else focusFirst,
                if (mask and 2 != 0) false else focusLast,
                if (mask and 4 != 0) false else force,
                if (mask and 8 != 0) null else focusChannelId,
            )
        }
    }
}
