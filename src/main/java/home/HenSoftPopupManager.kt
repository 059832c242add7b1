package home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiClient
import app.playback2.OperationResult
import app.playback2.VodGenreCache
import app.channel.ChannelRepository
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.MenuDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.log.AppLog
import app.network.SessionStore
import app.vod.KaraokeRepository
import app.vod.VodRepository
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.ceil

/**
 * Manages the popup panel that appears below nav icons.
 * Loads subcategories on icon focus.
 */
class HenSoftPopupManager(
    private val context: Context,
    private val container: FrameLayout,
    private val anchorView: View,
    private val scope: app.playback2.SessionStore,
    onShown: (() -> Unit)? = null
) {
    var showing = false
    private var categories = listOf<CategoryItem>()
    private var pendingJob: Job? = null
    private var selectedDestination: MenuDestination? = null
    private var rotationOffset = 0
    private var recyclerView: RecyclerView? = null

    private var activeSub: Int = 0

    private var lastScrollTime = 0L

    /**
     * Hold the carousel position across hide(); consumed and cleared when the same destination
     * opens again.
     */
    private var savedRotationOffset: Int? = null
    private var savedActiveSub: Int? = null
    private var savedDestination: MenuDestination? = null

    /**
     * Cached VOD categories paired with the kickSequence at the time
     * they were fetched.
     */
    @Volatile var cachedCategories: Pair<List<CategoryItem>, Long>? = null

    /**
     * Post-failure cooldown timestamp. On a failed or empty VOD fetch we
     * record SystemClock.elapsedRealtime() here so repeated focus on the
     * "Video Club" item within PREFETCH_RETRY_MS doesn't fetch again.
     */
    @Volatile private var lastFetchTime: Long = 0L

    /**
     * The kickSequence value captured when a fetch last produced no
     * categories. Scopes the cooldown to that session: once the counter
     * advances, `isCacheFresh()` returns false even if the cooldown timer
     * hasn't elapsed. Starts at -1 so the cooldown is inactive at first.
     */
    @Volatile private var failedVersion: Long = -1L

    /** Optional callback fired each time the popup becomes visible. */
    private val onShownCallback: (() -> Unit)? = onShown

    /**
     * Set while a VOD fetch runs so that overlapping callers don't start a second request.
     */
    private val fetching = AtomicBoolean(false)

    /**
     * These destinations show only the stand, with no list loaded.
     */
    private val noPopupDestinations = setOf(
        MenuDestination.MY_LISTS,
        MenuDestination.SMART_SUGGESTIONS,
        MenuDestination.RADIO,
        MenuDestination.SETTINGS,
        MenuDestination.AUDIO_CLUB,
        MenuDestination.KARAOKE
    )

    // ── Public entry points ──────────────────────────────────────

    fun onIconFocused(
        destination: MenuDestination,
        lifecycleScope: LifecycleCoroutineScope,
        isFirstFocus: Boolean
    ) {
        // Cancel the previous focus's load so a slow result can't replace the popup of the icon
        // now focused.
        pendingJob?.cancel()

        // hide() must run before the container is cleared, because it saves the position and
        // selection only while showing is still true.
        if (showing) hide()

        // Always place and show the stand
        container.removeAllViews()
        val density = context.resources.displayMetrics.density
        // Build the stand from hs_popup_connector, as wide as the gap between the menu icons.
        val dis = context.resources.displayMetrics
        val screenWidth = dis.widthPixels
        // Icon width is 70/1280 of the screen width. At 1920 px that is 105, giving a stand of
        // (1920 - 210) / 3 = 570 px.
        val menuIconWidth = screenWidth * 70 / 1280
        val standWidth = (screenWidth - menuIconWidth * 2) / 3
        val standHeight = (11 * density).toInt()
        val standView = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(standWidth, standHeight).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            setImageResource(R.drawable.hs_popup_connector)
            scaleType = ImageView.ScaleType.FIT_XY
        }
        container.addView(standView)

        container.visibility = View.VISIBLE
        container.alpha = 1f

        // Don't load data or create a popup list if this destination has no submenu
        if (destination in noPopupDestinations) return

        pendingJob = lifecycleScope.launch {
            // The delay is a suspension point, so moving focus again within 500 ms cancels this
            // job before any data is loaded.
            if (isFirstFocus) delay(500)

            selectedDestination = destination

            val items = loadDestinationItems(destination, lifecycleScope)

            if (items.isNotEmpty()) {
                categories = items
                val count = categories.size               // total items — actual size, not capped
                val maxVisible = 6

                val visibleCount = minOf(maxVisible, count)
                
                // On re-open for the same destination, restore the saved position and selection.
                val restoredOffset = savedRotationOffset
                val restoredActiveSub = savedActiveSub
                // selectedDestination was set just above, so this compares the new destination
                // with the one saved by hide().
                if (selectedDestination == savedDestination && restoredOffset != null) {
                    rotationOffset = restoredOffset

                    
                    // The saved offset is used as is; the mod(count) indexing below keeps it in
                    // range even if the list size changed since it was saved.
                    activeSub = restoredActiveSub ?: (ceil(visibleCount / 2.0).toInt() - 1)
                    savedRotationOffset = null
                    savedActiveSub = null
                    savedDestination = null
                    AppLog.d("HenSoftPopupManager: Restored saved popup state — rotationOffset=$rotationOffset, activeSub=$activeSub")
                } else {
                    activeSub = ceil(visibleCount / 2.0).toInt() - 1
                    // For five or more items this puts categories[0] under the focused slot:
                    // count=10 gives visibleCount=6, activeSub=2, rotationOffset=8, and (8+2) mod
                    // 10 = 0. With three or four items the first item does not land on the focused
                    // slot.
                    rotationOffset = if (count > 2) count - 2 else 0
                }

                // Range is [offset, offset+1, ..., offset+visibleCount-1], wrapping around the list.
                val visibleItems = (0 until visibleCount).map { i ->
                    categories[(rotationOffset + i).mod(count)]
                }

                // Build the popup body programmatically so it can be sized exactly
                // to the stand on all screen sizes.

                val density = context.resources.displayMetrics.density
                val dis2 = context.resources.displayMetrics
                val screenWidth2 = dis2.widthPixels
                val menuIconWidth2 = screenWidth2 * 70 / 1280
                val popupWidth = (screenWidth2 - menuIconWidth2 * 2) / 3   // exact gap between the two menu icons
                val listHeight = (36 * density).toInt()   // height of one row

                // Split the popup body into an upper part and a fixed bottom-corner strip.
                val fullBmp = BitmapFactory.decodeResource(context.resources, R.drawable.hs_popup_body)

                // Height in pixels of the bottom-corner strip
                val cornerStrip = 45
                // If the decoded bitmap is no taller than cornerStrip, the whole image becomes the
                // upper background and no corner strip is added.
                val upperBmp = if (fullBmp != null && fullBmp.height > cornerStrip) {
                    Bitmap.createBitmap(fullBmp, 0, 0, fullBmp.width, fullBmp.height - cornerStrip)
                } else fullBmp

                val cornerBmp = if (fullBmp != null && fullBmp.height > cornerStrip) {
                    Bitmap.createBitmap(fullBmp, 0, fullBmp.height - cornerStrip, fullBmp.width, cornerStrip)
                } else null

                // Container: vertical LinearLayout - upper part (with the list) + bottom corners strip
                val popupContainer = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    clipChildren = false
                    clipToPadding = false
                }

                // Upper part: body background with the list inside
                val upperPart = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    upperBmp?.let { background = BitmapDrawable(context.resources, it) }
                    val pad = (8 * density).toInt()
                    // Keep the top for title height
                    setPadding(pad, (24 * density).toInt(), pad, pad)
                    clipChildren = false
                    clipToPadding = false
                }

                // Create a list with fixed height and attach it to the upper part
                val listView = RecyclerView(context).apply {
                    // One 36dp row per visible item: six rows at density 2 gives 432 px.
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        listHeight * minOf(maxVisible, visibleCount)
                    )
                    layoutManager = LinearLayoutManager(context)
                    adapter = CategoryAdapter().apply {
                        // The adapter holds only the visible slice; rotation replaces this slice
                        // rather than scrolling the list.
                        categories = visibleItems
                        notifyDataSetChanged()
                        setSelectedIndex(activeSub)
                    }
                    overScrollMode = View.OVER_SCROLL_NEVER
                    // The list doesn't take focus; the focused slot is drawn through
                    // setSelectedIndex while focus stays with the nav icon.
                    isFocusable = false
                    isNestedScrollingEnabled = false
                    // Also disable child clipping in the RecyclerView
                    clipChildren = false
                    clipToPadding = false
                }
                recyclerView = listView
                upperPart.addView(listView)
                popupContainer.addView(upperPart)

                // Lower corners strip: holds the bottom rounded corners 
                cornerBmp?.let { bmp ->
                    val strip = View(context).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            (38 * density).toInt()
                        )
                        background = BitmapDrawable(context.resources, bmp)
                    }
                    popupContainer.addView(strip)
                }

                val layoutParams = FrameLayout.LayoutParams(popupWidth, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
                popupContainer.layoutParams = layoutParams

                // The stand has normally already made the container fully visible. In that case
                // the body is swapped in without a fade; otherwise it fades in over 200 ms.
                val wasVisible = container.visibility == View.VISIBLE && container.alpha == 1f
                container.removeAllViews()
                container.addView(popupContainer)
                container.visibility = View.VISIBLE
                if (wasVisible) {
                    container.alpha = 1f
                } else {
                    container.alpha = 0f
                    container.animate().alpha(1f).setDuration(200).start()
                }

                showing = true
                lastScrollTime = 0L
                // The anchor's contentDescription tracks the item under the focused slot;
                // rotateCarousel updates it as well.
                anchorView.contentDescription = categories[(rotationOffset + activeSub).mod(count)].title
                onShownCallback?.invoke()
                AppLog.d("HenSoftPopupManager: Showing popup for $selectedDestination with ${items.size} categories (window=$visibleCount, activeSub=$activeSub)")
            }
        }
    }

    fun hide() {
        pendingJob?.cancel()
        pendingJob = null

        // Save position and selection before clearing state so they can be
        // restored when the user focuses the same nav icon again.
        if (showing && categories.isNotEmpty()) {
            savedRotationOffset = rotationOffset
            savedActiveSub = activeSub
            savedDestination = selectedDestination
        }

        container.animate().cancel()
        container.alpha = 0f
        container.visibility = View.GONE
        container.removeAllViews()
        showing = false
        recyclerView = null
        selectedDestination = null
        categories = emptyList()
        rotationOffset = 0
        activeSub = 0
        lastScrollTime = 0L
        pendingJob?.cancel()
        pendingJob = null
        // Clear the anchor's contentDescription
        anchorView.contentDescription = null
    }

    // ── Private helpers ──────────────────────────────────────────

    private suspend fun loadDestinationItems(
        destination: MenuDestination,
        lifecycleScope: CoroutineScope
    ): List<CategoryItem> {
        return when (destination) {
            MenuDestination.LIVE_TV -> {
                val cachedGenres = ChannelRepository.cachedGenreList
                // LIVE_TV always yields at least the synthetic "All" entry, so its popup shows
                // even when the genre cache is empty and the fetch fails.
                val genres = if (!cachedGenres.isNullOrEmpty()) {
                    cachedGenres
                } else {
                    AppLog.w("HenSoftPopupManager: TV genre cache null or empty, fetching from API")
                    ChannelRepository(scope).fetchGenres().getOrNull()
                }
                val cats = genres?.map { CategoryItem(it.id, it.title) } ?: emptyList()

                // Append Favorites (when any channel is a favorite) and All after the genres.
                val favoriteIds = context.getSharedPreferences("channel_favorites", Context.MODE_PRIVATE)
                    .getStringSet("favorite_channel_ids", emptySet()) ?: emptySet()
                val syntheticTail = buildList {
                    if (favoriteIds.isNotEmpty())
                        add(CategoryItem("favorites", "⭐ Favorites"))
                    add(CategoryItem("all", "All"))
                }
                cats + syntheticTail
            }
            MenuDestination.VIDEO_CLUB -> {
                val cached = cachedCategories?.first
                if (!cached.isNullOrEmpty()) {
                    // Serve the cache; refresh it in the background when it was
                    // fetched under another session and no cooldown is active.
                    val cachedPair = cachedCategories
                    // A background refresh only updates cachedCategories; the list already
                    // returned is shown, and the new one appears on the next focus.
                    if ((cachedPair == null || cachedPair.second != SessionStore.kickSequence.get()) && !isCacheFresh()) {
                        lifecycleScope.launch(Dispatchers.IO) { fetchVodCategories() }
                    }
                    cached
                } else {
                    // Post-failure cooldown: skip the re-fetch while it is active.
                    if (isCacheFresh()) emptyList() else fetchVodCategories()
                }
            }
            MenuDestination.KARAOKE -> {
                KaraokeRepository.cachedAbcItems
                    ?.filter { it.id != "*" }
                    ?.map { CategoryItem(it.id, it.title) }
                    ?: emptyList()
            }
            else -> emptyList()
        }
    }

    /**
     * Fetch the VOD categories. A non-empty result is cached in
     * [cachedCategories] with the kickSequence captured before the fetch;
     * an empty or failed result writes [lastFetchTime] and [failedVersion]
     * so [isCacheFresh] suppresses repeat fetches for [PREFETCH_RETRY_MS].
     */
    suspend fun fetchVodCategories(): List<CategoryItem> {
        // Coalesce concurrent callers
        if (!fetching.compareAndSet(false, true)) {
            return cachedCategories?.first ?: emptyList()
        }
        try {
            // Snapshot kickSequence before the fetch so the result is cached
            // under the session that requested it.
            val sessionVersion = SessionStore.kickSequence.get()
            return when (val result = VodRepository(scope).getVodCategories()) {
                is OperationResult.Success -> {
                    val categories = result.data.map { CategoryItem(it.id, it.title) }
                    if (categories.isNotEmpty()) {
                        // Cache the list paired with the session that produced it.
                        cachedCategories = categories to sessionVersion
                    } else {
                        // Do not cache an empty list; start the cooldown for this session.
                        lastFetchTime = SystemClock.elapsedRealtime()
                        failedVersion = sessionVersion
                    }
                    categories
                }
                else -> { result as OperationResult.Failure<*>
                    // Same cooldown as the empty-list case above.
                    lastFetchTime = SystemClock.elapsedRealtime()
                    failedVersion = sessionVersion
                    Log.w("VideoClubPopup", "getVodCategories failed; popup will be hidden. " +
                        "cause=${result.exception.javaClass.simpleName}: ${result.exception.message}")
                    emptyList()
                }
            }
        } finally {
            // Release fetch lock on every path so exceptions don't hang the popup.
            fetching.set(false)
        }
    }

    /** Warms the shared all-categories VOD genre cache when activation left it empty. */
    suspend fun preloadVodGenres() {
        if (VodGenreCache.genresByKey.containsKey("__ALL_CATEGORIES__")) return
        val result = VodRepository(scope).getVodGenresForCategoryAlias(null)
        if (result is OperationResult.Success && result.data.isNotEmpty()) {
            VodGenreCache.genresByKey["__ALL_CATEGORIES__"] = result.data
        }
    }

    fun isCacheFresh(): Boolean {
        // True only while both hold: less than PREFETCH_RETRY_MS since the last failure, and the
        // same kickSequence. Example: failure at 100000 ms, focus at 120000 ms gives true, and at
        // 131000 ms gives false.
        return SystemClock.elapsedRealtime() - lastFetchTime < PREFETCH_RETRY_MS &&
            SessionStore.kickSequence.get() == failedVersion
    }

    /**
     * Rotate the carousel window by [delta] positions.
     * The focused sub-item (activeSub) stays fixed; only the visible
     * window shifts through the wrapping list.
     */
    fun rotateCarousel(delta: Int) {
        if (!showing || categories.isEmpty()) return
        val now = System.currentTimeMillis()
        // Rotations arriving within SCROLL_COOLDOWN_MS of the previous one are dropped, in both
        // directions.
        if (now - lastScrollTime < SCROLL_COOLDOWN_MS) return
        lastScrollTime = now
        // mod keeps the offset in [0, count) for negative deltas: count=10, offset 0, delta -1
        // gives 9.
        rotationOffset = (rotationOffset + delta).mod(categories.size)
        val count = categories.size
        if (count == 0) return
        val maxVisible = 6

        val visibleCount = minOf(maxVisible, count)
        val visibleItems = (0 until visibleCount).map { i ->
            categories[(rotationOffset + i).mod(count)]
        }
        recyclerView?.adapter?.let {
            (it as? CategoryAdapter)?.apply {
                categories = visibleItems
                notifyDataSetChanged()
                setSelectedIndex(activeSub)
                anchorView.contentDescription = this@HenSoftPopupManager.categories[(rotationOffset + activeSub).mod(count)].title
            }
        }
    }

    /** The CategoryItem currently under the focused sub-item slot. */
    fun getCurrentItem(): CategoryItem? {
        if (!showing || categories.isEmpty()) return null
        val count = categories.size
        // Six must match maxVisible in onIconFocused and rotateCarousel, or the focused slot and
        // the visible window disagree.
        val window = minOf(6, count)
        // The focused slot is always at index activeSub within the fixed window;
        // if activeSub is outside the window return null so no stale item is selected.
        return if (activeSub in 0 until window)
            categories[(rotationOffset + activeSub).mod(count)]
        else
            null
    }

    companion object {
        /** Cooldown between VOD fetch attempts after a failed/empty result. */
        private const val PREFETCH_RETRY_MS = 30_000L

        /** Minimum ms between carousel advances — single source of truth for both directions. */
        private const val SCROLL_COOLDOWN_MS = 80L

        /** Loads the popup items of [destination] for [manager] (see the member loadDestinationItems). */
        @JvmStatic
        suspend fun loadDestinationItems(
            manager: HenSoftPopupManager,
            destination: MenuDestination,
            lifecycleScope: CoroutineScope
        ): List<CategoryItem> = manager.loadDestinationItems(destination, lifecycleScope)
    }
}
