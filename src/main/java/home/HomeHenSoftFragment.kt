/*
 * Runs the home screen's menu carousel: three cells, where the center cell holds focus and the
 * left and right cells show the cards next to it, plus a popup of sub-items for the focused card.
 * buildMenuCards turns the module flags into menuCards, clamps focusIndex and binds the cells.
 * D-pad keys on the center cell move focusIndex with wrap-around, or rotate the popup's carousel
 * while it shows. OK opens the card's screen or the popup item, behind a shared navigating guard
 * that onResume clears. The fragment also runs view-scoped coroutines for the date/time job, a
 * weather widget polled every 15 minutes and a shimmer on the activation indicator. It rebuilds
 * the cards when VOD reachability or the module flags change.
 */
package home

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Outline
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.ShowBoxApplication
import com.elrenix.tvplayer.data.models.MenuCard
import com.elrenix.tvplayer.data.models.MenuDestination
import com.elrenix.tvplayer.data.models.WeatherData
import com.elrenix.tvplayer.ui.beldatix.BeldaTixActivity
import com.elrenix.tvplayer.ui.karaoke.KaraokeActivity
import com.elrenix.tvplayer.ui.livetv.LiveTvActivity
import com.elrenix.tvplayer.ui.mylists.MyListsActivity
import com.elrenix.tvplayer.ui.radio.RadioActivity
import com.elrenix.tvplayer.ui.settings.SettingsActivity
import com.elrenix.tvplayer.ui.suggestions.SmartSuggestionsActivity
import com.elrenix.tvplayer.ui.vod.VodGridActivity
import app.playback2.ActivationManager
import app.playback2.SettingsPreferences
import app.playback2.ModuleFlagStore
import app.playback2.ShimmerDrawable
import app.playback2.runShimmerLoop
import com.elrenix.tvplayer.ui.main.MainActivity
import app.playback2.VodReachabilityCoordinator
import app.vod.WeatherRepository
import app.log.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar
import kotlin.math.ceil

class HomeHenSoftFragment : Fragment() {

    // Grayscale filter for unavailable cards
    private val grayscaleFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })

    // UI components
    private lateinit var cellLeft: View
    private lateinit var cellRight: View
    /**
     * The only focusable cell. The key, click and focus listeners are all attached here, and the
     * popup manager also receives it.
     */
    lateinit var cellCenter: View
    private lateinit var menuStrip: LinearLayout
    lateinit var dateText: TextView
    lateinit var timeText: TextView
    private lateinit var versionText: TextView
    private lateinit var updateIndicator: View
    private lateinit var updateIcon: ImageView
    private lateinit var updateVersionText: TextView
    private lateinit var popupContainer: FrameLayout

    /**
     * Created in onViewCreated before buildMenuCards runs, because the focus and click listeners
     * and moveFocus all call into it.
     */
    lateinit var popupManager: HenSoftPopupManager
    lateinit var settingsPreferences: SettingsPreferences
    private lateinit var activationPreferences: ActivationManager

    /**
     * Holds the output of MenuFilter.filterDestinations and is replaced on every buildMenuCards
     * call. Many call sites index it with focusIndex and assume it is not empty.
     */
    var menuCards: List<MenuCard> = emptyList()
    /**
     * Index of the card shown in the center cell. buildMenuCards clamps it to menuCards, and
     * moveFocus changes it only by wrap-around.
     */
    var focusIndex = 0
    /**
     * Job of the date/time coroutine. onViewCreated cancels any earlier job before it launches a
     * new one, so at most one runs.
     */
    private var updateJob: Job? = null

    // Weather widget
    lateinit var weatherRepository: WeatherRepository
    /**
     * The current weather polling loop. refreshWeather cancels it before it starts a new one, and
     * also when weather is turned off.
     */
    private var weatherJob: Job? = null

    // Weather widget views
    lateinit var weatherWidget: LinearLayout
    private lateinit var weatherIcon: ImageView
    private lateinit var weatherTemp: TextView
    private lateinit var weatherCondition: TextView
    private lateinit var weatherCity: TextView
    private lateinit var weatherPressure: TextView
    private lateinit var weatherWind: TextView
    private lateinit var weatherHumidity: TextView
    private lateinit var weatherComfort: TextView

    // Update indicator drawable
    private var indicatorDrawable: ShimmerDrawable? = null

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly. Without
     * this reference the listener could be garbage-collected and stop firing.
     */
    private var prefsListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
    /**
     * Stays null until the first buildMenuCards call. onResume compares against it only when it is
     * not null.
     */
    private var lastFeatureFlags: Map<String, Boolean>? = null

    // Guard against rapid OK key spam causing multiple activities to open
    private var navigating = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both preference helpers are created before inflation so that onViewCreated, bindCell and
        // updateIndicatorState can use them.
        settingsPreferences = SettingsPreferences(requireContext())
        activationPreferences = ActivationManager(requireContext())
        return inflater.inflate(R.layout.fragment_home_hensoft, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize views
        cellLeft = view.findViewById(R.id.cell_left)
        cellCenter = view.findViewById(R.id.cell_center)
        cellRight = view.findViewById(R.id.cell_right)
        val fadeLeft: ImageView = view.findViewById(R.id.hs_fade_left)
        val fadeRight: ImageView = view.findViewById(R.id.hs_fade_right)
        menuStrip = view.findViewById(R.id.hensoft_menu_strip)
        // Horizontal strip padding scaled from a 1280px-wide layout
        val stripPadding = resources.displayMetrics.widthPixels * 70 / 1280
        // On a 1920px-wide screen the padding is 1920*70/1280 = 105px per side, and integer
        // division drops any fraction. With clipToPadding false the cells can still draw into this
        // padding.
        menuStrip.setPadding(stripPadding, 0, stripPadding, 0)
        menuStrip.clipToPadding = false
        dateText = view.findViewById(R.id.hs_date)
        timeText = view.findViewById(R.id.hs_time)
        versionText = view.findViewById(R.id.version_text)
        weatherWidget = view.findViewById(R.id.weather_widget)
        weatherIcon = view.findViewById(R.id.weather_icon)
        weatherTemp = view.findViewById(R.id.weather_temp)
        weatherCondition = view.findViewById(R.id.weather_condition)
        weatherCity = view.findViewById(R.id.weather_city)
        weatherPressure = view.findViewById(R.id.weather_pressure)
        weatherWind = view.findViewById(R.id.weather_wind)
        weatherHumidity = view.findViewById(R.id.weather_humidity)
        weatherComfort = view.findViewById(R.id.weather_comfort)
        // The repository reads its settings through the same SettingsPreferences instance that the
        // fragment uses for the temperature unit.
        weatherRepository = WeatherRepository(settingsPreferences)

        // Programmatic weather widget background
        val dp = resources.displayMetrics.density
        weatherWidget.background = android.graphics.drawable.GradientDrawable().apply {
            setColor(0x40333333)                      // grey, ~25% alpha
            cornerRadius = 10f * dp                    // 10dp radius
            // maxOf keeps the border at least 1px on low densities, e.g. density 0.75 gives
            // (0.75).toInt() = 0, which becomes 1.
            setStroke(maxOf(1, (1f * dp).toInt()), 0x15FFFFFF) // subtle 1dp border
        }

        // Popup overlay
        popupContainer = view.findViewById(R.id.popup_container)
        // The cast requires the host application to be ShowBoxApplication, which supplies the
        // sessionManager passed to the popup.
        val app = requireActivity().application as ShowBoxApplication
        // onShown rebinds the center cell, because bindCell reads cellCenter.hasFocus() for the
        // label shadow. The index check skips the rebind while the cards are empty or out of
        // range.
        popupManager = HenSoftPopupManager(
            requireContext(),
            popupContainer,
            cellCenter,
            app.sessionManager,
            onShown = {
                // Rebind center cell
                if (menuCards.isNotEmpty() && focusIndex in menuCards.indices) {
                    bindCell(cellCenter, menuCards[focusIndex], isCenter = true)
                }
            }
        )

        // Update indicator with glow border
        updateIndicator = view.findViewById(R.id.hs_update_indicator)
        updateIcon = view.findViewById(R.id.hs_update_icon)
        updateVersionText = view.findViewById(R.id.hs_update_version)
        // The stroke is at least 1px, e.g. density 0.75 still gives 1px rather than 0.75.
        val strokePx = maxOf(1f, 1f * dp)
        indicatorDrawable = ShimmerDrawable(14f * dp, strokePx).also {
            updateIndicator.background = it
        }
        // Called after indicatorDrawable is set, so an activated state can start the shimmer loop
        // right away.
        updateIndicatorState()

        versionText.visibility = View.GONE // Hide version text for HenSoft

        // Build menu cards and bind
        buildMenuCards()

        // Start time updater
        updateJob?.cancel()
        // Launched in the view lifecycle scope, so the job ends with the view even if
        // onDestroyView's explicit cancel were skipped.
        updateJob = viewLifecycleOwner.lifecycleScope.launch {
            SetupDateTimeJob(this@HomeHenSoftFragment)()
        }

        // Weather widget
        refreshWeather()

        // Listen for weather visibility preference changes
        prefsListener = WeatherPrefsListener(this)
        // The preference file name must match the one used to unregister in onDestroyView.
        // Otherwise the listener stays registered after the view is gone.
        requireContext().getSharedPreferences("settings_prefs", android.content.Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(prefsListener)

        // Center cell: OK opens, LEFT/RIGHT move focus
        cellCenter.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            // Only ACTION_DOWN is handled. Key-up events return false, so repeats arrive as
            // further down events.
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    // If popup is visible, open selected item; otherwise open destination
                    if (popupManager.showing) {
                        // Opens the popup's selected item under the focused card's destination. If
                        // the popup has no current item, nothing opens, but the key is still
                        // consumed.
                        popupManager.getCurrentItem()?.let { openDestinationWithFilter(menuCards[focusIndex].destination, it.id, it.title) }
                    } else {
                        // Assumes menuCards is not empty; onCardSelected then applies the
                        // availability check and the navigating guard.
                        val card = menuCards[focusIndex]
                        onCardSelected(card)
                    }
                    true
                }
                // While the popup shows, left and right rotate its carousel instead of moving the
                // menu focus.
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (popupManager.showing) {
                        popupManager.rotateCarousel(-1)
                    } else {
                        moveFocus(-1)
                    }
                    true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (popupManager.showing) {
                        popupManager.rotateCarousel(1)
                    } else {
                        moveFocus(1)
                    }
                    true
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Move focus to activation icon when popup is NOT visible
                    if (!popupManager.showing) {
                        (requireActivity() as? MainActivity)?.moveFocusToActivation()
                        // UP is consumed even when the host is not MainActivity and nothing moves,
                        // so focus never leaves the center cell by default search.
                        true // consume the key event regardless
                    } else false
                }
                // BACK is consumed only to close the popup. When no popup shows it returns false,
                // so the activity handles back as usual.
                KeyEvent.KEYCODE_BACK -> {
                    if (popupManager.showing) {
                        popupManager.hide()
                        true // consume: only close popup
                    } else false // let the activity handle back
                }
                else -> false
            }
        }

        // Pre-load VOD categories + genres in the background
        val moduleFlags = ModuleFlagStore(requireContext())
        // The preload runs only when at least one strip is inactive. Inside, each preload runs
        // only for its own inactive strip, categories first and then genres, one after the other
        // on the IO dispatcher.
        if (!moduleFlags.isCategoryStripActive() || !moduleFlags.isVodStripActive()) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                if (!moduleFlags.isCategoryStripActive()) PreloadVodCategories(popupManager)()
                if (!moduleFlags.isVodStripActive()) popupManager.preloadVodGenres()
            }
        }

        // Rebuild menu cards when VOD reachability changes
        VodReachabilityCoordinator.probeTimestamps.observe(viewLifecycleOwner) {
            // Skips the rebuild if the fragment is detached or its view is gone when an emission
            // arrives.
            if (isAdded && view != null) {
                Log.w("ShowBox", "HomeHenSoftFragment: VodReachabilityCoordinator flip, rebuilding menu")
                // Each emission rebuilds the cards from the current flags, so a change in VOD
                // availability or in the strip state is reflected in the carousel.
                buildMenuCards()
                refreshCells()
            }
        }
        AppLog.log("HomeHenSoftFragment: View created")
    }

    /**
     * Build menu cards: TV, Video Club, My Library, Karaoke, Audio Club, Radio, Settings.
     */
    private fun buildMenuCards() {
        val cornerRadius = resources.displayMetrics.density * 12f
        val cornerOffset = ceil(cornerRadius).toInt()
        // Rounded cell outlines (created but not applied)
        val roundedOutline = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        val bottomRoundedOutline = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, -cornerOffset, view.width, view.height, cornerRadius)
            }
        }

        // Sync cached flags so onResume can detect later changes
        val flagStore = ModuleFlagStore(requireContext())
        val currentFlags = flagStore.getModuleFlags()
        lastFeatureFlags = currentFlags
        // A flag counts as disabled only when it is explicitly false. A missing key gives null,
        // and null != false is true, so a map without "radio" leaves Radio enabled.
        val tvEnabled = currentFlags["live_tv"] != false
        val vodEnabled = currentFlags["vod"] != false
        val audioEnabled = currentFlags["audio_club"] != false
        val karaokeEnabled = currentFlags["karaoke"] != false
        val radioEnabled = currentFlags["radio"] != false
        val vodStripActive = flagStore.isVodStripActive()

        val allCards = listOf(
            MenuCard(1, "TV", "Watch Live Channels", R.drawable.hs_ico_tv, MenuDestination.LIVE_TV, isAvailable = tvEnabled),
            MenuCard(2, "Video Club", "Movies & Series", R.drawable.hs_ico_video, MenuDestination.VIDEO_CLUB, isAvailable = vodEnabled),
            MenuCard(3, "My Library", "Favorites & History", R.drawable.hs_ico_favorites, MenuDestination.MY_LISTS),
            MenuCard(4, "Karaoke", "Sing Along", R.drawable.hs_ico_karaoke, MenuDestination.KARAOKE, isAvailable = karaokeEnabled),
            MenuCard(5, "Audio Club", "Music Files", R.drawable.hs_ico_audio, MenuDestination.AUDIO_CLUB, isAvailable = audioEnabled),
            MenuCard(6, "Radio", "Radio Stations", R.drawable.hs_ico_radio, MenuDestination.RADIO, isAvailable = radioEnabled),
            MenuCard(7, "Settings", "App Settings", R.drawable.hs_ico_settings, MenuDestination.SETTINGS),
        )
        // The cards shown are whatever MenuFilter returns for these inputs, so menuCards can be
        // shorter than allCards.
        menuCards = MenuFilter.filterDestinations(allCards, vodEnabled, vodStripActive)

        // Clamp the previous selection to the valid range.
        focusIndex = focusIndex.coerceIn(0, menuCards.lastIndex)

        // Only the center cell takes focus; side cells are display-only.
        cellLeft.isFocusable = false
        cellLeft.isFocusableInTouchMode = false
        cellRight.isFocusable = false
        cellRight.isFocusableInTouchMode = false

        cellCenter.isFocusable = true
        cellCenter.isFocusableInTouchMode = true
        // Assigning the listener replaces the one from the previous rebuild. On focus gain the
        // popup opens for the centered card with the first-focus flag set to true. On focus loss
        // it hides, and the center cell is rebound without its indicator.
        cellCenter.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                popupManager.onIconFocused(menuCards[focusIndex].destination, viewLifecycleOwner.lifecycleScope, true)
            } else {
                popupManager.hide()
                bindCell(cellCenter, menuCards[focusIndex], isCenter = false)
            }
        }
        // Touch clicks follow the same path as OK on the D-pad: the popup item if the popup shows,
        // otherwise the card itself.
        cellCenter.setOnClickListener {
            val card = menuCards[focusIndex]
            if (popupManager.showing) {
                popupManager.getCurrentItem()?.let { openDestinationWithFilter(menuCards[focusIndex].destination, it.id, it.title) }
            } else {
                onCardSelected(card)
            }
        }

        // Binds the three cells at once so the strip matches the clamped focusIndex before the
        // popup is anchored.
        refreshCells()
        // Anchor the popup after the next layout pass
        schedulePopupAnchor()
    }

    /**
     * Bind card data to a cell view.
     */
    private fun bindCell(container: View, card: MenuCard, isCenter: Boolean) {
        // Each cell layout must contain these child ids and hs_cell_badge, or findViewById returns
        // null and the calls below fail.
        val iconView = container.findViewById<ImageView>(R.id.hs_cell_icon)
        val labelView = container.findViewById<TextView>(R.id.hs_cell_label)
        val indicator = container.findViewById<ImageView>(R.id.hs_cell_highlight)

        iconView.setImageResource(card.iconResId)
        labelView.text = card.title.uppercase()

        // Focused icon indicator
        if (isCenter) {
            indicator.visibility = View.VISIBLE
            indicator.clipToOutline = false

            // Text sizes are in sp: 33 for the center cell and 30 for the side cells.
            labelView.textSize = 33f
            // Shadow only while the center cell holds focus
            if (cellCenter.hasFocus()) {
                // The shadow reflects focus at the moment of binding, so focus changes need a
                // rebind to update it, as the focus listener and onShown do.
                labelView.setShadowLayer(1f, 1f, 1f, 0xFF122946.toInt())
            } else {
                labelView.setShadowLayer(0f, 0f, 0f, 0)
            }
            indicator.colorFilter = null
            indicator.background = null
        } else {
            // Unfocused side cells: NO icon indicator
            indicator.visibility = View.INVISIBLE
            indicator.colorFilter = null
            indicator.background = null

            labelView.textSize = 30f

            // 🎨 Clear shadow glow — only center focused cell gets glow
            labelView.setShadowLayer(0f, 0f, 0f, 0)
        }

        // Availability only changes the look: full color for available cards, and a gray icon at
        // 40% alpha with gray text for unavailable ones. The click paths enforce the block
        // separately.
        if (card.isAvailable) {
            iconView.colorFilter = null // 🎨 Restore original colors
            iconView.alpha = 1.0f
            labelView.setTextColor(Color.WHITE)
        } else {
            iconView.colorFilter = grayscaleFilter // 🎨 Grayscale
            iconView.alpha = 0.4f
            labelView.setTextColor(Color.parseColor("#666666"))
        }

        // Badge on the settings cell follows the activation preference state
        val badge = container.findViewById<View>(R.id.hs_cell_badge)
        // The badge shows only on the Settings card and only while activated. It is hidden on
        // every other card, so reused cells never keep a stale badge.
        if (card.destination == MenuDestination.SETTINGS && activationPreferences.isActivated()) {
            badge.visibility = View.VISIBLE
        } else {
            badge.visibility = View.GONE
        }
    }

    fun onCardSelected(card: MenuCard) {
        // Once a launch has started, further presses are dropped until onResume resets the guard.
        if (navigating) return
        AppLog.log("HomeHenSoftFragment: Card clicked - ${card.title}")
        // An unavailable card shows the toast and returns before navigating is set, so the user
        // can keep browsing.
        if (!card.isAvailable) {
            Toast.makeText(requireContext(), "This service is not available with your current plan. Please contact your provider.", Toast.LENGTH_LONG).show()
            return
        }

        // Set before the switch so a second OK in the same frame cannot start another activity.
        navigating = true
        when (card.destination) {
            MenuDestination.LIVE_TV -> launchActivity(LiveTvActivity.IntentFactory.create(requireContext()))

            MenuDestination.VIDEO_CLUB -> launchActivity(VodGridActivity.Launcher.createIntent(requireContext()))

            MenuDestination.MY_LISTS -> launchActivity(Intent(requireContext(), MyListsActivity::class.java))

            MenuDestination.SMART_SUGGESTIONS -> launchActivity(Intent(requireContext(), SmartSuggestionsActivity::class.java))

            MenuDestination.KARAOKE -> launchActivity(KaraokeActivity.newIntent(requireContext()))

            MenuDestination.AUDIO_CLUB -> launchActivity(Intent(requireContext(), BeldaTixActivity::class.java))

            MenuDestination.RADIO -> launchActivity(Intent(requireContext(), RadioActivity::class.java))

            MenuDestination.SETTINGS -> launchActivity(SettingsActivity.SettingsLauncher.createIntent(requireContext()))

            else -> {}
        }
    }

    /**
     * Open a destination screen with optional category/genre filter extras.
     */
    fun openDestinationWithFilter(
        destination: MenuDestination,
        categoryId: String,
        categoryTitle: String
    ) {
        // Shares the navigating guard with onCardSelected, so a popup item and a card cannot both
        // launch at once.
        if (navigating) return
        // Block unavailable destinations, same as onCardSelected
        val targetCard = menuCards.firstOrNull { it.destination == destination }
        // The destination is blocked only when a card for it exists and is unavailable. A
        // destination with no card in menuCards passes this check.
        if (targetCard != null && !targetCard.isAvailable) {
            Toast.makeText(
                requireContext(),
                "This service is not available with your current plan. Please contact your provider.",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // Set here, and cleared again in the fallback branch below.
        navigating = true
        when (destination) {
            MenuDestination.LIVE_TV -> {
                launchActivity(LiveTvActivity.IntentFactory.create(requireContext()).apply {
                    putExtra("genre_id", categoryId)
                    putExtra("genre_title", categoryTitle)
                })
            }
            MenuDestination.VIDEO_CLUB -> {
                launchActivity(VodGridActivity.Launcher.createIntent(requireContext()).apply {
                    putExtra("category_id", categoryId)
                    putExtra("category_title", categoryTitle)
                })
            }
            MenuDestination.KARAOKE -> {
                launchActivity(KaraokeActivity.newIntent(requireContext()).apply {
                    // Karaoke receives only the id, under "letter". categoryTitle is not passed
                    // for this destination.
                    putExtra("letter", categoryId)
                })
            }
            else -> {
                // Other destinations have no filtered navigation — reset guard
                navigating = false
                // All other destinations: fallback to normal open
                val card = menuCards.firstOrNull { it.destination == destination }
                card?.let { onCardSelected(it) }
            }
        }
    }

    /** Open the screen with a short fade. */
    private fun launchActivity(intent: Intent) {
        // overridePendingTransition must follow startActivity directly for the fade to apply to
        // this transition. It is a no-op if the fragment is detached.
        startActivity(intent)
        @Suppress("DEPRECATION")
        activity?.overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)
    }

    /**
     * Schedule popup anchoring on the next layout pass.
     */
    private fun schedulePopupAnchor() {
        // Returns when the view is already gone, so no task is posted against a destroyed view.
        val root = view ?: return
        // Posting to the cell's message queue delays the task until the current layout work has
        // run, so the cell has its final position.
        cellCenter.post(ResumeFocusTask(this, root, cellCenter, viewLifecycleOwner, popupManager))
    }

    /**
     * Move focus left/right with wrap-around. Update highlight,
     * and show popup or change popup category.
     */
    private fun moveFocus(direction: Int) {
        // Returns early for an empty menu, which also keeps the mod below from dividing by zero.
        if (menuCards.isEmpty()) return
        // Block during navigation
        if (navigating) return
        // Hides the popup before the index changes. The wrap uses mod, which stays non-negative:
        // with 7 cards, index 0 and direction -1 give (-1).mod(7) = 6, where % would give -1.
        popupManager.hide()
        // Wrap-around
        focusIndex = (focusIndex + direction).mod(menuCards.size)

        // Update visual highlight
        refreshCells()

        // Show/change popup for new focused card
        val currentCard = menuCards[focusIndex]
        // A move is never a first focus, so the popup manager gets false here, unlike the
        // focus-gain path.
        popupManager.onIconFocused(currentCard.destination, viewLifecycleOwner.lifecycleScope, isFirstFocus = false)
    }

    private fun refreshCells() {
        if (menuCards.isEmpty()) return
        // With 7 cards and focusIndex 0, left is (0-1+7)%7 = 6 and right is 1, so the strip wraps
        // from the last card to the first.
        val left = (focusIndex - 1 + menuCards.size) % menuCards.size
        val right = (focusIndex + 1) % menuCards.size
        bindCell(cellLeft, menuCards[left], isCenter = false)
        bindCell(cellCenter, menuCards[focusIndex], isCenter = true)
        bindCell(cellRight, menuCards[right], isCenter = false)
    }

    /** Update date/time display every second. */
    private suspend fun SetupDateTimeJob() {
        while (true) {
            val now = Calendar.getInstance()
            dateText.text = DateTimeFormat.formatGreekDate(now.timeInMillis).lowercase()
            timeText.text = DateTimeFormat.formatTime12Hour(
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)
            ).lowercase()

            // Update indicator, only if MainActivity hasn't started its own timer
            val parentActivity = activity
            val mainActivity = parentActivity as? MainActivity
            if (mainActivity != null && mainActivity.updateTimerJob == null) {
                updateIndicatorState()
            }

            delay(1000L)
        }
    }

    /** Starts or stops weather polling after the weather settings (WeatherPrefsListener). */
    fun refreshWeather() {
        // When weather is disabled, the widget is hidden and any running loop is stopped. The
        // listener registered in onViewCreated can call this again later.
        if (!settingsPreferences.isWeatherEnabled()) {
            weatherWidget.visibility = View.GONE
            weatherJob?.cancel()
            weatherJob = null
            return
        }
        // Cancel previous job to prevent duplicate polling
        weatherJob?.cancel()
        // Fetches first and then waits, so the widget fills as soon as polling starts. A null
        // result hides the widget until the next successful fetch.
        weatherJob = viewLifecycleOwner.lifecycleScope.launch {
            while (true) {
                val data = weatherRepository.getWeather()
                if (data != null) {
                    bindWeather(data)
                    weatherWidget.visibility = View.VISIBLE
                } else {
                    weatherWidget.visibility = View.GONE
                }
                // Waits 15 minutes, which is 900000 ms, between fetches.
                delay(java.util.concurrent.TimeUnit.MINUTES.toMillis(15L))
                // The setting is checked again after each wait, so the loop also ends on its own
                // when weather has been turned off.
                if (!settingsPreferences.isWeatherEnabled()) {
                    weatherWidget.visibility = View.GONE
                    return@launch
                }
            }
        }
    }

    /** Bind weather data to the widget views. */
    fun bindWeather(data: WeatherData) {
        // Any stored unit other than "fahrenheit" falls back to Celsius.
        val isF = settingsPreferences.getTempUnit() == "fahrenheit"
        // Celsius is converted and then rounded, e.g. 20.4 gives 20.4*9/5+32 = 68.72, which rounds
        // to 69°F. In Celsius mode it rounds directly, giving 20°C.
        val temp = if (isF) Math.round(data.temperature * 9 / 5 + 32).toInt() else Math.round(data.temperature).toInt()
        val unit = if (isF) "F" else "C"
        weatherTemp.text = "$temp°$unit"
        weatherCondition.text = weatherCodeToText(data.weatherCode)
        weatherCity.text = data.cityName
        // Codes 0 to 2 have day and night icons chosen by isDay. Code 3 and the listed groups have
        // a single icon each, and any other code uses the unknown icon.
        val iconRes = when {
            data.weatherCode == 0 -> if (data.isDay) R.drawable.hs_weather_sun else R.drawable.hs_weather_moon
            data.weatherCode in 1..2 -> if (data.isDay) R.drawable.hs_weather_sun_cloud else R.drawable.hs_weather_moon_cloud
            data.weatherCode == 3 -> R.drawable.hs_weather_overcast
            data.weatherCode in listOf(45, 48) -> R.drawable.hs_weather_cloudy
            data.weatherCode in listOf(51, 53, 55, 56, 57) -> R.drawable.hs_weather_drizzle
            data.weatherCode in listOf(61, 63, 65, 80, 81, 82) -> R.drawable.hs_weather_rain
            data.weatherCode in listOf(66, 67) -> R.drawable.hs_weather_rain_snow
            data.weatherCode in listOf(71, 73, 75, 77, 85, 86) -> R.drawable.hs_weather_snow
            data.weatherCode in listOf(95, 96, 99) -> R.drawable.hs_weather_thunder
            else -> R.drawable.hs_weather_unknown
        }
        // Crossfade the icon when the widget is already showing one
        if (weatherIcon.drawable != null && weatherWidget.visibility == android.view.View.VISIBLE) {
            // The icon crossfades (200ms out, swap, 300ms in) only when an icon is already set and
            // the widget is visible. On the first fetch refreshWeather binds before making the
            // widget visible, so the icon is set directly.
            weatherIcon.animate().alpha(0f).setDuration(200L).withEndAction {
                weatherIcon.setImageResource(iconRes); weatherIcon.animate().alpha(1f).setDuration(300L).start()
            }.start()
        } else {
            weatherIcon.setImageResource(iconRes)
        }

        // Detail rows: show/hide each row based on API data availability
        if (data.pressureMmHg != null) {
            // Each detail row is hidden when its value is null, so the widget shrinks to whatever
            // the data supplies.
            weatherPressure.text = "Pressure: ${Math.round(data.pressureMmHg)} mmHg"
            weatherPressure.visibility = View.VISIBLE
        } else weatherPressure.visibility = View.GONE

        if (data.windSpeedMs != null) {
            // Compass direction from wind direction
            val dirText = data.windDirection?.let { deg ->
                val dirs = arrayOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")
                // Eight 45-degree sectors, with a shift of 22 so that north spans both sides of 0.
                // For example, 100° gives 122/45 = 2, which is "E", and 350° gives 372%360 = 12,
                // then 0, which is "N".
                val idx = (((deg.toInt() + 22) % 360) / 45)
                " ${dirs[idx]}"
            } ?: ""
            // format uses the default locale, so the decimal separator follows the device locale.
            // For example, 3.456 is shown as "3.5".
            weatherWind.text = "Wind: ${"%.1f".format(data.windSpeedMs)} m/s$dirText"
            weatherWind.visibility = View.VISIBLE
        } else weatherWind.visibility = View.GONE

        if (data.humidity != null) {
            weatherHumidity.text = "Humidity: ${data.humidity}%"
            weatherHumidity.visibility = View.VISIBLE
        } else weatherHumidity.visibility = View.GONE

        // Comfort = "Feels like" from apparent temperature
        if (data.apparentTemperature != null) {
            // Uses the same unit and rounding as the main temperature, so both values agree in °F
            // or °C.
            val feelsLike = if (isF) Math.round(data.apparentTemperature * 9 / 5 + 32).toInt() else Math.round(data.apparentTemperature).toInt()
            weatherComfort.text = "Feels like: $feelsLike°$unit"
            weatherComfort.visibility = View.VISIBLE
        } else weatherComfort.visibility = View.GONE

        // Accessibility
        val tempUnitLabel = if (isF) "Fahrenheit" else "Celsius"
        // The spoken description repeats the condition, the rounded temperature, the full unit
        // name and the city.
        weatherWidget.contentDescription = "Weather: ${weatherCodeToText(data.weatherCode)}, $temp degrees $tempUnitLabel, ${data.cityName}"
    }

    /**
     * Stops the shimmer and closes the popup whenever the screen is no longer visible, for example
     * while a launched activity is on top.
     */
    override fun onStop() {
        super.onStop()
        resetIndicator()
        popupManager.hide()
    }

    /**
     * Cards are rebuilt only when the flags differ from the last build. The cells, the indicator
     * and the popup anchor are refreshed on every resume.
     */
    override fun onResume() {
        super.onResume()
        // Reset navigating guard (it stays true when returning via back button)
        navigating = false
        // Rebuild cards only if feature flags changed
        val flagStore = ModuleFlagStore(requireContext())
        val currentFlags = flagStore.getModuleFlags()
        // Equality of the maps compares keys and values, so the rebuild happens only when some
        // flag really changed.
        if (lastFeatureFlags != null && currentFlags != lastFeatureFlags) {
            lastFeatureFlags = currentFlags
            buildMenuCards()
        }
        // Restarts the shimmer that onStop cancelled, if the app is still activated.
        updateIndicatorState()
        refreshCells()
        schedulePopupAnchor()
    }

    override fun onDestroyView() {
        // The indicator is reset and released first, so no shimmer job keeps a reference to the
        // destroyed view's drawable.
        resetIndicator()
        indicatorDrawable = null
        // Cancel any ongoing view animations
        weatherWidget.animate().cancel()
        weatherIcon.animate().cancel()
        super.onDestroyView()
        // Both jobs are cancelled and cleared, so a recreated view starts new loops instead of
        // finding old ones.
        weatherJob?.cancel()
        weatherJob = null
        updateJob?.cancel()
        updateJob = null
        // Unregisters with the same preference file used in onViewCreated.
        prefsListener?.let {
            requireContext().getSharedPreferences("settings_prefs", android.content.Context.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(it)
        }
        prefsListener = null
    }

    /** Reset update indicator: cancel looping shimmer animation, clear state. */
    private fun resetIndicator() {
        // Cancels the shimmer job stored in callback and any animator, sets progress back to -1,
        // restores the stroke color and redraws. callback is nulled so that updateIndicatorState
        // can start a new loop later.
        indicatorDrawable?.apply {
            callback?.cancel(); callback = null
            animator?.cancel(); animator = null
            progress = -1f; prevProgress = -1f
            strokePaint.color = strokeColor
            invalidateSelf()
        }
        // Checked because this can run before onViewCreated has set updateIcon.
        if (::updateIcon.isInitialized) {
            updateIcon.alpha = 1f
        }
    }

    /** Update activation state indicator visibility and animation. */
    private fun updateIndicatorState() {
        // Activation decides everything here: when activated, the indicator shows; otherwise it is
        // hidden and reset.
        val isActivated = activationPreferences.isActivated()
        updateIndicator.visibility = if (isActivated) View.VISIBLE else View.GONE

        if (isActivated) {
            val cachedUpdate = activationPreferences.getUpdateInfo()
            // A blank or missing version name hides the text. For example, "2.1" shows "v2.1",
            // while "  " shows nothing.
            val newVerName = cachedUpdate?.latestVersionName?.takeIf { !it.isBlank() }
            if (newVerName != null) {
                updateVersionText.visibility = View.VISIBLE
                updateVersionText.text = "v$newVerName"
            } else {
                updateVersionText.visibility = View.GONE
            }
            indicatorDrawable?.let { d ->
                if (d.callback == null)
                    // A new loop starts only when none is stored, so repeated calls from onResume
                    // and onViewCreated do not stack shimmer loops.
                    d.callback = viewLifecycleOwner.lifecycleScope.launch { runShimmerLoop(this, d) }
            }
        } else {
            resetIndicator()
        }
    }

    companion object {
        // Marker constant the decompiled click dispatcher reads.
        const val rebuildToken = 0

        /** Convert a WMO weather code to text. */
        fun weatherCodeToText(code: Int): String = when (code) {
            // The texts use the same code groups as the icon mapping in bindWeather, e.g. 45 and
            // 48 give "Foggy" with the cloudy icon. A code added to one mapping needs a matching
            // entry in the other.
            0 -> "Clear sky"; 1 -> "Mainly clear"; 2 -> "Partly cloudy"; 3 -> "Overcast"
            45, 48 -> "Foggy"; 51, 53, 55 -> "Drizzle"; 56, 57 -> "Freezing drizzle"
            61, 63, 65 -> "Rain"; 66, 67 -> "Freezing rain"; 71, 73, 75 -> "Snowfall"
            77 -> "Snow grains"; 80, 81, 82 -> "Rain showers"; 85, 86 -> "Snow showers"
            95 -> "Thunderstorm"; 96, 99 -> "Thunderstorm with hail"; else -> "Unknown"
        }
    }
}

/** Binds [data] to the weather widget of [fragment]; SetupWeatherWidgetJob calls it this way. */
fun bindWeather(fragment: HomeHenSoftFragment, data: WeatherData) = fragment.bindWeather(data)
