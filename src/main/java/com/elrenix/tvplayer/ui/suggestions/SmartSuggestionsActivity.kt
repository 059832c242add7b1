/*
 * Shows suggestion buckets in one of two layouts, chosen at creation from the saved home theme: a
 * classic list of rails, or a sidebar of categories beside a five-column grid. loadSuggestions
 * fills the screen in stages, first from the engine's cache, then from fallback buckets, then from
 * personalized buckets if they arrive within twelve seconds, each passed through applySuggestions.
 * The companion helpers act on the activity's public fields, so views, adapters and state flags
 * are shared between them and the instance methods. Opening an item shows a loading panel and
 * starts a browser screen, and onResume restores the content afterwards.
 */
package com.elrenix.tvplayer.ui.suggestions

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.FavoriteItem
import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.ui.movie.MovieBrowserActivity
import com.elrenix.tvplayer.ui.mylists.CategoryAdapter
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity
import com.elrenix.tvplayer.ui.vod.VodGridActivity
import app.mylists.FavoritesAdapter
import app.mylists.SidebarCategory
import app.mylists.SidebarCategoryAction
import app.home.cinematic.FontLoader
import guard.LaunchGuard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.log.AppLog
import app.playback2.ActivationManager
import app.playback2.FavoritesManager
import app.playback2.HistoryManager
import app.playback2.SessionStore
import app.playback2.SettingsPreferences
import app.playback2.SuggestionCache
import app.playback2.WatchedEpisodesManager
import app.suggestions.BackPressCallback
import app.suggestions.CategorySelectHandler
import app.suggestions.ItemClickHandler
import app.suggestions.ItemOpenHandler
import app.suggestions.RailAdapter
import app.suggestions.SelectedIndexListener
import app.suggestions.ShowGridRunnable
import app.suggestions.SuggestionEngine
import app.suggestions.SuggestionBucket
import app.vod.VodRepository

/**
 * The classic layout sets up only railsList and railsAdapter, while the grid layout sets up only
 * categoriesList, suggestionsGrid, sidebarAdapter and gridAdapter, so each path that touches these
 * lateinit fields branches on classicLayout first.
 */
class SmartSuggestionsActivity : FragmentActivity() {

    companion object {

        /**
         * Index of the first sidebar category and the first grid or rail item, used whenever no
         * other index applies.
         */
        const val DEFAULT_INDEX = 0

        /**
         * The classic layout opens VodGridActivity with the item JSON as an extra; otherwise
         * series go to SeriesBrowserActivity together with their category name, and everything
         * else goes to MovieBrowserActivity.
         */
        fun buildLaunchIntent(activity: SmartSuggestionsActivity, itemJson: String, item: FavoriteItem): Intent {
            return if (activity.classicLayout) {
                Intent(activity, VodGridActivity::class.java).apply {
                    putExtra("extra_direct_vod_item_json", itemJson)
                }
            } else if (item.isSeries) {
                SeriesBrowserActivity.Launcher.createIntentFromJson(activity, itemJson, item.categoryName)
            } else {
                MovieBrowserActivity.IntentFactory.createIntentFromJson(activity, itemJson)
            }
        }

        /**
         * Copies the favorite into a VodItem for JSON transfer; a null screenshotUri becomes an
         * empty string and isSeries becomes seriesFlag "1" or "0".
         */
        fun toVodItem(activity: SmartSuggestionsActivity, item: FavoriteItem): VodItem {
            return VodItem(
                id = item.vodId,
                name = item.name,
                poster = item.poster,
                screenshotUri = item.screenshotUri ?: "",
                seriesFlag = if (item.isSeries) "1" else "0"
            )
        }

        /**
         * Opens an item only once: loadPending blocks repeat calls until onResume clears it, so a
         * second click while the next screen starts does nothing. The content is hidden and the
         * loading panel shown before the coroutine serializes the item and starts the intent on
         * the main thread.
         */
        @JvmStatic
        fun showLoadingFor(activity: SmartSuggestionsActivity, item: FavoriteItem) {
            if (activity.loadPending) return
            activity.loadPending = true
            activity.loadingText.text = "Loading ${item.name}..."
            if (activity.classicLayout) {
                activity.railsList.visibility = View.GONE
            } else {
                activity.suggestionsGrid.visibility = View.GONE
            }
            activity.emptyState.visibility = View.GONE
            activity.loadingState.visibility = View.VISIBLE
            activity.lifecycleScope.launch {
                val itemJson = Gson().toJson(toVodItem(activity, item))
                activity.startActivity(buildLaunchIntent(activity, itemJson, item))
            }
        }

        /**
         * Installs new buckets and refreshes whichever layout is active; an empty list is ignored
         * so the buckets already on screen stay. hadFocus is read before any adapter change, so
         * focus is moved to the first rail or selected category only when nothing held focus,
         * leaving the user's focus alone on later refreshes such as personalized buckets replacing
         * fallback ones.
         */
        fun applySuggestions(activity: SmartSuggestionsActivity, buckets: List<SuggestionBucket>) {
            if (buckets.isEmpty()) return
            activity.suggestions = buckets
            activity.loadingState.visibility = View.GONE
            activity.emptyState.visibility = View.GONE
            val hadFocus = activity.currentFocus != null
            if (activity.classicLayout) {
                activity.railsAdapter.buckets = buckets
                activity.railsAdapter.notifyDataSetChanged()
                activity.railsList.visibility = View.VISIBLE
                if (!hadFocus) {
                    activity.railsList.post {
                        activity.railsList.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
                    }
                }
            } else {
                // Each bucket becomes one sidebar entry carrying its id, name, icon and item
                // count.
                activity.sidebarAdapter.categories = activity.suggestions.map { bucket ->
                    SidebarCategory(
                        bucket.bucketId,
                        bucket.bucketName,
                        bucket.iconRes,
                        bucket.items.size, null, 32
                    )
                }
                activity.sidebarAdapter.notifyDataSetChanged()
                // A null selectedCategory gives DEFAULT_INDEX, and a negative lookup result is
                // also mapped to DEFAULT_INDEX on the next line.
                val selectedIndex = activity.selectedCategory?.let { name ->
                    activity.sidebarAdapter.indexOfCategory(name)
                } ?: DEFAULT_INDEX
                activity.sidebarAdapter.setSelectedIndex(if (selectedIndex >= 0) selectedIndex else DEFAULT_INDEX)
                // Keep the current category if it is still present, otherwise fall back to the first one
                val nextCategory = activity.selectedCategory
                    ?.takeIf { name -> buckets.any { b -> b.bucketId == name } }
                    ?: buckets.first().bucketId
                activity.selectedCategory = nextCategory
                // followFocus is false so refilling the grid does not pull focus away from
                // wherever it currently is.
                activity.selectCategory(nextCategory, followFocus = false)
                if (!hadFocus) {
                    // Posted so the lookup runs after the sidebar has laid out the rows just
                    // notified; before that the view holder can be null.
                    activity.categoriesList.post {
                        activity.categoriesList.findViewHolderForAdapterPosition(activity.sidebarAdapter.selectedIndex)
                            ?.itemView
                            ?.requestFocus()
                    }
                }
            }
        }
    }

    lateinit var categoriesList: RecyclerView
    lateinit var suggestionsGrid: RecyclerView
    lateinit var emptyState: LinearLayout
    lateinit var emptyTitle: TextView
    lateinit var emptySubtitle: TextView
    lateinit var emptyRetryButton: Button
    lateinit var loadingState: LinearLayout
    lateinit var loadingText: TextView
    lateinit var railsList: androidx.leanback.widget.VerticalGridView

    lateinit var gridAdapter: FavoritesAdapter
    lateinit var sidebarAdapter: CategoryAdapter
    lateinit var railsAdapter: RailAdapter

    lateinit var vodRepository: VodRepository
    lateinit var engine: SuggestionEngine

    /**
     * Buckets currently on screen; selectCategory looks buckets up here by bucketId.
     */
    var suggestions: List<SuggestionBucket> = emptyList()
    /**
     * bucketId of the category shown in the grid, kept across refreshes while a bucket with that
     * id still exists.
     */
    var selectedCategory: String? = null
    /**
     * Set once in onCreate; it fixes which views and adapters exist for the activity's lifetime.
     */
    var classicLayout: Boolean = false
    var cinematic: Boolean = false
    @JvmField var gridPosition = 0
    /**
     * True while an item launch is under way; cleared in onResume.
     */
    var loadPending = false
    /**
     * Set by the first loadSuggestions call; after that onResume restores the existing content
     * instead of loading again.
     */
    var hasLoaded = false
    /**
     * Blocks overlapping loads, for example a retry click while a load runs; each return path of
     * the load coroutine clears it.
     */
    var loadInProgress = false
    /**
     * Set when the fallback stage throws, so the empty state can tell a failure apart from having
     * nothing to suggest.
     */
    var loadFailed = false

    /**
     * When LaunchGuard redirects, onCreate returns before any preference, engine or view is set
     * up. The engine is built from the repository, the favorites, history, watched-episodes and
     * cache stores, and the activation manager's getMacAddress() value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (LaunchGuard.redirectIfNeeded(this)) return
        val prefs = SettingsPreferences(this)
        // Only the "hensoft" home theme selects the rail layout; any other value gives the sidebar
        // and grid.
        classicLayout = prefs.getHomeTheme() == "hensoft"
        cinematic = prefs.isCinematicTheme()
        vodRepository = VodRepository(SessionStore(this))
        engine = SuggestionEngine(
            vodRepository,
            FavoritesManager(this),
            HistoryManager(this),
            WatchedEpisodesManager(this),
            SuggestionCache(this),
            ActivationManager(this).getMacAddress()
        )

        if (classicLayout) {
            setContentView(R.layout.activity_smart_suggestions_classic)
            bindViews()
            railsList = findViewById(R.id.rails_list)
            railsAdapter = RailAdapter(ItemOpenHandler(this))
            railsList.adapter = railsAdapter
        } else {
            setContentView(R.layout.activity_smart_suggestions)
            categoriesList = findViewById(R.id.categories_list)
            suggestionsGrid = findViewById(R.id.favorites_grid)
            bindViews()

            sidebarAdapter = CategoryAdapter(CategorySelectHandler(this) as (SidebarCategory) -> Unit, SidebarCategoryAction.INSTANCE as (SidebarCategory) -> Unit, cinematic, false)
            categoriesList.layoutManager = LinearLayoutManager(this)
            categoriesList.adapter = sidebarAdapter

            gridAdapter = FavoritesAdapter(ItemClickHandler(this), SelectedIndexListener(this), classicLayout, cinematic, null, 0)
            // Five columns; the key handling below falls back to the same 5 if the layout manager
            // is not a GridLayoutManager.
            suggestionsGrid.layoutManager = FocusAwareGridLayoutManager(this, 5)
            suggestionsGrid.adapter = gridAdapter
            // With no item animator, swapping lists via submitList redraws the items without
            // change animations.
            suggestionsGrid.itemAnimator = null

            // Cinematic styling replaces the background, the sidebar header color and font, the
            // retry button background and the spinner tint; the spinner is taken as loadingState's
            // first child and skipped if that child is not a ProgressBar.
            if (cinematic) {
                val cinAccent = ContextCompat.getColor(this, R.color.cin_accent)
                findViewById<View>(R.id.root_layout)?.setBackgroundResource(R.drawable.section_background_cinematic)
                findViewById<TextView>(R.id.sidebar_header)?.let { h ->
                    h.setTextColor(ContextCompat.getColor(this, R.color.cin_text_muted))
                    h.setTypeface(FontLoader.getBoldTypeface(this, h.text), Typeface.NORMAL)
                }
                emptyRetryButton.setBackgroundResource(R.drawable.smart_retry_button_bg_cinematic)
                (loadingState.getChildAt(0) as? ProgressBar)?.indeterminateTintList = ColorStateList.valueOf(cinAccent)
            }
        }

        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is at least started.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this))
    }

    /**
     * Binds the views both layouts share and must run after setContentView. A retry click starts a
     * new load, which the loadInProgress guard ignores while one is already running.
     */
    fun bindViews() {
        emptyState = findViewById(R.id.empty_state)
        emptyTitle = findViewById(R.id.empty_title)
        emptySubtitle = findViewById(R.id.empty_subtitle)
        emptyRetryButton = findViewById(R.id.empty_retry_button)
        emptyRetryButton.setOnClickListener { loadSuggestions() }
        loadingState = findViewById(R.id.loading_state)
        loadingText = findViewById(R.id.loading_text)
    }

    /**
     * Runs on the main-thread lifecycle scope and does each engine call on Dispatchers.IO. A
     * non-empty cache ends the load at once, with no fallback or personalized stage. Otherwise
     * fallback buckets are shown first, and an empty fallback ends in the empty state. A cache
     * read error is only logged and treated as no cache.
     */
    fun loadSuggestions() {
        if (loadInProgress) return
        loadInProgress = true
        hasLoaded = true
        loadFailed = false
        loadingState.visibility = View.VISIBLE
        loadingText.text = "Loading suggestions..."
        if (classicLayout) {
            railsList.visibility = View.GONE
        } else {
            suggestionsGrid.visibility = View.GONE
        }
        emptyState.visibility = View.GONE

        lifecycleScope.launch {
            val cached = try {
                withContext(Dispatchers.IO) { engine.readCachedBuckets() }
            } catch (e: Exception) {
                AppLog.warn(e, "SmartSuggestions: cache read failed")
                null
            }

            // A null or empty cache falls through to the fallback stage.
            if (!cached.isNullOrEmpty()) {
                applySuggestions(this@SmartSuggestionsActivity, cached)
                loadInProgress = false
                return@launch
            }

            val fallback = try {
                withContext(Dispatchers.IO) { engine.fallbackBucketsCoroutine() }
            } catch (e: Exception) {
                AppLog.error(e, "SmartSuggestions: fallback failed")
                loadFailed = true
                emptyList()
            }

            // An empty fallback, whether from an error or from having no data, hides the content
            // and shows the empty state with a message chosen by loadFailed.
            if (fallback.isEmpty()) {
                if (classicLayout) {
                    railsList.visibility = View.GONE
                } else {
                    suggestionsGrid.visibility = View.GONE
                    // Clearing the sidebar keeps it from listing categories from an earlier load.
                    sidebarAdapter.categories = emptyList()
                    sidebarAdapter.notifyDataSetChanged()
                }
                loadingState.visibility = View.GONE
                emptyState.visibility = View.VISIBLE
                if (loadFailed) {
                    emptyTitle.text = "Can't load suggestions"
                    emptySubtitle.text = "Check your internet connection\nand try again"
                } else {
                    emptyTitle.text = "No suggestions yet"
                    emptySubtitle.text = "Watch and favorite a few titles\nand we'll tailor this screen for you"
                }
                // Posted so focus is requested after the empty state has become visible.
                emptyRetryButton.post { emptyRetryButton.requestFocus() }
                loadInProgress = false
                return@launch
            }

            applySuggestions(this@SmartSuggestionsActivity, fallback)

            // Personalized buckets replace the fallback ones when they arrive in time
            val personalized = try {
                // The 12_000 ms limit covers the whole personalized build; on timeout or error the
                // fallback buckets stay on screen.
                withTimeout(12_000L) {
                    withContext(Dispatchers.IO) { engine.buildBucketsCoroutine() }
                }
            } catch (e: Exception) {
                AppLog.warn(e, "SmartSuggestions: personalization failed/timeout")
                emptyList()
            }

            if (personalized.isNotEmpty()) {
                applySuggestions(this@SmartSuggestionsActivity, personalized)
            }
            loadInProgress = false
        }
    }

    /**
     * Shows the bucket with this bucketId in the grid, and an unknown id does nothing.
     * gridPosition is reset so DPAD_RIGHT from the sidebar targets the first item of the new list.
     * Focus moves to item 0 only when followFocus is set and the bucket has items, posted so the
     * holder exists after layout.
     */
    fun selectCategory(name: String, followFocus: Boolean) {
        val bucket = suggestions.firstOrNull { it.bucketId == name } ?: return
        emptyState.visibility = View.GONE
        gridPosition = 0
        gridAdapter.submitList(bucket.items) {
            // The grid shows once it holds the new list.
            suggestionsGrid.post(ShowGridRunnable(this, false))
            if (followFocus && bucket.items.isNotEmpty()) {
                suggestionsGrid.post {
                    suggestionsGrid.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
                }
            }
        }
    }

    /**
     * Handles only ACTION_DOWN presses in the grid layout, whose adapters the classic layout never
     * sets up. Returning true consumes the key so no focus search runs, and unmatched cases fall
     * through to the default dispatch.
     */
    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (classicLayout) return super.dispatchKeyEvent(event)
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // Swallow DOWN on the last grid row
                    val focused = currentFocus
                    if (focused != null && suggestionsGrid.hasFocus()) {
                        val pos = suggestionsGrid.getChildAdapterPosition(focused)
                        val columns = (suggestionsGrid.layoutManager as? GridLayoutManager)?.spanCount ?: 5
                        val total = gridAdapter.itemCount
                        // The last row starts at ((total - 1) / columns) * columns; with 12 items
                        // and 5 columns that is 10, so DOWN on 10 or 11 is consumed while DOWN
                        // from 5 can still move on.
                        if (total > 0 && pos >= 0 && pos >= ((total - 1) / columns) * columns) {
                            return true
                        }
                    }
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // From the first column, jump back to the selected sidebar category
                    val focused = currentFocus
                    if (focused != null && suggestionsGrid.hasFocus()) {
                        val pos = suggestionsGrid.getChildAdapterPosition(focused)
                        val columns = (suggestionsGrid.layoutManager as? GridLayoutManager)?.spanCount ?: 5
                        // With 5 columns, positions 0, 5 and 10 count as the first column; a view
                        // with no adapter position gives -1 % 5 = -1, so it does not match. The
                        // key is consumed even when the selected category's holder is not laid
                        // out.
                        if (pos % columns == 0) {
                            val selectedCategoryIndex = sidebarAdapter.selectedIndex
                            val selectedCatHolder =
                                categoriesList.findViewHolderForAdapterPosition(selectedCategoryIndex)
                            selectedCatHolder?.itemView?.requestFocus()
                            return true
                        }
                    }
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // From the sidebar, move into the grid at the last known position
                    if (categoriesList.hasFocus()) {
                        // An empty grid still consumes RIGHT, so focus stays in the sidebar.
                        if (gridAdapter.itemCount == 0) return true
                        // Clamps the remembered position into the list; with gridPosition 20 and 8
                        // items the target becomes 7.
                        val targetPosition =
                            gridPosition.coerceIn(DEFAULT_INDEX, (gridAdapter.itemCount - 1).coerceAtLeast(DEFAULT_INDEX))
                        val targetHolder =
                            suggestionsGrid.findViewHolderForAdapterPosition(targetPosition)
                        if (targetHolder != null) targetHolder.itemView.requestFocus()
                        else {
                            // An off-screen target has no holder yet, so the grid scrolls first
                            // and focus is requested after the next layout pass.
                            suggestionsGrid.scrollToPosition(targetPosition)
                            suggestionsGrid.post {
                                suggestionsGrid.findViewHolderForAdapterPosition(targetPosition)?.itemView?.requestFocus()
                            }
                        }
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Swallow UP on the first grid row
                    val focused = currentFocus
                    if (focused != null && suggestionsGrid.hasFocus()) {
                        val pos = suggestionsGrid.getChildAdapterPosition(focused)
                        val columns = (suggestionsGrid.layoutManager as? GridLayoutManager)?.spanCount ?: 5
                        val firstRowMax = columns
                        // With 5 columns, UP on positions 0 to 4 is consumed, while a view with no
                        // adapter position (-1) is not.
                        if (pos in 0 until firstRowMax) {
                            return true
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * The first resume starts the load. Later resumes, such as returning from an opened item,
     * clear loadPending so another item can be opened and hide the loading panel that
     * showLoadingFor left up. With no buckets nothing else changes; otherwise the content is shown
     * again and focus is posted to the first rail or grid item.
     */
    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            loadSuggestions()
            return
        }
        loadPending = false
        loadingState.visibility = View.GONE
        if (suggestions.isEmpty()) return
        if (classicLayout) {
            railsList.visibility = View.VISIBLE
            railsList.post {
                railsList.findViewHolderForAdapterPosition(DEFAULT_INDEX)?.itemView?.requestFocus()
            }
        } else {
            suggestionsGrid.visibility = View.VISIBLE
            // Reset to fully opaque, whatever alpha the grid had before.
            suggestionsGrid.alpha = 1f
            suggestionsGrid.post {
                suggestionsGrid.findViewHolderForAdapterPosition(DEFAULT_INDEX)?.itemView?.requestFocus()
            }
        }
    }

}
