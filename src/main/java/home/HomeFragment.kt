/*
 * Builds the home screen: it inflates the layout, binds the views, and fills a horizontal carousel
 * of menu cards that are filtered by module flags and plan, while coroutines keep the clock and
 * weather widgets current. onViewCreated must run first, because it assigns the lateinit views and
 * preference helpers that every other method reads. setupMenuCards can run many times: from
 * onViewCreated, from VOD reachability changes, and from onResume when the flag map differs from
 * lastServiceAvailability. Scrolling feeds updateCarouselScale, which restyles the visible cards,
 * and idle scrolling posts a centre snap. onDestroyView cancels the jobs and removes the
 * listeners.
 */
package home

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.MenuCard
import com.elrenix.tvplayer.data.models.MenuDestination
import com.elrenix.tvplayer.data.models.WeatherData
import com.elrenix.tvplayer.ui.beldatix.BeldaTixActivity
import com.elrenix.tvplayer.ui.home.CarouselLayoutManager
import com.elrenix.tvplayer.ui.karaoke.KaraokeActivity
import com.elrenix.tvplayer.ui.livetv.LiveTvActivity
import com.elrenix.tvplayer.ui.mylists.MyListsActivity
import com.elrenix.tvplayer.ui.radio.RadioActivity
import com.elrenix.tvplayer.ui.settings.SettingsActivity
import com.elrenix.tvplayer.ui.suggestions.SmartSuggestionsActivity
import com.elrenix.tvplayer.ui.vod.VodGridActivity
import app.activation.FocusHighlightListener
import app.detail.KeyEventHandler
import app.playback2.ActivationManager
import app.playback2.ModuleFlagStore
import app.playback2.SettingsPreferences
import app.playback2.VodReachabilityCoordinator
import app.playback2.SeekAdjustKt.clampAdjustment
import app.vod.WeatherRepository
import home.MenuCardAdapter as MotherRLV
import beldatix.ActionClickListener
import app.ui.dispatch.ViewActionRunnable2 as ActionRunnable
import callbacks.CenterSnapRunnable
import app.log.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * HomeFragment - dashboard with the menu card carousel, weather and clock widgets
 * and the settings button.
 */
class HomeFragment : Fragment() {

    /**
     * Not private and lateinit, so any read before onViewCreated assigns it throws.
     */
    lateinit var menuCardsGrid: RecyclerView
    private lateinit var settingsButton: ImageView
    /**
     * Shown or hidden only by updateSettingsBadge.
     */
    private lateinit var settingsBadge: TextView
    // Weather widget views
    private lateinit var weatherWidget: LinearLayout
    private lateinit var weatherIcon: ImageView
    private lateinit var weatherTemp: TextView
    private lateinit var weatherCondition: TextView
    private lateinit var weatherCity: TextView
    private lateinit var weatherRepository: WeatherRepository
    /**
     * Kept so setupWeatherWidget can cancel a running loop before it starts or hides the widget,
     * and so onDestroyView can stop it.
     */
    private var weatherJob: Job? = null

    // Clock widget views
    private lateinit var clockWidget: LinearLayout
    private lateinit var clockTime: TextView
    private lateinit var clockDate: TextView
    /**
     * Kept so a second setupClock call cancels the previous ticker instead of running two.
     */
    private var clockJob: Job? = null

    /**
     * Read only to decide whether the settings badge shows.
     */
    private lateinit var activationPreferences: ActivationManager
    private lateinit var settingsPreferences: SettingsPreferences
    /**
     * The listener is held here so the same instance can be unregistered in onDestroyView. The
     * field also keeps it strongly reachable, since SharedPreferences holds registered listeners
     * only weakly.
     */
    private var prefsListener: PrefsChangeListener? = null

    // Scroll listener for carousel scale (stored for safe removal in cleanup)
    private var carouselScrollListener: RecyclerView.OnScrollListener? = null

    // Last seen service availability, used to detect changes in onResume.
    private var lastServiceAvailability: Map<String, Boolean>? = null

    /**
     * Recalculate scale, alpha, elevation, and translationX for all visible cards
     * based on distance from the viewport center.
     */
    fun updateCarouselScale() {
        // Zero children means nothing is laid out yet, so there is nothing to style.
        val count = menuCardsGrid.childCount
        if (count == 0) return

        // The children's left and right edges are in the RecyclerView's own coordinates, so half
        // its width is the comparison point.
        val center = menuCardsGrid.width / 2f
        // Distances are measured in units of the fixed card width dimension
        val fixedCardWidthPx = resources.getDimensionPixelSize(R.dimen.menu_card_carousel_width).toFloat()
        // The final translation is multiplied by this value, so CarouselMath offsets are treated
        // as density-independent units.
        val density = resources.displayMetrics.density

        for (i in 0 until count) {
            // Skips a null child slot instead of failing the whole pass.
            val view = menuCardsGrid.getChildAt(i) ?: continue
            // left and right ignore translationX, so distance comes from layout position and the
            // shift applied below never feeds back into the next pass.
            val viewCenter = (view.left + view.right) / 2f
            // Distance in card-widths from screen centre (0 = focused centred)
            val cardWidthsAway = Math.abs(viewCenter - center) / fixedCardWidthPx
            // Chooses which side's offset to use. A card exactly at the centre reads false, but it
            // gets zero translation anyway.
            val isLeft = viewCenter < center

            // Smooth falloff: focused(0) → adjacent(1) → next(2) → outer(beyond 2)
            val scale = when {
                // Example: with a 400 px card width, a card centred 300 px from the middle has
                // cardWidthsAway 0.75 and takes the adjacent branch with fraction 0.75. Only an
                // exactly centred card reaches this first branch.
                cardWidthsAway <= 0f -> 1.0f                                                   // focused
                cardWidthsAway <= 1f -> CarouselMath.lerp(1f, 0.75f, cardWidthsAway)          // adjacent
                // Subtracting 1 keeps the fraction in 0..1 for the second segment, so 1.6
                // card-widths away uses fraction 0.6. Past 2 the scale stays fixed at 0.5.
                cardWidthsAway <= 2f -> CarouselMath.lerp(0.75f, 0.50f, cardWidthsAway - 1f)  // next
                else -> 0.50f                                                                   // outer
            }

            // Both axes use the same factor, so cards keep their aspect ratio.
            view.scaleX = scale
            view.scaleY = scale

            // Alpha follows the scale; disabled cards fade lower
            val isDisabled = view.tag is Boolean && view.tag == false
            // Only a Boolean false tag counts as disabled, and a null or other tag is treated as
            // enabled. For example, a disabled card at scale 0.75 gets alpha 0.45 × 0.75 = 0.3375.
            val baseAlpha = if (isDisabled) 0.45f else 1.0f
            view.alpha = baseAlpha * scale

            // Elevation: higher = more prominent (center=12, outer=2, smooth interpolation)
            view.elevation = when {
                // Uses the same 0/1/2 card-width breakpoints as scale, so prominence and size
                // change together.
                cardWidthsAway <= 0f -> 12f
                cardWidthsAway <= 1f -> CarouselMath.lerp(12f, 6f, cardWidthsAway)
                cardWidthsAway <= 2f -> CarouselMath.lerp(6f, 2f, cardWidthsAway - 1f)
                else -> 2f
            }

            // translationX: interpolate between the offsets of the neighbouring distance steps.
            // Screen-centre cards (d=0) get tx=0.
            val tx = if (cardWidthsAway <= 0f) {
                0f
            } else {
                // lo is the whole number of card-widths and hi the next step, so 1.4 away blends
                // computeOffset(1) and computeOffset(2) with fraction 0.4. Unlike scale, distances
                // beyond 2 still pass lo and hi through computeOffset instead of clamping.
                val lo = cardWidthsAway.toInt()
                val hi = lo + 1
                CarouselMath.lerp(
                    CarouselMath.computeOffset(lo, isLeft),
                    CarouselMath.computeOffset(hi, isLeft),
                    cardWidthsAway - lo
                )
            }
            // Converts the interpolated offset to pixels.
            view.translationX = tx * density
        }
    }

    /**
     * Launched in the view lifecycle scope, so it ends when the view is destroyed.
     * repeatOnLifecycle runs the loop only while the view is at least STARTED and restarts it when
     * the view returns to STARTED.
     */
    fun setupClock() {
        clockJob?.cancel()
        clockJob = viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Preferences are re-read on every tick, so a timezone or offset change shows
                // within about a second without restarting the job.
                while (isActive) {
                    val currentTime = System.currentTimeMillis()

                    val timezoneMode = settingsPreferences.getClockTimezoneMode()
                    // Both "auto" and "manual" use the stored zone id. Any other mode falls back
                    // to the device default.
                    val configuredTimezone = if (timezoneMode == "auto" || timezoneMode == "manual") {
                        // The ?: "" covers a null stored value, and an empty id also means the
                        // device default.
                        val timezoneId = settingsPreferences.prefs.getString("clock_timezone_id", "") ?: ""
                        if (timezoneId.isNotEmpty()) {
                            // TimeZone.getTimeZone returns GMT for an id it does not recognise,
                            // rather than failing.
                            TimeZone.getTimeZone(timezoneId)
                        } else {
                            TimeZone.getDefault()
                        }
                    } else {
                        TimeZone.getDefault()
                    }

                    val offsetMinutes = settingsPreferences.getClockOffsetMinutes()
                    // The offset is clamped by clampAdjustment and then converted from minutes to
                    // milliseconds. For example, 30 minutes adds 1,800,000 ms to the instant
                    // before formatting.
                    val clampedOffsetMinutes = clampAdjustment(offsetMinutes)
                    val adjustedTime = currentTime + (clampedOffsetMinutes * 60_000L)
                    val date = Date(adjustedTime)
                    // Read on every tick, so a change to the system 12/24-hour setting takes
                    // effect without a restart.
                    val isTwentyFourHour = android.text.format.DateFormat.is24HourFormat(requireContext())
                    val timePattern = if (isTwentyFourHour) "HH:mm" else "h:mm a"
                    // Locale.ENGLISH fixes AM/PM, weekday and month names to English whatever the
                    // device locale is.
                    val timeFormat = SimpleDateFormat(timePattern, Locale.ENGLISH)
                    timeFormat.timeZone = configuredTimezone
                    clockTime.text = timeFormat.format(date)
                    // Full weekday name, abbreviated month, and day without a leading zero, in the
                    // same zone as the time.
                    val dateFormat = SimpleDateFormat("EEEE, MMM d", Locale.ENGLISH)
                    dateFormat.timeZone = configuredTimezone
                    clockDate.text = dateFormat.format(date)

                    // The tick is not aligned to minute boundaries, so the displayed minute can
                    // change up to about a second late.
                    delay(1_000L)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both preference helpers are created before anything below reads them, including
        // setupMenuCards, setupWeatherWidget and setupClock.
        activationPreferences = ActivationManager(requireContext())
        settingsPreferences = SettingsPreferences(requireContext())
        menuCardsGrid = view.findViewById(R.id.menu_cards_grid)
        settingsButton = view.findViewById(R.id.settings_button)
        settingsBadge = view.findViewById(R.id.settings_badge)
        weatherWidget = view.findViewById(R.id.weather_widget)
        weatherIcon = view.findViewById(R.id.weather_icon)
        weatherTemp = view.findViewById(R.id.weather_temp)
        weatherCondition = view.findViewById(R.id.weather_condition)
        weatherCity = view.findViewById(R.id.weather_city)
        clockWidget = view.findViewById(R.id.clock_widget)
        val clockTimezoneLabel = view.findViewById<TextView>(R.id.clock_timezone_label)
        clockTime = view.findViewById(R.id.clock_time)
        clockDate = view.findViewById(R.id.clock_date)

        // Weather repository
        weatherRepository = WeatherRepository(settingsPreferences)

        // Load branding logo above carousel from assets
        val brandingLogoView = view.findViewById<ImageView>(R.id.branding_logo)
        // The logo view is optional in the layout, so a missing view just skips loading.
        if (brandingLogoView != null) {
            try {
                // use closes the asset stream. Any failure, such as a missing asset, is swallowed
                // and leaves the view as it was. A null decode result is passed straight to
                // setImageBitmap.
                val bitmap = requireContext().assets.open("logos/showbox_logo_main_page.png").use { input ->
                    BitmapFactory.decodeStream(input)
                }
                brandingLogoView.setImageBitmap(bitmap)
            } catch (_: Exception) { }
        }


        // Setup menu cards grid
        setupMenuCards()

        // Settings button focus, key and click handling
        settingsButton.onFocusChangeListener = FocusHighlightListener(1, settingsButton.parent as android.view.View)
        // Key and click events go to shared handler classes, which receive this fragment rather
        // than inline lambdas.
        settingsButton.setOnKeyListener(KeyEventHandler(1, this))
        settingsButton.setOnClickListener(ActionClickListener(2, this))

        // Sets the initial badge state. onResume refreshes it again each time the screen returns.
        updateSettingsBadge()

        // Listen for settings changes
        val prefsListener = PrefsChangeListener(this)
        // Stored before registration so onDestroyView can unregister this exact instance from the
        // "settings_prefs" file.
        this.prefsListener = prefsListener
        requireContext()
            .getSharedPreferences("settings_prefs", Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(prefsListener)

        // Setup and launch weather
        setupWeatherWidget()

        // Setup and launch clock
        setupClock()

        // Fade in clock
        if (clockWidget.visibility != View.VISIBLE) {
            // Alpha is set to 0 before the widget becomes visible, so it fades in instead of
            // flashing at full opacity. This runs only when it starts hidden.
            clockWidget.alpha = 0f
            clockWidget.visibility = View.VISIBLE
            clockWidget.animate().alpha(1f).setDuration(150).start()
        }

        // Rebuild the menu when VOD reachability changes.
        VodReachabilityCoordinator.probeTimestamps.observe(viewLifecycleOwner) { _ ->
            if (!isAdded || view == null) return@observe
            // Each emission rebuilds the whole carousel, including the adapter and the scroll
            // position. Observing with viewLifecycleOwner stops delivery once the view is
            // destroyed.
            Log.w("ShowBox", "HomeFragment: VodReachabilityCoordinator flip, rebuilding menu")
            setupMenuCards()
        }

        // Logged after all views, listeners and jobs are in place.
        AppLog.log("HomeFragment: View created")
    }

    fun setupWeatherWidget() {
        // When weather is turned off, the widget is hidden and any running loop is stopped.
        // Calling this again after the setting changes brings it back.
        if (!settingsPreferences.isWeatherEnabled()) {
            weatherWidget.visibility = View.GONE
            weatherJob?.cancel()
            weatherJob = null
            return
        }

        weatherJob?.cancel()
        // Same lifecycle pattern as the clock. Each time the view returns to STARTED, the cached
        // data is shown and faded in again before the refresh loop resumes.
        weatherJob = viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Phase 1: Show cache instantly (no network call)
                weatherRepository.getCachedWeather()?.let { cached ->
                    updateWeatherWidget(cached)
                    weatherWidget.alpha = 0f
                    weatherWidget.visibility = View.VISIBLE
                    weatherWidget.animate().alpha(1f).setDuration(150).start()
                }

                // Phase 2: Fetch fresh data if stale (every 30 minutes)
                while (isActive) {
                    // A stored 0 means no successful update has been recorded yet, which forces a
                    // fetch.
                    val lastUpdated = settingsPreferences.prefs.getLong("weather_last_updated", 0)
                    val staleThreshold = 30 * 60_000L
                    // Example: an update 40 minutes ago gives 2,400,000 ms, which is over the
                    // 1,800,000 ms threshold, so it fetches. An update 10 minutes ago skips the
                    // fetch.
                    if (lastUpdated == 0L || System.currentTimeMillis() - lastUpdated > staleThreshold) {
                        withContext(Dispatchers.IO) {
                            // If the location cannot be resolved, this returns from withContext
                            // without fetching. The loop still waits the full threshold before
                            // trying again.
                            weatherRepository.resolveLocation().getOrElse { return@withContext }
                            // A failed fetch is ignored. The widget keeps the cached values, or
                            // stays hidden if there was no cache.
                            weatherRepository.fetchWeather().onSuccess { result ->
                                withContext(Dispatchers.Main) {
                                    // View updates are switched back to the main thread because
                                    // the fetch runs on the IO dispatcher.
                                    updateWeatherWidget(result)
                                    if (weatherWidget.visibility != View.VISIBLE) {
                                        weatherWidget.alpha = 0f
                                        weatherWidget.visibility = View.VISIBLE
                                        weatherWidget.animate().alpha(1f).setDuration(150).start()
                                    }
                                }
                            }
                        }
                    }
                    // The wait is always a full threshold, even after a skipped fetch. Data
                    // updated 29 minutes earlier is therefore checked again 30 minutes later, at
                    // about 59 minutes old.
                    delay(staleThreshold)
                }
            }
        }
    }

    private fun updateWeatherWidget(data: WeatherData) {
        // Only the exact string "fahrenheit" selects Fahrenheit. Every other value shows Celsius.
        val isFahrenheit = settingsPreferences.getTempUnit() == "fahrenheit"
        val temp = if (isFahrenheit) {
            // Example: 20.0 °C becomes 20 × 9 / 5 + 32 = 68 °F. Math.round returns a Long, which
            // is narrowed with toInt.
            Math.round(data.temperature * 9.0 / 5.0 + 32).toInt()
        } else {
            // Math.round rounds halves upward, so 21.5 shows as 22 and -0.5 shows as 0.
            Math.round(data.temperature).toInt()
        }
        val unit = if (isFahrenheit) "F" else "C"
        weatherTemp.text = "${temp}\u00b0$unit"
        weatherCondition.text = describeWeather(data.weatherCode)
        weatherCity.text = data.cityName
        // The icon groups follow describeWeather's code groups. Only codes 0, 1 and 2 use isDay to
        // choose a day or night variant, and unlisted codes get the unknown icon.
        weatherIcon.setImageResource(
            when (data.weatherCode) {
                0, 1 -> if (data.isDay) R.drawable.ic_weather_clear_day else R.drawable.ic_weather_clear_night
                2 -> if (data.isDay) R.drawable.ic_weather_partly_cloudy_day else R.drawable.ic_weather_partly_cloudy_night
                3 -> R.drawable.ic_weather_cloudy
                45, 48 -> R.drawable.ic_weather_fog
                51, 53, 55, 56, 57 -> R.drawable.ic_weather_drizzle
                61, 63, 65, 66, 67, 80, 81, 82 -> R.drawable.ic_weather_rain
                71, 73, 75, 77, 85, 86 -> R.drawable.ic_weather_snow
                95, 96, 99 -> R.drawable.ic_weather_thunderstorm
                else -> R.drawable.ic_weather_unknown
            }
        )
        // The spoken description reuses the same rounded temperature and unit as the visible text.
        weatherWidget.contentDescription = "Weather: ${describeWeather(data.weatherCode)}, ${temp} degrees ${if (isFahrenheit) "Fahrenheit" else "Celsius"}, ${data.cityName}"
    }

    /**
     * Any code not listed maps to "Unknown", matching the icon fallback.
     */
    private fun describeWeather(code: Int): String = when (code) {
        0 -> "Clear sky"
        1 -> "Mainly clear"
        2 -> "Partly cloudy"
        3 -> "Overcast"
        45, 48 -> "Foggy"
        51, 53, 55 -> "Drizzle"
        56, 57 -> "Freezing drizzle"
        61, 63, 65 -> "Rain"
        66, 67 -> "Freezing rain"
        71, 73, 75 -> "Snowfall"
        77 -> "Snow grains"
        80, 81, 82 -> "Rain showers"
        85, 86 -> "Snow showers"
        95 -> "Thunderstorm"
        96, 99 -> "Thunderstorm with hail"
        else -> "Unknown"
    }

    /**
     * Runs on every rebuild. It first strips decorations, the scroll listener and the adapter, so
     * repeated calls do not stack them.
     */
    private fun setupMenuCards() {
        // Remove all existing item decorations to prevent stacking on rebuild.
        while (menuCardsGrid.itemDecorationCount > 0) {
            // Removing index 0 until none are left clears every decoration, whatever the count.
            menuCardsGrid.removeItemDecorationAt(0)
        }
        // Remove scroll listener to prevent stacking
        carouselScrollListener?.let { menuCardsGrid.removeOnScrollListener(it) }
        // Cleared here and set again below, so exactly one listener stays attached.
        carouselScrollListener = null

        // Clear adapter to drop stale ViewHolders
        menuCardsGrid.adapter = null

        // Module flags; missing entries default to enabled.
        val flags = ModuleFlagStore(requireContext()).flags()
        // A missing key counts as enabled. Note that the "audio_club" flag drives the Audio Club
        // card.
        val liveTvEnabled = flags["live_tv"] ?: true
        val vodEnabled = flags["vod"] ?: true
        val beldaTixEnabled = flags["audio_club"] ?: true
        val karaokeEnabled = flags["karaoke"] ?: true
        val radioEnabled = flags["radio"] ?: true

        // Track current availability map to detect changes during onResume
        lastServiceAvailability = flags

        // Logs the resolved availability of each module, once per rebuild.
        Log.w("ShowBox", "HomeFragment: liveTv=$liveTvEnabled vod=$vodEnabled audio=$beldaTixEnabled karaoke=$karaokeEnabled radio=$radioEnabled")

        // Create menu cards list with disabled status
        val baseCards = buildList {
            add(
                MenuCard(
                    id = 1,
                    title = "Live TV",
                    subtitle = "Watch Live Channels",
                    iconResId = R.drawable.ic_live_tv,
                    destination = MenuDestination.LIVE_TV,
                    isAvailable = liveTvEnabled
                )
            )
            add(
                MenuCard(
                    id = 2,
                    title = "Video Club",
                    subtitle = "Movies & Series",
                    iconResId = R.drawable.ic_movie,
                    destination = MenuDestination.VIDEO_CLUB,
                    isAvailable = vodEnabled
                )
            )
            // Passes no isAvailable argument, so its availability is MenuCard's default rather
            // than a module flag.
            add(
                MenuCard(
                    id = 3,
                    title = "My Library",
                    subtitle = "Favorites & History",
                    iconResId = R.drawable.ic_favorite,
                    destination = MenuDestination.MY_LISTS
                )
            )
            add(
                MenuCard(
                    id = 4,
                    title = "Karaoke",
                    subtitle = "Sing Along",
                    iconResId = R.drawable.ic_mic,
                    destination = MenuDestination.KARAOKE,
                    isAvailable = karaokeEnabled
                )
            )
            add(
                MenuCard(
                    id = 5,
                    title = "Audio Club",
                    subtitle = "Music Files",
                    iconResId = R.drawable.ic_music_note,
                    destination = MenuDestination.AUDIO_CLUB,
                    isAvailable = beldaTixEnabled
                )
            )
            add(
                MenuCard(
                    id = 6,
                    title = "Radio",
                    subtitle = "Radio Stations",
                    iconResId = R.drawable.ic_radio,
                    destination = MenuDestination.RADIO,
                    isAvailable = radioEnabled
                )
            )
        }

        // Filter cards based on module flags and plan
        val hasPlan = ModuleFlagStore(requireContext()).hasPlan()
        // MenuFilter decides which of the six cards actually appear, based on the VOD flag and
        // whether a plan exists.
        val menuCards = MenuFilter.filterDestinations(
            baseCards,
            vodEnabled,
            hasPlan
        )

        // Determine start position (VOD if active, else Live TV)
        val startDestination = if (menuCards.any { it.destination == MenuDestination.VIDEO_CLUB }) {
            // Prefers starting on Video Club when it survived filtering.
            MenuDestination.VIDEO_CLUB
        } else {
            MenuDestination.LIVE_TV
        }

        // If Live TV is also absent, -1 is coerced to the first card. startPos rounds 10000 down
        // to a multiple of the card count, so with 6 cards 10000 % 6 = 4 gives 9996, and Video
        // Club at index 1 gives 9997. coerceAtLeast(1) avoids dividing by zero when the list is
        // empty.
        val startIndex = menuCards.indexOfFirst { it.destination == startDestination }.coerceAtLeast(0)

        // Start near the middle of the virtual item range, aligned to the first card
        val startPos = 10000 - 10000 % menuCards.size.coerceAtLeast(1) + startIndex

        // Create carousel adapter
        val mRlv = MotherRLV(
            menuCards,
            { card ->
                // Handle card click
                AppLog.log("HomeFragment: Card clicked - ${card.title}")

                // Disabled cards stay in the carousel but only show a Toast and never navigate.
                if (!card.isAvailable) {
                    // Module is disabled - show message
                    Toast.makeText(
                        requireContext(),
                        "This service is not available with your current plan. Please contact your provider.",
                        Toast.LENGTH_LONG
                    ).show()
                    return@MotherRLV
                }

                // Each destination starts its own activity. Some of them build the intent through
                // a factory helper on the target class.
                when (card.destination) {
                    MenuDestination.LIVE_TV -> {
                        // Navigate to LiveTvActivity using IntentFactory
                        val intent = LiveTvActivity.IntentFactory.create(requireContext())
                        startActivity(intent)
                    }
                    MenuDestination.VIDEO_CLUB -> {
                        // Navigate to VodGridActivity
                        val intent = VodGridActivity.Launcher.createIntent(requireContext())
                        startActivity(intent)
                    }
                    MenuDestination.MY_LISTS -> {
                        val intent = Intent(requireContext(), MyListsActivity::class.java)
                        startActivity(intent)
                    }
                    MenuDestination.SMART_SUGGESTIONS -> {
                        val intent = Intent(requireContext(), SmartSuggestionsActivity::class.java)
                        startActivity(intent)
                    }
                    MenuDestination.KARAOKE -> {
                        val intent = KaraokeActivity.newIntent(requireContext())
                        startActivity(intent)
                    }
                    MenuDestination.AUDIO_CLUB -> {
                        val intent = Intent(requireContext(), BeldaTixActivity::class.java)
                        startActivity(intent)
                    }
                    MenuDestination.RADIO -> {
                        val intent = Intent(requireContext(), RadioActivity::class.java)
                        startActivity(intent)
                    }
                    MenuDestination.SETTINGS -> {
                        val intent = SettingsActivity.SettingsLauncher.createIntent(requireContext())
                        startActivity(intent)
                    }
                }
            },
            startPos
        )

        // Horizontal carousel layout manager; item animations disabled.
        val layoutManager = CarouselLayoutManager(LinearLayoutManager.HORIZONTAL).apply {
            // initialPrefetchItemCount controls how many items are prefetched when this
            // RecyclerView is nested inside another scrolling list.
            initialPrefetchItemCount = 6
        }
        menuCardsGrid.layoutManager = layoutManager
        // With no item animator, a rebuild swaps cards without change animations.
        menuCardsGrid.itemAnimator = null

        // Horizontal centre offset, logged below
        val screenWidth = resources.displayMetrics.widthPixels
        val cardWidth = resources.getDimensionPixelSize(R.dimen.menu_card_carousel_width)
        // Used only in the log line below. The real centring uses the measured width after layout.
        val centerPadding = (screenWidth - cardWidth) / 2

        // Top padding so cards sit vertically centred below the branding.
        val brandingView = view?.findViewById<android.view.View>(R.id.branding_container)
        // Measured with UNSPECIFIED specs to get its natural height before layout. This can differ
        // from its final laid-out height.
        brandingView?.let {
            val ws = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)
            val hs = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)
            it.measure(ws, hs)
        }
        // With no branding view, the height counts as 0.
        val brandingHeight = brandingView?.measuredHeight ?: 0
        val brandingMargin = resources.getDimensionPixelSize(R.dimen.branding_margin_bottom)
        val screenHeight = resources.displayMetrics.heightPixels
        val availableHeight = screenHeight
        val cardHeight = resources.getDimensionPixelSize(R.dimen.menu_card_carousel_height)

        // Example: a 1080 px screen, a 400 px card, 200 px branding and a 40 px margin give 540 −
        // 200 − 200 − 40 = 100. A negative result is clamped to 0.
        val paddingTop = (
            (availableHeight / 2) - (cardHeight / 2)
                - brandingHeight - brandingMargin
        ).coerceAtLeast(0)

        menuCardsGrid.setPadding(
            0,
            paddingTop,
            0,
            0
        )
        // With clipping off, scaled and translated cards and their elevation shadows can draw
        // outside the padding and bounds.
        menuCardsGrid.clipToPadding = false
        menuCardsGrid.clipChildren = false

        // Add item decoration for spacing
        menuCardsGrid.addItemDecoration(CarouselItemDecoration())

        // Snap to centre when scrolling stops; recalculate card scale on scroll.
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Posting defers the snap until the current scroll callback has finished.
                    recyclerView.post(CenterSnapRunnable(recyclerView, 6, this@HomeFragment))
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // RecyclerView also calls onScrolled with 0,0 when the visible range changes after
                // a layout, so the initial cards get styled too.
                updateCarouselScale()
            }
        }
        // Stored so the next rebuild and onDestroyView can remove this exact instance.
        carouselScrollListener = scrollListener
        menuCardsGrid.addOnScrollListener(scrollListener)

        // Set before the adapter is attached, so it is applied as a pending position on the first
        // layout.
        layoutManager.scrollToPosition(startPos)
        AppLog.log("HomeFragment: Carousel setup - screenWidth=$screenWidth, cardWidth=$cardWidth, centerOffset=$centerPadding")

        // Assign the adapter after the layout manager and decorations are configured.
        menuCardsGrid.adapter = mRlv

        // After the first layout, centre the start card using the real width,
        // then post the focus task.
        menuCardsGrid.viewTreeObserver.addOnGlobalLayoutListener(object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed right away so this runs after the first layout only. Otherwise every
                // later layout would jump back to the start card.
                menuCardsGrid.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val currentCardWidth = resources.getDimensionPixelSize(R.dimen.menu_card_carousel_width)
                // Uses the real RecyclerView width. For example, a 1920 px width and a 400 px card
                // give a 760 px left offset, which centres the card before any decoration insets.
                val currentCenterPadding = (menuCardsGrid.width - currentCardWidth) / 2
                val lm = menuCardsGrid.layoutManager as? LinearLayoutManager
                // The safe cast skips the offset scroll if the layout manager is not a
                // LinearLayoutManager.
                lm?.scrollToPositionWithOffset(startPos, currentCenterPadding)

                // Posted so focus is requested after this layout pass has finished.
                menuCardsGrid.post(DelayedFocusTask(startPos, 0, this@HomeFragment))
            }
        })
    }

    private fun updateSettingsBadge() {
        // Reads the update flag on every call. This runs on creation and on each resume.
        val hasUpdate = activationPreferences.isUpdateAvailable()
        settingsBadge.visibility = if (hasUpdate) View.VISIBLE else View.GONE
        AppLog.log("HomeFragment: Update badge visible=$hasUpdate")
    }


    override fun onResume() {
        super.onResume()
        updateSettingsBadge()

        // Rebuild menu cards if service availability changed.
        val currentFlags = ModuleFlagStore(requireContext()).flags()
        val oldFlags = lastServiceAvailability
        // Map equality compares contents. A null old value means no menu has been built yet, so no
        // rebuild happens here.
        if (oldFlags != null && currentFlags != oldFlags) {
            Log.w("ShowBox", "HomeFragment: availability changed, rebuilding menu cards")
            // Updated before the rebuild, although setupMenuCards also stores the flags it reads.
            lastServiceAvailability = currentFlags
            setupMenuCards()
        }
        // Posted to the carousel's queue so it runs after any rebuild above has been queued.
        menuCardsGrid.post(ActionRunnable(4, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Jobs are cancelled and cleared so a new view's setup calls start fresh.
        weatherJob?.cancel()
        weatherJob = null
        clockJob?.cancel()
        clockJob = null

        // Removes the listener from the view that is being torn down.
        carouselScrollListener?.let { menuCardsGrid.removeOnScrollListener(it) }
        carouselScrollListener = null

        // requireContext still works here because the fragment is attached. The field is not
        // cleared, and the next onViewCreated overwrites it.
        prefsListener
            ?.let {
                requireContext()
                    .getSharedPreferences("settings_prefs", Context.MODE_PRIVATE)
                    .unregisterOnSharedPreferenceChangeListener(it)
            }
    }
}
