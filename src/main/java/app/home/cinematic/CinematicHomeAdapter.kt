/*
 * Feeds a vertical Leanback grid of browse rows, turning each BrowseRow into a hero, a horizontal
 * poster rail, a spotlight rail or a footer view. Rails and spotlights remember their horizontal
 * selection per row id in scrollPositions. That map is written on rebind, recycle and selection,
 * and read back on the next bind. On a spotlight, a selection fills the panel text through
 * bindItemText, then tries the server backdrop in bindPoster (memory cache first, then network)
 * and falls back to a blurred poster in bindBackdrop; server failures are recorded in failedVodIds
 * so later binds skip the server. prefetchImages warms the same Coil cache keys ahead of
 * scrolling, and tracked requests are disposed on detach and recycle.
 */
package app.home.cinematic

import android.app.ActivityManager
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.activation.ClickDispatcher3
import app.activation.SwitchClickListener
import app.callback.CommitRunnable
import app.dispatch.PostRunnable
import app.dispatch.RetryRunnable
import app.mylists.FavoritesAdapter
import app.portal.ScreenClickListener
import app.scroll.ScrollJob
import app.vod.BackdropRepository
import coil.Coil
import coil.ImageLoader
import coil.memory.MemoryCache
import coil.request.Disposable
import coil.request.ImageRequest
import coil.size.Scale
import coil.target.Target
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.CinMeta
import com.elrenix.tvplayer.data.models.FavoriteItem

/**
 * onBackdropLoad receives a row's genreId and onPosterLoad its categoryId while the row is
 * UNLOADED. onPrefetch receives a row id. descriptionLookup patches blank descriptions by vodId,
 * and onItemInfo is called for an item whose description is still empty.
 */
class CinematicHomeAdapter(
    private val heroBinder: HeroBinder,
    private val onItemClick: (BrowseRow, FavoriteItem) -> Unit,
    private val onBackdropLoad: (String) -> Unit,
    private val onPosterLoad: (String) -> Unit,
    private val onPrefetch: (String) -> Unit,
    private val descriptionLookup: (String) -> String?,
    private val onItemInfo: (FavoriteItem) -> Unit
) : ListAdapter<BrowseRow, RecyclerView.ViewHolder>(RowDiffCallback()) {

    companion object {
        /**
         * First-card index, used as the fallback selection and as the saved value that
         * bindFirstItem requires.
         */
        private const val DEFAULT_POS = 0
        /**
         * Marker compared by identity. A partial bind whose payloads contain it takes the
         * spotlight text-only path in the three-argument onBindViewHolder instead of a full
         * rebind.
         */
        private val PAYLOAD_FOCUS = Any()

        /** Resolve metadata, falling back to the looked-up description when the bound one is blank. */
        private fun CinematicHomeAdapter.resolveMeta(vodId: String): CinMeta? {
            val bound = metaCache[vodId]
            // A bound entry with a null or blank description is patched from descriptionLookup.
            // Example: bound description "" and lookup " Plot " give a copy with "Plot"; with no
            // bound entry the result is a CinMeta holding only that description. A lookup that is
            // null or blank after trimming returns the bound value unchanged, which may be null.
            if (bound?.description.isNullOrBlank()) {
                val cached = descriptionLookup(vodId)?.trim()?.takeIf { it.isNotEmpty() }
                if (cached != null) {
                    return bound?.copy(description = cached)
                        ?: CinMeta(description = cached)
                }
            }
            return bound
        }
    }

    /**
     * Separate pools, so rail grids and spotlight grids only recycle card views among their own
     * kind; each holder's grid attaches to one of them in its init.
     */
    private val railPool = RecyclerView.RecycledViewPool()
    private val spotPool = RecyclerView.RecycledViewPool()
    /**
     * Row id to the selected horizontal index. Rails write it on rebind and recycle, spotlights on
     * every selection. A recycled spotlight resets its entry to 0, the value bindFirstItem
     * requires.
     */
    @JvmField val scrollPositions = HashMap<String, Int>()
    /**
     * Registered on the outer grid only while attached; selectRow also invokes it directly.
     */
    private val selectionListener = LaneSelectionListener(this)
    /**
     * Set only when attached to a BaseGridView. While it is null, prefetchImages and selectRow
     * return at once, and scheduleBind treats the outer list as not idle.
     */
    var recyclerView: BaseGridView? = null
        private set
    /**
     * vodId to enriched metadata, read through resolveMeta for panel text and card descriptions.
     * Assigning a new map does not rebind anything by itself.
     */
    var metaCache: Map<String, CinMeta> = emptyMap()
    /**
     * Only cleared on detach; nothing else here reads or writes it.
     */
    var focusedVodId: String? = null
    // vodId → whether the server backdrop is available; gates backdrop loads.
    var posterLoaded: Map<String, Boolean> = emptyMap()
    /**
     * vodIds whose server backdrop request failed. Entries are added in bindPoster's onError and
     * checked alongside posterLoaded; nothing here removes them, so such an item keeps using the
     * blurred poster.
     */
    val failedVodIds = HashSet<String>()
    // Rows whose prefetch has already been issued.
    val prefetchedRails = HashSet<String>()
    // Outstanding prefetch requests.
    private val pendingRequests = ArrayList<Disposable>()

    /**
     * Handles the types from getItemViewType: 0 hero, 1 rail, 3 spotlight; 2 and any other value
     * inflate the footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> { // HERO
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_cinematic_hero, parent, false)
                // Before the parent is measured its height is 0, so the display height is used
                // instead.
                val screenHeight = parent.height.takeIf { it > 0 }
                    ?: parent.resources.displayMetrics.heightPixels
                // Leave a 48dp peek of the next row below the hero.
                val peekPx = (48 * parent.resources.displayMetrics.density).toInt()
                // Example: a 1080px parent at density 2.0 gives a 96px peek and a 984px hero.
                view.layoutParams.height = screenHeight - peekPx
                HeroHolder(view)
            }
            1 -> { // RAIL
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_cinematic_rail, parent, false)
                RailHolder(view)
            }
            3 -> { // SPOTLIGHT
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_cinematic_spotlight_rail, parent, false)
                SpotlightHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_cinematic_footer, parent, false)
                FooterHolder(view)
            }
        }
    }

    /**
     * Full bind. Rails and spotlights restore their saved horizontal position and fire the lazy
     * load callbacks. Focus-only updates go through the payload overload.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeroHolder -> {
                // Points the shared binder at this holder and clears currentId before bind() runs
                // at the end of this branch. onViewRecycled undoes both, but only if the binder
                // still points here.
                heroBinder.holder = holder
                heroBinder.currentId = null
                val itemView = holder.itemView
                val playButton = itemView.findViewById<Button>(R.id.hero_play_button)
                val infoButton = itemView.findViewById<Button>(R.id.hero_info_button)
                val pauseButton = itemView.findViewById<Button>(R.id.hero_pause_button)
                // setOnClickListener replaces the previous listener, so rebinding never stacks
                // click handlers.
                playButton.setOnClickListener(ClickDispatcher3(4, heroBinder))
                infoButton.setOnClickListener(SwitchClickListener(3, heroBinder))
                pauseButton.setOnClickListener(ScreenClickListener(1, heroBinder))
                // -1 means no up target. Otherwise boundIndex is used as the view id that focus
                // moves to from Play and Info; Pause gets no up target.
                if (heroBinder.boundIndex != -1) {
                    playButton.nextFocusUpId = heroBinder.boundIndex
                    infoButton.nextFocusUpId = heroBinder.boundIndex
                }
                // Down from each hero button leads to the spotlight poster track; Info and Pause
                // are linked to each other horizontally.
                playButton.nextFocusDownId = R.id.spot_track
                infoButton.nextFocusDownId = R.id.spot_track
                infoButton.nextFocusRightId = R.id.hero_pause_button
                pauseButton.nextFocusLeftId = R.id.hero_info_button
                pauseButton.nextFocusDownId = R.id.spot_track
                val backdrop = holder.itemView.findViewById<ImageView>(R.id.hero_backdrop_real)
                // Slightly boost saturation and darken the RGB channels of the backdrop.
                val matrix = ColorMatrix()
                // Saturation applies first, then the 0.8 channel scale. A gray pixel is unaffected
                // by saturation, so 200 becomes 160; alpha passes through unchanged.
                matrix.setSaturation(1.08f)
                matrix.postConcat(ColorMatrix(floatArrayOf(
                    0.8f, 0f, 0f, 0f, 0f,
                    0f, 0.8f, 0f, 0f, 0f,
                    0f, 0f, 0.8f, 0f, 0f,
                    0f, 0f, 0f, 1f, 0f
                )))
                backdrop.colorFilter = ColorMatrixColorFilter(matrix)
                // The tag marks the view, so the layout listener is added once per view, while the
                // color filter is reapplied on every bind.
                if (backdrop.tag == null) {
                    backdrop.tag = "matrix-wired"
                    backdrop.addOnLayoutChangeListener(ImageLayoutListener(heroBinder))
                }
                HeroBinder.applyCropMatrix(backdrop)
                heroBinder.bind()
            }
            is RailHolder -> {
                val row = getItem(position)
                val prevRow = holder.row
                // Save the previous row's scroll position before rebinding a different row.
                if (prevRow != null && prevRow.id != row.id) {
                    scrollPositions[prevRow.id] = holder.posterGrid.selectedPosition
                }
                // Assigned before submitList, so poster clicks, which read row at click time,
                // report the new row.
                holder.row = row
                holder.titleView.text = row.title
                holder.titleView.typeface = FontLoader.getBoldTypeface(holder.titleView.context, row.title)
                holder.posterAdapter.progressProvider = row.progressByVodId?.let { VodIdToIndexLookup(it) as (String) -> Int? }
                val items = row.items
                holder.posterAdapter.submitList(items)
                // A missing entry counts as 0. A saved index outside the new list falls back to
                // the first card, e.g. a saved 9 with 5 items selects 0. An empty list leaves the
                // selection untouched.
                val savedPos = scrollPositions[row.id] ?: 0
                if (savedPos in 0..items.lastIndex) {
                    // The selection is only written when it differs from the current one.
                    if (holder.posterGrid.selectedPosition != savedPos) {
                        holder.posterGrid.selectedPosition = savedPos
                    }
                } else if (items.isNotEmpty()) {
                    if (holder.posterGrid.selectedPosition != DEFAULT_POS) {
                        holder.posterGrid.selectedPosition = DEFAULT_POS
                    }
                }
                // Posted so the snap runs after the grid has laid out the new cards; true snaps
                // toward the right.
                holder.posterGrid.post { holder.snapToCard(true) }
                // Trigger lazy backdrop load on first bind for a rail row.
                if (row.type == BrowseRow.Type.RAIL && row.loadState == BrowseRow.LoadState.UNLOADED) {
                    // These callbacks fire on every bind while loadState stays UNLOADED. They are
                    // skipped for rows without a genreId or categoryId.
                    row.genreId?.let { onBackdropLoad(it) }
                }
                // Trigger lazy poster load on first bind for a rail row.
                if (row.type == BrowseRow.Type.RAIL && row.loadState == BrowseRow.LoadState.UNLOADED) {
                    row.categoryId?.let { onPosterLoad(it) }
                }
            }
            is SpotlightHolder -> {
                val row = getItem(position)
                val items = row.items
                // Same row with the same list: keep the in-flight state.
                val sameRow = holder.currentRow?.id == row.id && holder.posterAdapter.currentList == items
                // The selection listener, the click lambda and the image targets all read
                // currentRow, so it is switched before any of them can run for the new row.
                holder.currentRow = row
                holder.titleView.text = row.title
                holder.titleView.typeface = FontLoader.getBoldTypeface(holder.titleView.context, row.title)
                holder.posterAdapter.progressProvider =
                    row.progressByVodId?.let { VodIdToIndexFallbackLookup(it) as (String) -> Int? }
                if (!sameRow) {
                    // Reset on row swap so a slow fetch can't show the previous row's art.
                    holder.imageRequest?.dispose()
                    holder.pendingVodId = null
                    holder.imageJob?.cancel()
                    holder.imageJob = null
                    holder.posterAdapter.resetCards(false)
                }
                // An empty row uses -1 for "no focused card". Otherwise the saved index is
                // clamped, e.g. a saved 12 with 8 items becomes 7.
                val savedPos = if (items.isEmpty()) -1
                    else (scrollPositions[row.id] ?: DEFAULT_POS).coerceIn(0, items.lastIndex)
                holder.posterAdapter.focusedPosition = savedPos
                // pinnedPosition is set only when all of these hold: the row was swapped, the
                // adapter still holds cards, the track is not focused and no layout pass is
                // running. Here itemCount still reflects the list from before this bind's
                // submitList.
                if (!sameRow && holder.posterAdapter.itemCount > 0 && !holder.posterGrid.hasFocus() && !holder.posterGrid.isComputingLayout) {
                    holder.posterAdapter.pinnedPosition = savedPos
                }
                // The commit callback runs once the list diff has been applied, and receives this
                // holder and the row.
                holder.posterAdapter.submitList(items, CommitRunnable(holder, 7, row))
                // An empty row blanks all three panel texts. Otherwise the saved card is selected
                // and its title, meta and description are shown.
                if (items.isEmpty()) {
                    holder.spotTitleView.text = ""
                    holder.metaView.text = ""
                    holder.descView.text = ""
                } else {
                    if (holder.posterGrid.selectedPosition != savedPos) {
                        holder.posterGrid.selectedPosition = savedPos
                    }
                    holder.bindItemText(items[savedPos])
                }
                // Unlike rails, spotlights fire the lazy loads without checking row.type.
                if (row.loadState == BrowseRow.LoadState.UNLOADED) {
                    row.genreId?.let { onBackdropLoad(it) }
                }
                if (row.loadState == BrowseRow.LoadState.UNLOADED) {
                    row.categoryId?.let { onPosterLoad(it) }
                }
                // Runs on every spotlight bind that has items. prefetchImages, by contrast,
                // reports each rail only once through prefetchedRails.
                if (items.isNotEmpty()) onPrefetch(row.id)
            }
            is FooterHolder -> {
                holder.versionView.text = "v3.40.1"
            }
        }
    }

    /**
     * Partial bind. Only a spotlight with PAYLOAD_FOCUS among its payloads takes the short path;
     * every other case runs the full bind through super.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.contains(PAYLOAD_FOCUS) && holder is SpotlightHolder) {
            // Text-only rebind of the spotlight panel for the grid's current selection.
            val row = holder.currentRow ?: return
            val items = row.items
            if (items.isEmpty()) return
            // Uses the grid's current selection clamped to the list, e.g. a selection of 10 in a
            // 6-item row binds item 5.
            val matchIdx = holder.posterGrid.selectedPosition.coerceIn(0, items.lastIndex)
            val item = items[matchIdx]
            holder.bindItemText(item)
            val card = holder.posterAdapter.findCardHolder(matchIdx)
            if (card != null) {
                card.bindDescription(item, resolveMeta(item.vodId), matchIdx, items.size)
                // The announcement is made only when the card itself holds focus, so the updated
                // description is read out.
                if (card.itemView.isFocused) {
                    card.itemView.announceForAccessibility(card.itemView.contentDescription)
                }
            }
            // Re-arm the backdrop when the previous request is gone or was for another item.
            val req = holder.imageRequest
            // Example: with pendingVodId "A" and the selection moved to "B", the backdrop is
            // rebound. An active request for the same item is left running.
            val needsRebind = req == null || req.isDisposed || holder.pendingVodId != item.vodId
            if (needsRebind) {
                holder.bindPoster(matchIdx, animated = true)
            }
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * The type checks run before the style check, so a HERO or FOOTER row never becomes a
     * spotlight. Any other row with SPOTLIGHT style is 3, and the rest are rails (1).
     */
    override fun getItemViewType(position: Int): Int {
        val row = getItem(position)
        return when {
            row.type == BrowseRow.Type.HERO -> 0
            row.type == BrowseRow.Type.FOOTER -> 2
            row.style == BrowseRow.Style.SPOTLIGHT -> 3
            else -> 1
        }
    }

    /** Prefetch posters and the first item's backdrop for the rows at position..position+2. */
    fun prefetchImages(position: Int) {
        // A Context is taken from the attached grid; before attachment nothing is prefetched.
        val ctx = recyclerView?.context ?: return
        // Drop completed requests so the list doesn't grow unbounded across scrolls.
        pendingRequests.removeAll { it.isDisposed }
        // Covers three rows: position 4 looks at rows 4, 5 and 6. Indexes past the end of the list
        // are skipped.
        for (index in position..position + 2) {
            val row = currentList.getOrNull(index) ?: continue
            if (row.type != BrowseRow.Type.RAIL || row.items.isEmpty()) continue
            // add returns false for a row id already seen, so each rail is prefetched once until
            // prefetchedRails is cleared. Non-rail and empty rows are not recorded.
            if (!prefetchedRails.add(row.id)) continue
            onPrefetch(row.id)
            val loader = Coil.imageLoader(ctx)
            val posterW = ctx.resources.getDimensionPixelSize(R.dimen.vod_card_width)
            val posterH = ctx.resources.getDimensionPixelSize(R.dimen.vod_card_poster_height)
            // Fetches up to the first 7 posters at card size, keyed by URL. Items without an image
            // URL and posters already in the memory cache are skipped.
            for (item in row.items.take(7)) {
                val posterUrl = item.getImageUrl() ?: continue
                val cacheKey = MemoryCache.Key("cinposter:$posterUrl")
                if (loader.memoryCache?.get(cacheKey) == null) {
                    pendingRequests += loader.enqueue(ImageRequest.Builder(ctx)
                        .data(posterUrl)
                        .size(posterW, posterH)
                        .scale(Scale.FILL)
                        .memoryCacheKey(cacheKey)
                        .build())
                }
            }
            // First-item backdrop: the server backdrop when available, else the blurred poster.
            val firstItem = row.items.first()
            val vodId = firstItem.vodId
            // An item with no posterLoaded entry still counts as enabled. Only an explicit false
            // or a recorded failure disables the server backdrop.
            val backdropEnabled = posterLoaded[vodId] != false && vodId !in failedVodIds
            val backdropUrl = if (backdropEnabled) BackdropRepository.buildBackdropUrl(vodId) else null
            if (backdropUrl == null) {
                prefetchSpotBackdrop(ctx, loader, firstItem)
                continue
            }
            // bindPoster and prefetchNeighbors use the same key, so a bitmap prefetched here
            // becomes a memory hit there. A hit already present skips the request.
            val backdropKey = BackdropRepository.cacheKey(vodId)
            if (loader.memoryCache?.get(MemoryCache.Key(backdropKey)) != null) continue
            // Requested at 640×360 with the repository's auth headers, the same as bindPoster's
            // request; the result is delivered to LaneImageTarget.
            pendingRequests += loader.enqueue(ImageRequest.Builder(ctx)
                .data(backdropUrl)
                .size(640, 360)
                .memoryCacheKey(backdropKey)
                .diskCacheKey(backdropKey)
                .apply { BackdropRepository.authHeaders().forEach { (k, v) -> addHeader(k, v) } }
                .target(LaneImageTarget(this, vodId, ctx, loader, firstItem))
                .build())
        }
    }

    /** Treats [position] as the selected row: prefetches around it and resets the row it replaces. */
    fun selectRow(position: Int) {
        val grid = recyclerView ?: return
        // Feeds the listener directly with a null child and subposition 0, so the listener has to
        // work without a view holder.
        selectionListener.onChildViewHolderSelected(grid, null, position, 0)
    }

    /** Prefetch the blurred poster used as the spotlight backdrop fallback. */
    fun prefetchSpotBackdrop(
        ctx: Context,
        loader: ImageLoader,
        item: FavoriteItem,
    ) {
        // Items without an image URL get no prefetch.
        val imageUrl = item.getImageUrl() ?: return
        // This key must match bindBackdrop's "spotblur:" key for the prefetched blur to be found
        // there. The 240×360 size and blur radius 24 are also the same.
        val blurKey = MemoryCache.Key("spotblur:$imageUrl")
        if (loader.memoryCache?.get(blurKey) != null) return
        // Tracked in the adapter's list, so it is disposed on detach if still running.
        pendingRequests += loader.enqueue(ImageRequest.Builder(ctx)
            .data(imageUrl)
            .size(240, 360)
            .transformations(StackBlurTransformation(24))
            .memoryCacheKey(blurKey)
            .build())
    }

    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        // Only a BaseGridView is kept and listened to. With any other RecyclerView, prefetching
        // and selectRow stay inactive.
        val grid = rv as? BaseGridView
        if (grid != null) {
            recyclerView = grid
            grid.addOnChildViewHolderSelectedListener(selectionListener)
        }
    }

    override fun onDetachedFromRecyclerView(rv: RecyclerView) {
        (rv as? BaseGridView)?.removeOnChildViewHolderSelectedListener(selectionListener)
        // Only the adapter-level prefetches are disposed here; spotlight holders dispose their own
        // requests in onViewRecycled.
        pendingRequests.forEach { if (!it.isDisposed) it.dispose() }
        pendingRequests.clear()
        recyclerView = null
        focusedVodId = null
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is HeroHolder) {
            // Another hero holder may have been bound since, so the binder is cleared only when it
            // still points at this one.
            if (heroBinder.holder === holder) {
                heroBinder.holder = null
                heroBinder.currentId = null
            }
        } else if (holder is SpotlightHolder) {
            // Reset the recycled spotlight state so the next bind starts clean.
            holder.currentRow?.let { scrollPositions[it.id] = 0 }
            // The row's saved index was just reset to 0, so the row reopens at its first card.
            // With currentRow null, late image targets and the selection listener ignore their
            // events.
            holder.currentRow = null
            holder.imageJob?.cancel()
            holder.imageJob = null
            holder.imageRequest?.dispose()
            holder.imageRequest = null
            holder.pendingVodId = null
            holder.posterAdapter.animator?.also {
                holder.posterAdapter.animator = null
                it.cancel()
            }
            holder.posterAdapter.resetCards(false)
            // -1 marks "no focused card" until the next bind sets one.
            holder.posterAdapter.focusedPosition = -1
            // Disposes the neighbor backdrop prefetches started by prefetchNeighbors.
            holder.pendingRequests.forEach { it.dispose() }
            holder.pendingRequests.clear()
        } else if (holder is RailHolder) {
            // Rails save their current index instead, so they reopen where they were left.
            holder.row?.let { scrollPositions[it.id] = holder.posterGrid.selectedPosition }
        }
        super.onViewRecycled(holder)
    }

    // ── ViewHolders ──

    class HeroHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Horizontal poster rail. As an inner class it uses the adapter's pool, click callback and
     * scrollPositions. row stays null until the first bind.
     */
    inner class RailHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.rail_title)
        val posterGrid: HorizontalGridView = view.findViewById(R.id.rail_posters)

        var row: BrowseRow? = null
        /**
         * Clicks are reported with the row bound at click time and ignored before any bind.
         */
        val posterAdapter = FavoritesAdapter(
            { item: FavoriteItem -> row?.let { onItemClick(it, item) }; Unit },
            null, false, false, null, 34
        )

        // Last non-zero horizontal scroll delta; its sign picks the snap direction.
        private var scrollOffset = 0
        private val edgePad = itemView.resources.getDimensionPixelSize(R.dimen.vod_card_margin_horizontal)
        /**
         * One card plus its margin on both sides; snapToCard steps in multiples of this. Example:
         * a 200px card with 16px margins spans 232px.
         */
        private val cardSpan = itemView.resources.getDimensionPixelSize(R.dimen.vod_card_width) + edgePad * 2

        init {
            posterGrid.setRecycledViewPool(railPool)
            posterGrid.adapter = posterAdapter
            // The grid scrolls per item and aligns the selected card's left edge to the low window
            // edge, offset by one margin plus the padding. Percent alignment is off, so only the
            // pixel offsets apply.
            posterGrid.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM
            posterGrid.windowAlignment = BaseGridView.WINDOW_ALIGN_LOW_EDGE
            posterGrid.windowAlignmentOffset = edgePad + posterGrid.paddingStart
            posterGrid.windowAlignmentOffsetPercent = BaseGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED
            posterGrid.itemAlignmentOffsetPercent = 0f
            posterGrid.itemAlignmentOffset = 0
            // Snap to a card boundary once scrolling settles.
            posterGrid.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // On idle, snaps in the direction of the last horizontal movement. A last delta of
                // 0, as before any scroll, counts as rightward.
                override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE ->
                            snapToCard(scrollOffset >= 0)
                    }
                }

                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    // Zero deltas are ignored, so a final 0 does not erase the direction.
                    if (dx != 0) scrollOffset = dx
                }
            })
        }

        /** Scroll so the first visible card lines up with the window offset, in the given direction. */
        fun snapToCard(directionRight: Boolean) {
            // Uses the first attached child, not the focused one. Returns when nothing is laid out
            // or that child has no adapter position.
            val focusedChild = posterGrid.getChildAt(0) ?: return
            val focusedPos = posterGrid.getChildAdapterPosition(focusedChild)
            if (focusedPos == RecyclerView.NO_POSITION) return
            val windowOffset = posterGrid.paddingStart + edgePad
            // Example: padding 48, margin 16 and span 232, with the first child at position 3 and
            // left -600, give targetLeft 64 + 696 = 760, offset 1360 and remainder 200. Rightward
            // scrolls 32px, leftward scrolls -200px. A non-positive offset or an exact multiple of
            // the span means no snap.
            val targetLeft = windowOffset + focusedPos * cardSpan
            val savedOffset = targetLeft - focusedChild.left
            if (savedOffset <= 0) return
            val remainder = savedOffset % cardSpan
            if (remainder == 0) return
            posterGrid.smoothScrollBy(if (directionRight) cardSpan - remainder else -remainder, 0)
        }

    }

    class RowDiffCallback : DiffUtil.ItemCallback<BrowseRow>() {
        /**
         * Rows are the same item when their ids match. Contents are compared with BrowseRow's
         * equals, so any differing field rebinds the row.
         */
        override fun areItemsTheSame(oldItem: BrowseRow, newItem: BrowseRow) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: BrowseRow, newItem: BrowseRow) =
            oldItem == newItem
    }

    class FooterHolder(view: View) : RecyclerView.ViewHolder(view) {
        val versionView: TextView = view.findViewById(R.id.footer_version)
    }


    /** Row holder for SPOTLIGHT rails: a poster track plus a panel with title, meta and description. */
    inner class SpotlightHolder(view: View)
        : RecyclerView.ViewHolder(view) {
        /**
         * Both values are read once per holder. Animations count as off when the system animator
         * duration scale is 0, and as on when the setting is missing or reading it throws.
         * lowRamDevice is false if the service is unavailable.
         */
        val animationsEnabled: Boolean
        val lowRamDevice: Boolean
        init {
            val cr = view.context.contentResolver
            animationsEnabled = try {
                Settings.Global.getFloat(cr, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f
            } catch (_: Exception) { true }
            lowRamDevice = (view.context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
                ?.isLowRamDevice == true
        }

        val titleView: TextView = view.findViewById(R.id.spot_rail_title)
        val posterGrid: HorizontalGridView = view.findViewById(R.id.spot_track)
        val spotTitleView: TextView = view.findViewById(R.id.spot_title)
        val metaView: TextView = view.findViewById(R.id.spot_meta)
        val descView: TextView = view.findViewById(R.id.spot_desc)

        /**
         * The click lambda, the selection listener and both image targets read this, so setting it
         * to null silences them.
         */
        var currentRow: BrowseRow? = null
        /**
         * The deferred bind posted by scheduleBind. It is cancelled on row swap, on recycle and in
         * bindFirstItem.
         */
        var imageJob: ScrollJob? = null
        /**
         * The latest backdrop request of this holder. Each new request from bindPoster or
         * bindBackdrop disposes the previous one first.
         */
        var imageRequest: Disposable? = null
        // vodId of the in-flight backdrop request.
        var pendingVodId: String? = null
        val posterAdapter: SpotlightAdapter = SpotlightAdapter(
            { item -> currentRow?.let { onItemClick(it, item) }; Unit },
        )
        // Bounds the deferred backdrop-bind retries.
        private var armCount = 0
        // Bounds the retries of bindFirstItem while the track has focus.
        @JvmField var focusRetries = 0
        /**
         * Neighbor backdrop prefetches from prefetchNeighbors; they are disposed only on recycle.
         */
        val pendingRequests = ArrayList<Disposable>()

        /**
         * Property initializers and init blocks run in declaration order, so the views and
         * posterAdapter above already exist here.
         */
        init {
            posterGrid.setRecycledViewPool(spotPool)
            posterGrid.adapter = posterAdapter
            posterGrid.itemAnimator = null
            // No edge alignment: the selected card sits at one margin plus the padding even at
            // either end of the track.
            posterGrid.windowAlignment = BaseGridView.WINDOW_ALIGN_NO_EDGE
            posterGrid.windowAlignmentOffset = itemView.resources.getDimensionPixelSize(R.dimen.vod_card_margin_horizontal) + posterGrid.paddingStart
            posterGrid.windowAlignmentOffsetPercent = BaseGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED
            posterGrid.itemAlignmentOffsetPercent = 0f
            posterGrid.itemAlignmentOffset = 0
            // Evaluated whenever the adapter asks, combining the two values read in the first
            // init.
            posterAdapter.animationsEnabled = { animationsEnabled && !lowRamDevice }
            // Cards read metadata through resolveMeta, so they get the same description fallback
            // as the panel.
            posterAdapter.metaProvider = { vodId -> resolveMeta(vodId) }

            // Grow the panel height with the user's font scale (clamped to 1.0–1.6).
            val scale = view.resources.configuration.fontScale.coerceIn(1.0f, 1.6f)
            // Example: font scale 1.3 turns a 300px panel into 390px, and 2.0 is clamped to 1.6,
            // giving 480px. Scales up to 1.01 leave the panel unchanged.
            if (scale > 1.01f) {
                val panel = view.findViewById<View>(R.id.spot_panel)
                val lp = panel.layoutParams
                lp.height = (lp.height * scale).toInt()
                panel.layoutParams = lp
            }

            // Selection drives the panel: the index is saved, the card is marked focused, and the
            // text, backdrop and card description are rebound. Negative or out-of-range positions
            // and a holder without a row are ignored.
            posterGrid.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
                override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                    if (position < 0) return
                    val row = currentRow ?: return
                    if (position !in 0..row.items.lastIndex) return
                    scrollPositions[row.id] = position
                    posterAdapter.focusedPosition = position
                    bindItemText(row.items[position])
                    bindPoster(position)
                    posterAdapter.findCardHolder(position)?.bindDescription(row.items[position], resolveMeta(row.items[position].vodId), position, row.items.size)
                }
            })
        }

        /** Reset the track to the first item when the row's saved position is 0. */
        fun bindFirstItem() {
            val row = currentRow ?: return
            // A missing entry is null, not 0, so only a row explicitly saved at 0 is reset; any
            // other saved index returns here.
            if (scrollPositions[row.id] != DEFAULT_POS) return
            if (posterGrid.hasFocus()) {
                // While the track holds focus, the reset is deferred by posting a RetryRunnable,
                // at most until focusRetries reaches 40. This method never resets the counter.
                if (focusRetries++ < 40) posterGrid.post(RetryRunnable(7, this))
                return
            }
            val item = row.items.getOrNull(DEFAULT_POS) ?: return
            // Repeats the teardown of a row swap from onBindViewHolder. Then the first card is
            // selected and its text shown before the backdrop bind is scheduled.
            imageRequest?.dispose()
            pendingVodId = null
            imageJob?.cancel(); imageJob = null
            posterAdapter.resetCards(false)
            posterAdapter.focusedPosition = 0
            if (posterGrid.selectedPosition != DEFAULT_POS) posterGrid.selectedPosition = DEFAULT_POS
            bindItemText(item)
            // Gives scheduleBind a fresh budget of 120 attempts.
            armCount = 0
            imageJob?.cancel(); imageJob = null
            scheduleBind(animated = true)
        }

        /**
         * Defers the backdrop bind to a ScrollJob on the track and reschedules itself until the
         * selected card exists and its backdrop is bound or requested. Every call counts toward
         * armCount; after 120 calls it logs and stops.
         */
        fun scheduleBind(animated: Boolean) {
            if (armCount++ >= 120) {
                Log.e("CinematicHome", "feature arm exhausted row=${currentRow?.id}")
                return
            }
            imageJob = ScrollJob.post(posterGrid) {
                // Cleared first, so a reschedule below can store its own job.
                imageJob = null
                val row = currentRow ?: return@post
                if (row.items.isEmpty()) return@post
                // The selection is clamped to the list, e.g. 9 in a 4-item row uses 3.
                val sel = posterGrid.selectedPosition.coerceIn(0, row.items.lastIndex)
                val card = posterAdapter.findCardHolder(sel)
                // The card is not laid out yet, so the bind is tried again on the next post.
                if (card == null) { scheduleBind(animated); return@post }
                // While the outer list scrolls, only bind from the memory cache.
                val scrolling = recyclerView?.scrollState != RecyclerView.SCROLL_STATE_IDLE
                // scrolling is also true while the adapter is detached, because a null scroll
                // state is not idle. A cache miss while scrolling reschedules instead of starting
                // a network load.
                if (scrolling && !bindPoster(sel, animated, true)) {
                    scheduleBind(animated)
                    return@post
                }
                // When idle, bindPoster may start a request; its return value is unused because
                // the target binds the image later.
                if (!scrolling) bindPoster(sel, animated)
                // The description is refreshed on every pass that gets this far, whichever path
                // bound the image.
                posterAdapter.findCardHolder(sel)?.bindDescription(row.items[sel], resolveMeta(row.items[sel].vodId), sel, row.items.size)
            }
        }

        /**
         * Fills the spotlight panel from the item and resolveMeta. Every call that ends with an
         * empty description also calls onItemInfo.
         */
        fun bindItemText(item: FavoriteItem) {
            val ctx = itemView.context
            val meta = resolveMeta(item.vodId)
            spotTitleView.text = item.name
            spotTitleView.typeface = FontLoader.getBoldTypeface(ctx, item.name)
            // Tighter letter spacing, except for Arabic titles.
            spotTitleView.letterSpacing = if (FontLoader.containsArabic(item.name)) 0f else -0.02f
            // Year / rating fall back to the enriched metadata.
            val year = item.year ?: meta?.year
            // A rating string that isn't a number also falls back, e.g. "N/A" uses the metadata's
            // IMDb rating.
            val rating = item.rating?.toDoubleOrNull() ?: meta?.ratingImdb
            // Certification is preferred over age, and missing genres become an empty list.
            val metaText: CharSequence = CinematicMetaBuilder.buildMetaText(ctx, year, rating, item.isSeries,
                meta?.genres ?: emptyList<String>(),
                meta?.certification ?: meta?.age,
                meta?.seasonCount, meta?.runtime, false, false, " · ", 3, 0)
            metaView.text = metaText
            metaView.typeface = FontLoader.getRegularTypeface(ctx, metaText.toString())
            val desc = meta?.description?.trim().orEmpty()
            descView.text = desc
            descView.typeface = FontLoader.getRegularTypeface(ctx, desc)
            // When a description is set before the view has a width, a PostRunnable is posted to
            // the view.
            if (desc.isNotEmpty() && descView.width == 0) {
                descView.post(PostRunnable(3, this))
            }
            // Ask for the item's details when no description is known yet.
            if (desc.isEmpty()) onItemInfo(item)
        }

        /** Prefetch the backdrops of the ±1 neighbors whose server backdrop is known to exist. */
        private fun prefetchNeighbors(row: BrowseRow, position: Int) {
            // Offsets -1 and +1; positions past either end are skipped by getOrNull.
            for (offset in intArrayOf(-1, +1)) {
                val neighbor = row.items.getOrNull(position + offset) ?: continue
                // Stricter than bindPoster: only an explicit true qualifies, so items with unknown
                // status are not prefetched.
                if (posterLoaded[neighbor.vodId] != true) continue
                val bdUrl = BackdropRepository.buildBackdropUrl(neighbor.vodId) ?: continue
                val cacheKey = BackdropRepository.cacheKey(neighbor.vodId)
                val request = ImageRequest.Builder(itemView.context)
                    .data(bdUrl)
                    .size(640, 360)
                    .memoryCacheKey(cacheKey)
                    .diskCacheKey(cacheKey)
                    .apply { BackdropRepository.authHeaders().forEach { (k, v) -> addHeader(k, v) } }
                    .build()
                // No target and no memory-cache check. The result only fills Coil's caches under
                // the key that bindPoster reads.
                pendingRequests.add(Coil.imageLoader(itemView.context).enqueue(request))
            }
        }

        /**
         * Bind the server backdrop of the item at [selected] into its card.
         * With [skipDecode] only a memory-cache hit is bound; returns false when nothing was bound yet.
         * Falls back to [bindBackdrop] when the server backdrop is unavailable.
         */
        fun bindPoster(selected: Int, animated: Boolean = false, skipDecode: Boolean = false): Boolean {
            // No row, an empty list or an out-of-range index returns true, which stops
            // scheduleBind from retrying.
            val row = currentRow ?: return true
            val items = row.items
            if (items.isEmpty()) return true
            val vodId = items.getOrNull(selected)?.vodId ?: return true
            // An unknown posterLoaded entry counts as available. An explicit false or a recorded
            // failure goes straight to the blurred poster.
            val backdropEnabled = posterLoaded[vodId] != false && vodId !in failedVodIds

            if (!backdropEnabled) {
                return bindBackdrop(selected, vodId, animated, skipDecode)
            }

            val backdropUrl = BackdropRepository.buildBackdropUrl(vodId)
                ?: return bindBackdrop(selected, vodId, animated, skipDecode)

            val cacheKey = BackdropRepository.cacheKey(vodId)
            val ctx = itemView.context
            val loader = Coil.imageLoader(ctx)
            val adapter = posterAdapter
            // A memory hit binds at once without fade. Outside skipDecode mode it also warms the
            // neighbors.
            val cached = loader.memoryCache?.get(MemoryCache.Key(cacheKey))
            if (cached != null) {
                val drawable = BitmapDrawable(itemView.resources, cached.bitmap)
                adapter.focusCard(selected, animated)
                adapter.setBackdrop(selected, drawable, null, false, false)
                if (!skipDecode) prefetchNeighbors(row, selected)
                return true
            }

            // skipDecode never starts a load; false tells scheduleBind to try again.
            if (skipDecode) return false

            adapter.focusCard(selected, animated)
            // The previous request is disposed, so its late result cannot reach the new selection.
            imageRequest?.dispose()
            val ctx1 = itemView.context
            val request = ImageRequest.Builder(ctx1)
                .data(backdropUrl)
                .size(640, 360)
                .memoryCacheKey(cacheKey)
                .diskCacheKey(cacheKey)
                .apply { BackdropRepository.authHeaders().forEach { (k, v) -> addHeader(k, v) } }
                .target(object : Target {
                    override fun onStart(placeholder: Drawable?) {}
                    override fun onSuccess(result: Drawable) {
                        val current = currentRow
                        val currentPos = posterGrid.selectedPosition
                        if (current != null) {
                            val currentItem = current.items.getOrNull(currentPos)
                            // Drop the response if the user has moved to another item.
                            if (currentItem?.vodId == vodId) {
                                // Bound at the current selection, animated when animations are
                                // enabled.
                                posterAdapter.setBackdrop(currentPos, result, null, animationsEnabled, false)
                            }
                        }
                    }
                    override fun onError(error: Drawable?) {
                        // Recorded first, so later binds and prefetches of this item use the
                        // blurred poster. The fallback runs only if the item is still selected.
                        failedVodIds.add(vodId)
                        val current = currentRow ?: return
                        val rebindItem = current.items.getOrNull(posterGrid.selectedPosition)
                        if (rebindItem?.vodId == vodId) bindBackdrop(posterGrid.selectedPosition, vodId, false, false)
                    }
                })
                .build()
            imageRequest = loader.enqueue(request)
            // Set after enqueue. The payload bind compares it with the selected item to decide
            // whether to re-arm.
            pendingVodId = vodId
            prefetchNeighbors(row, selected)
            // false: the image arrives later through the target.
            return false
        }

        /**
         * Bind the blurred poster of the item at [selected] as its backdrop.
         * With [skipDecode] only a memory-cache hit is bound; returns false when nothing was bound yet.
         */
        fun bindBackdrop(selected: Int, vodId: String, animated: Boolean, skipDecode: Boolean): Boolean {
            // Same rule as bindPoster: nothing to bind returns true.
            val row = currentRow ?: return true
            val item = row.items.getOrNull(selected) ?: return true
            // Without an image URL, the card is focused and gets its title only if it is the
            // focused position, and the call counts as done.
            val imageUrl = item.getImageUrl() ?: run {
                posterAdapter.focusCard(selected, animated)
                val title = item.name
                if (selected == posterAdapter.focusedPosition) posterAdapter.findCardHolder(selected)?.setTitle(title)
                return true
            }
            val ctx = itemView.context
            val loader = Coil.imageLoader(ctx)
            val blurKey = MemoryCache.Key("spotblur:$imageUrl")
            val adapter = posterAdapter
            val cached = loader.memoryCache?.get(blurKey)
            if (cached != null) {
                val drawable = BitmapDrawable(itemView.resources, cached.bitmap)
                adapter.focusCard(selected, animated)
                // A cached blur is bound with the item name and true as the last flag, where
                // bindPoster's cached path passes null and false.
                adapter.setBackdrop(selected, drawable, item.name, false, true)
                return true
            }
            if (skipDecode) return false
            // Focus and title land immediately; the backdrop follows when loaded.
            adapter.focusCard(selected, animated)
            val title = item.name
            if (selected == adapter.focusedPosition) adapter.findCardHolder(selected)?.setTitle(title)
            // Replaces the holder's current request, so a late server response cannot overwrite
            // the blur.
            imageRequest?.dispose()
            val request = ImageRequest.Builder(itemView.context)
                .data(imageUrl)
                .size(240, 360)
                .transformations(StackBlurTransformation(24))
                .memoryCacheKey(blurKey)
                .target(object : Target {
                    override fun onStart(placeholder: Drawable?) {}
                    override fun onSuccess(result: Drawable) {
                        val current = currentRow
                        val currentPos = posterGrid.selectedPosition
                        if (current != null) {
                            val currentItem = current.items.getOrNull(currentPos)
                            if (currentItem?.vodId == vodId) {
                                // Checked against the selection at delivery time, like
                                // bindPoster's target.
                                posterAdapter.setBackdrop(currentPos, result, item.name, animationsEnabled, true)
                            }
                        }
                    }
                    // Errors are ignored and the card keeps whatever it already shows; nothing is
                    // retried here.
                    override fun onError(error: Drawable?) {}
                })
                .build()
            imageRequest = loader.enqueue(request)
            pendingVodId = vodId
            return false
        }
    }
}
