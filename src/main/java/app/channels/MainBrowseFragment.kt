package app.channels

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.channel.ChannelRepository
import app.details.ItemClickListener
import app.log.AppLog
import app.playback2.ImageUrls
import app.playback2.SessionStore
import app.vod.VodRepository
import app.vod.ui.ViewModelFactory
import app.vod.ui.VodDetailsLoad
import app.vod.ui.VodViewModel
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.Channel
import com.elrenix.tvplayer.data.models.ChannelGenre
import com.elrenix.tvplayer.data.models.ContentItem
import com.elrenix.tvplayer.data.models.ContentType
import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.ui.playback.PlaybackActivity
import kotlinx.coroutines.launch

/**
 * Main browse screen hosted by MainActivity: a main menu row, the live TV rows (one per genre) and
 * the video club rows (one per VOD category, filled one category after the other). A channel card
 * plays the channel, a film card plays the film, a series card opens DetailsActivity. The row
 * callbacks of this package (the *Handler classes, ItemHandlerRef*, BackPressedCallback) drive it.
 */
class MainBrowseFragment : BrowseSupportFragment() {

    /** What the rows show; BackPressedCallback relies on this declaration order. */
    enum class BrowseMode { MAIN_MENU, TV_CATEGORIES, VOD_CATEGORIES }

    @JvmField var mode = BrowseMode.MAIN_MENU

    /** Start mode of a host that opened the TV or VOD rows directly; back from them then leaves the activity. */
    @JvmField var homeHost: String? = null

    /** Title of the channel whose link is being fetched. */
    @JvmField var channelName: String? = null

    lateinit var channelViewModel: ChannelViewModel
    lateinit var vodViewModel: VodViewModel

    /** Film whose playback link is being fetched. */
    @JvmField var pendingVodItem: ContentItem? = null

    /** True while the items of one VOD category are loading. */
    @JvmField var isLoadingVod = false

    /** Card adapter of each VOD category row, by category id. */
    @JvmField val categoryRows = LinkedHashMap<String, ArrayObjectAdapter>()

    private val rowsAdapter = ArrayObjectAdapter(ListRowPresenter())

    /** VOD categories whose items are still to be loaded, in row order. */
    private val categoryQueue = ArrayDeque<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        headersState = HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = false
        brandColor = ContextCompat.getColor(requireContext(), R.color.showbox_blue)
        adapter = rowsAdapter
        onItemViewClickedListener = ItemClickListener(this, 1)
        homeHost = arguments?.getString("arg_start_mode")?.takeIf { it == "mode_video_club" }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = requireContext()
        channelViewModel = ViewModelProvider(this, ChannelViewModelFactory(ChannelRepository(SessionStore(ctx))))
            .get(ChannelViewModel::class.java)
        vodViewModel = ViewModelProvider(this, ViewModelFactory(VodRepository(SessionStore(ctx))))
            .get(VodViewModel::class.java)

        val owner = viewLifecycleOwner
        channelViewModel.genres.observe(owner, FunctionObserver(GenresLoadedHandler(this)))
        channelViewModel.channels.observe(owner, FunctionObserver(ChannelsLoadedHandler(this)))
        channelViewModel.selectedCategory.observe(owner, FunctionObserver(ChannelErrorHandler.INSTANCE))
        channelViewModel.playbackUrl.observe(owner, FunctionObserver(PlaybackUrlHandler(this)))
        vodViewModel.categories.observe(owner, FunctionObserver(VodCategoriesHandler(this)))
        vodViewModel.items.observe(owner, FunctionObserver(VodItemsHandler(this)))
        vodViewModel.error.observe(owner, FunctionObserver(VodErrorHandler(this)))
        vodViewModel.selectedItem.observe(owner, FunctionObserver(VodDetailsHandler(this)))
        vodViewModel.playbackUrl.observe(owner, FunctionObserver(VodPlaybackUrlHandler(this)))
        requireActivity().onBackPressedDispatcher.addCallback(owner, BackPressedCallback(this))

        AppLog.log("MainBrowseFragment: start mode $homeHost")
        when (homeHost) {
            "mode_video_club" -> showVodCategories()
            else -> showMainMenu()
        }
    }

    fun showMainMenu() {
        mode = BrowseMode.MAIN_MENU
        title = getString(R.string.app_name)
        val cards = ArrayObjectAdapter(cardPresenter(ItemHandlerRefD(1, this, MainBrowseFragment::class.java, "onItemClicked", ON_ITEM_CLICKED, 0)))
        cards.add(ContentItem("menu_tv", getString(R.string.main_browse_live_tv), getString(R.string.main_browse_live_tv_hint), "", ContentType.MENU_TV))
        cards.add(ContentItem("menu_vod", getString(R.string.main_browse_video_club), getString(R.string.main_browse_video_club_hint), "", ContentType.MENU_VOD))
        rowsAdapter.setItems(listOf(ListRow(HeaderItem(0, getString(R.string.main_browse_menu)), cards)), null)
    }

    /** Draws one row per channel genre; loads genres and channels first when they are not there yet. */
    fun showTvCategories() {
        mode = BrowseMode.TV_CATEGORIES
        title = getString(R.string.main_browse_live_tv)
        val vm = channelViewModel
        @Suppress("UNCHECKED_CAST")
        val genres = vm.genres.value as List<ChannelGenre>?
        @Suppress("UNCHECKED_CAST")
        val groups = vm.channels.value as Map<String, List<Channel>>?
        if ((genres == null || groups == null) && vm.loadJob?.isActive != true) {
            vm.loadJob = vm.viewModelScope.launch {
                if (vm.genres.value == null) LoadGenresCoroutine(vm)
                if (vm.channels.value == null) LoadGroupedChannelsCoroutine(vm)
            }
        }
        val rows = ArrayList<ListRow>()
        if (genres != null && groups != null) {
            val presenter = cardPresenter(ItemHandlerRefE(1, this, MainBrowseFragment::class.java, "onItemClicked", ON_ITEM_CLICKED, 0))
            for (genre in genres) {
                val channels = groups[genre.id].orEmpty()
                if (channels.isEmpty()) continue
                val cards = ArrayObjectAdapter(presenter)
                cards.addAll(0, channels.map { ContentItem(it.id, it.name, it.number.toString(), ImageUrls.resolveImageUrl(it.logo).orEmpty(), ContentType.TV_CHANNEL, it) })
                rows.add(ListRow(HeaderItem(rows.size.toLong(), genre.title), cards))
            }
        }
        rowsAdapter.setItems(rows, null)
    }

    /** Draws one row per VOD category and starts filling the rows that are still empty. */
    fun showVodCategories() {
        mode = BrowseMode.VOD_CATEGORIES
        title = getString(R.string.main_browse_video_club)
        val categories = vodViewModel.categories.value
        if (categories.isNullOrEmpty()) {
            vodViewModel.loadCategories(false)
            rowsAdapter.clear()
            return
        }
        val presenter = cardPresenter(ItemHandlerRefF(1, this, MainBrowseFragment::class.java, "onItemClicked", ON_ITEM_CLICKED, 0))
        val rows = LinkedHashMap<String, ArrayObjectAdapter>()
        for (category in categories) {
            rows[category.id] = categoryRows[category.id] ?: ArrayObjectAdapter(presenter)
        }
        categoryRows.clear()
        categoryRows.putAll(rows)
        categoryQueue.clear()
        categoryRows.filterValues { it.size() == 0 }.keys.forEach { categoryQueue.addLast(it) }
        // An item load left behind when this mode was last left never came back here.
        isLoadingVod = false
        refreshRows()
    }

    /** Redraws the VOD rows, then loads the next category still to fill. */
    fun refreshRows() {
        if (mode != BrowseMode.VOD_CATEGORIES) return
        val titles = vodViewModel.categories.value.orEmpty().associate { it.id to it.title }
        rowsAdapter.setItems(categoryRows.entries.mapIndexed { i, (id, cards) -> ListRow(HeaderItem(i.toLong(), titles[id] ?: id), cards) }, SAME_ROW)
        if (!isLoadingVod) {
            val next = categoryQueue.removeFirstOrNull() ?: return
            isLoadingVod = true
            vodViewModel.loadVodPage(categoryId = next)
        }
    }

    fun onItemClicked(item: ContentItem) {
        AppLog.log("MainBrowseFragment: open ${item.type} '${item.name}'")
        when (item.type) {
            ContentType.MENU_TV -> showTvCategories()
            ContentType.MENU_VOD -> showVodCategories()
            ContentType.TV_CHANNEL -> {
                val channel = item.data as? Channel ?: return
                channelName = channel.name
                val vm = channelViewModel
                vm.viewModelScope.launch { GetPlaybackLinkCoroutine(vm, channel.cmd) }
            }
            ContentType.MOVIE, ContentType.SERIES -> {
                val vodItem = item.data as? VodItem ?: return
                val vm = vodViewModel
                if (item.type == ContentType.MOVIE && vodItem.streamCmd.isNotBlank()) {
                    pendingVodItem = item
                    vm.loadStreamUrl(vodItem.streamCmd, null)
                } else {
                    vm.viewModelScope.launch { VodDetailsLoad(vm, vodItem.id)() }
                }
            }
            else -> Unit
        }
    }

    fun startPlayback(url: String, title: String?) {
        AppLog.log("MainBrowseFragment: play '$title'")
        // A film (the pending item) is played under its id, so its position is saved and resumed,
        // with the subtitle files that its link gave.
        val subtitles = pendingVodItem?.let { vodViewModel.subtitles.value }.orEmpty()
        startActivity(PlaybackActivity.PlaybackIntents.createIntent(requireContext(), url, title.orEmpty(), subtitleFiles = subtitles, vodId = pendingVodItem?.id.orEmpty()))
    }

    @Suppress("UNCHECKED_CAST")
    private fun cardPresenter(onItemClick: Function1<*, *>) = CardPresenter(onItemClick as (ContentItem) -> Unit)

    companion object {
        const val DEFAULT_INDEX = 0

        private const val ON_ITEM_CLICKED = "onItemClicked(Lcom/elrenix/tvplayer/data/models/ContentItem;)V"

        /** A redraw keeps the rows whose card adapter is unchanged, so focus stays where it is. */
        private val SAME_ROW = object : DiffCallback<ListRow>() {
            override fun areItemsTheSame(oldItem: ListRow, newItem: ListRow) = oldItem.adapter === newItem.adapter
            override fun areContentsTheSame(oldItem: ListRow, newItem: ListRow) = oldItem.headerItem.name == newItem.headerItem.name
        }

        /** Fills the row of a VOD category with its films and series. */
        @JvmStatic
        fun populateCategory(fragment: MainBrowseFragment, categoryId: String, items: List<VodItem>) {
            val cards = fragment.categoryRows[categoryId] ?: return
            cards.clear()
            cards.addAll(0, items.map {
                ContentItem(
                    it.id, it.name, it.year, ImageUrls.resolveImageUrl(it.poster ?: it.screenshotUri).orEmpty(),
                    if (it.isSeries) ContentType.SERIES else ContentType.MOVIE, it,
                )
            })
        }
    }
}
