/*
 * Shows a two-panel radio screen: a focusable station list and a now-playing panel that plays the
 * chosen station's http(s) stream through LibVLC. onViewCreated binds the views, builds the LibVLC
 * player, registers the RadioViewModel LiveData observers and starts loading stations. From then
 * on the observers drive visibility, auto-play and focus. Each playStation call claims the session
 * through PlaybackSessionGuard, bumps the PlaybackController generation, stops the previous stream
 * and attaches an event listener. That listener is tied to the owner epoch, sessionId and request,
 * so events from an older attempt are ignored. stopPlayback, handlePlaybackError and
 * resetPlaybackState share that counter and controller state, and onDestroyView cancels pending
 * callbacks and animations before releasing the player.
 */
package app.radio

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.RadioStation

import app.home.cinematic.FontLoader
import app.log.AppLog
import app.playback2.PlaybackController
import app.playback2.PlaybackSessionGuard
import app.playback2.SessionStore
import app.playback2.SettingsPreferences
import app.vod.RadioRepository
import kotlinx.coroutines.launch
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

/**
 * Full-screen radio player with two-column layout:
 * - Left: station list (scrollable, focusable)
 * - Right: now-playing panel with station info + visualizer
 *
 * Features an animated equalizer visualizer, pulsing circle indicator,
 * buffering states, and keyboard/DPAD navigation.
 */
class RadioFragment : Fragment() {

    /**
     * Created in onViewCreated through a ViewModelProvider scoped to this fragment, so it outlives
     * view recreation unless the viewModelStore is cleared on an account switch.
     */
    lateinit var viewModel: RadioViewModel
    /**
     * Row clicks call playStation; selectedPosition is the highlighted row, kept in step by
     * playStation and resetPlaybackState.
     */
    lateinit var stationAdapter: StationAdapter

    // Root views
    lateinit var rootLayout: FrameLayout
    lateinit var mainContainer: LinearLayout
    lateinit var stationsPanel: LinearLayout
    lateinit var nowPlayingPanel: FrameLayout
    lateinit var loadingOverlay: FrameLayout
    lateinit var errorState: LinearLayout

    // Station panel
    lateinit var stationsHeader: TextView
    lateinit var stationCount: TextView
    lateinit var stationsRecycler: RecyclerView
    lateinit var emptyState: LinearLayout

    // Now playing panel
    lateinit var nowPlayingContent: LinearLayout
    lateinit var playingPulse: View
    lateinit var playingPulseOuter: View
    lateinit var stationGradientCircle: View
    lateinit var radioEqualizerContainer: LinearLayout
    lateinit var stationAmbientBg: View
    lateinit var onAirLabel: TextView
    lateinit var nowPlayingName: TextView
    lateinit var nowPlayingNumber: TextView
    lateinit var liveIndicator: TextView
    lateinit var bufferingIndicator: ProgressBar
    lateinit var volumeSeekbar: SeekBar
    lateinit var volumeText: TextView

    // Error state
    lateinit var errorText: TextView

    // Theme state
    private var hensoftTheme = false
    private var cinematicTheme = false

    // LibVLC
    @JvmField var libVlc: LibVLC? = null
    /**
     * Stays null if LibVLC setup threw; playStation then throws IllegalStateException internally
     * and falls into handlePlaybackError.
     */
    @JvmField var mediaPlayer: MediaPlayer? = null
    // Audio
    lateinit var playbackOwner: PlaybackSessionGuard.Session
    /**
     * Holds generation, activeRequest and playing; a request counts only while isCurrent accepts
     * it together with the current playbackSourceId.
     */
    @JvmField val playbackController = PlaybackController()
    /**
     * Passed to the ON AIR label pulse; stopPlayback removes every callback queued on it.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Bumped by each stopPlayback; a listener compares the value captured when it was attached, so
     * after any stop the older listener's events no longer match.
     */
    @JvmField var sessionId = 0L

    /**
     * May be null; volume math then falls back to a maximum of 15.
     */
    @JvmField var audioManager: AudioManager? = null
    // Animators
    @JvmField var pulseAnimator: ObjectAnimator? = null
    @JvmField var onAirAnimator: ObjectAnimator? = null
    /** The last playing state LiveIndicatorObserver was given. */
    @JvmField var playbackRequested = false
    /**
     * Set in startPulseAnimations and cancelled in resetPulseAnimations.
     */
    @JvmField var outerPulseAnimator: ObjectAnimator? = null
    /**
     * Emptied by cancelEqualizerAnimations after each animator is cancelled.
     */
    @JvmField val equalizerAnimators = mutableListOf<ObjectAnimator>()
    private var glowAnimator: ObjectAnimator? = null

    // UI callbacks (focus, auto-play), cleared when the view is destroyed
    private val uiHandler = Handler(Looper.getMainLooper())

    // Number keys typed so far; o_2 kind 9 jumps to that station a second after the last one
    @JvmField var digitBuffer = ""
    @JvmField val digitHandler = Handler(Looper.getMainLooper())

    // Volume expansion
    @JvmField var volumeExpanded = false
    /**
     * Steps the 0–100 slider and maps the percentage onto the stream's own range with integer
     * division. Example: progress 50, delta +5 and a stream maximum of 15 give 55, then 15*55/100
     * = 8. Setting progress in code reaches onProgressChanged with fromUser false, so the slider
     * listener does not set the volume a second time. Flags 0 asks for no system volume panel.
     */
    fun adjustVolume(delta: Int) {
        val current = volumeSeekbar.progress
        // Clamps at the ends, e.g. 98 + 5 becomes 100 and 3 - 5 becomes 0.
        val newVal = (current + delta).coerceIn(0, 100)
        volumeSeekbar.progress = newVal
        val max = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 15
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, max * newVal / 100, 0)
        volumeText.text = if (volumeExpanded) "◀ $newVal% ▶" else "$newVal%"
    }

    /**
     * Instance field, so auto-play runs at most once per fragment instance even though the
     * stations observer can fire many times.
     */
    private var autoPlayed = false

    companion object {
        /**
         * Passed to consumeAutoPlayStation together with the owner's account key.
         */
        const val DEFAULT_INDEX = 0

        /** Static marker the decompiled key helper (KeyDispatcher2) reads. */
        const val INIT_FLAG = 0

        /**
         * Unwraps DrawableWrapper layers recursively until it reaches a GradientDrawable,
         * returning null for any other drawable type or an empty wrapper.
         */
        private fun asGradientDrawable(drawable: Drawable?): GradientDrawable? {
            return when (drawable) {
                is GradientDrawable -> drawable
                is DrawableWrapper -> drawable.drawable?.let { asGradientDrawable(it) }
                else -> null
            }
        }
    }

    /**
     * Inflated without attaching; the fragment manager adds the returned view to the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_radio, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // playbackOwner is already set only when this instance built a view before, so the account
        // comparison only happens on view recreation.
        val restoredOwner = PlaybackSessionGuard.getSession(requireContext())
        if (this::playbackOwner.isInitialized &&
            playbackOwner.accountKey != restoredOwner.accountKey
        ) {
            // Per-account playback state must not survive an account switch:
            // reset the playback controller and the view model.
            playbackController.reset()
            // Clearing the store before the ViewModelProvider call below makes that call build a
            // fresh RadioViewModel for the new account.
            viewModelStore.clear()
        }
        // Adopting the restored session here gives claimPlaybackOwner and onResume an epoch to
        // compare against.
        playbackOwner = restoredOwner

        // ---- Find all views ----
        rootLayout = view.findViewById(R.id.root_layout)
        mainContainer = view.findViewById(R.id.main_container)
        stationsPanel = view.findViewById(R.id.stations_panel)
        nowPlayingPanel = view.findViewById(R.id.now_playing_panel)
        loadingOverlay = view.findViewById(R.id.loading_overlay)
        errorState = view.findViewById(R.id.error_state)

        stationsHeader = view.findViewById(R.id.stations_header)
        stationCount = view.findViewById(R.id.station_count)
        stationsRecycler = view.findViewById(R.id.stations_recycler)
        emptyState = view.findViewById(R.id.empty_state)

        nowPlayingContent = view.findViewById(R.id.now_playing_content)
        val radioVisualizer = view.findViewById<ImageView>(R.id.radio_visualizer)
        playingPulse = view.findViewById(R.id.playing_pulse)
        playingPulseOuter = view.findViewById(R.id.playing_pulse_outer)
        stationGradientCircle = view.findViewById(R.id.station_gradient_circle)
        radioEqualizerContainer = view.findViewById(R.id.radio_equalizer_container)
        stationAmbientBg = view.findViewById(R.id.station_ambient_bg)
        onAirLabel = view.findViewById(R.id.on_air_label)
        nowPlayingName = view.findViewById(R.id.now_playing_name)
        nowPlayingNumber = view.findViewById(R.id.now_playing_number)
        liveIndicator = view.findViewById(R.id.live_indicator)
        bufferingIndicator = view.findViewById(R.id.buffering_indicator)
        volumeSeekbar = view.findViewById(R.id.volume_seekbar)
        volumeText = view.findViewById(R.id.volume_text)

        errorText = view.findViewById(R.id.error_text)

        val retryButton = view.findViewById<Button>(R.id.retry_button)
        // loadStations first calls showMainContent, which hides the error panel before the reload.
        retryButton.setOnClickListener {
            loadStations()
        }

        // ---- Audio manager ----
        audioManager =
            requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // ---- Theme detection ----
        val settingsPrefs = SettingsPreferences(requireContext())
        // Theme flags are read once per view; the adapter receives them at construction, so a
        // changed setting takes effect only with a new view.
        hensoftTheme = settingsPrefs.getHomeTheme() == "hensoft"
        cinematicTheme = settingsPrefs.isCinematicTheme()

        // ---- Initialize LibVLC ----
        try {
            // The same buffer value feeds both network and live caching, and OpenSL ES is selected
            // as the audio output.
            val bufferMs = SettingsPreferences(requireContext()).getTvBufferMs()
            val vlcOptions = arrayListOf(
                "--aout=opensles",
                "--audio-time-stretch",
                "--network-caching=" + bufferMs,
                "--live-caching=" + bufferMs
            )
            // If MediaPlayer construction throws, libVlc stays set but mediaPlayer stays null,
            // which playStation treats as an unavailable player.
            libVlc = LibVLC(requireContext(), vlcOptions)
            mediaPlayer = MediaPlayer(libVlc)
            AppLog.logInfo("RadioFragment: LibVLC initialized")
        } catch (e: Exception) {
            AppLog.logError(e, "RadioFragment: Failed to initialize LibVLC")
        }

        // ---- ViewModel ----
        val sessionStore = SessionStore(requireContext())
        val repository = RadioRepository(sessionStore)
        val factory = RadioViewModelFactory(repository)
        viewModel = ViewModelProvider(this, factory)[RadioViewModel::class.java]

        // Setup station adapter
        stationAdapter = StationAdapter(
            { station -> playStation(station) },
            hensoftTheme,
            cinematicTheme
        )
        stationsRecycler.layoutManager = LinearLayoutManager(requireContext())
        stationsRecycler.adapter = stationAdapter
        // Keeps up to 20 off-screen rows bound so d-pad scrolling can reuse them without
        // rebinding.
        stationsRecycler.setItemViewCacheSize(20)
        // Hand focus to the first row when the list itself receives d-pad down
        stationsRecycler.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
                stationsRecycler.focusedChild == null
            ) {
                // Returns true only if a first row exists and accepts focus; otherwise false lets
                // normal key handling continue.
                stationsRecycler.getChildAt(0)?.requestFocus() ?: false
            } else {
                false
            }
        }

        // Setup volume slider
        val maxVol = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 15
        val currentVol = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 10
        // Example: stream volume 7 of 15 gives 7*100/15 = 46 percent.
        val volPercent = currentVol * 100 / maxVol

        volumeSeekbar.max = 100
        volumeSeekbar.progress = volPercent
        volumeText.text = "$volPercent%"

        // ── Tint the volume SeekBar to match the active theme ────────────────
        // Replace the default tint with the teal/cinematic accent.
        val themeAccent = ContextCompat.getColor(requireContext(), if (cinematicTheme) R.color.cin_accent else R.color.accent_teal)
        // Clearing the tint list lets the colour set directly on the progress layer show instead
        // of being overridden by a tint.
        volumeSeekbar.progressTintList = null
        (volumeSeekbar.progressDrawable as? LayerDrawable)?.let { ld ->
            ld.findDrawableByLayerId(android.R.id.progress)?.let { pd ->
                asGradientDrawable(pd)?.setColor(themeAccent)
            }
        }
        volumeSeekbar.thumbTintList = null
        // mutate keeps the recolouring from reaching other SeekBars that share the same drawable
        // state.
        volumeSeekbar.thumb?.mutate()?.let { thumb ->
            when (thumb) {
                is StateListDrawable -> {
                    // Each entry is applied as the state so the matching child becomes current and
                    // gets the accent; 0 ends the state set, selecting the entry for no active
                    // state.
                    val states = intArrayOf(
                        android.R.attr.state_focused,
                        android.R.attr.state_pressed,
                        0
                    )
                    states.forEach { state ->
                        thumb.state = intArrayOf(state)
                        (thumb.current as? GradientDrawable)?.setColor(themeAccent)
                    }
                    // Restores the real state afterwards so the thumb matches the SeekBar's
                    // current focus or press.
                    thumb.state = volumeSeekbar.drawableState
                }

                is GradientDrawable -> thumb.setColor(themeAccent)
            }
        }
        volumeSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only touch drags reach the audio stream here; changes made in code through
                // adjustVolume already set it. Example: progress 40 with maxVol 15 sets index 6.
                if (fromUser) {
                    val vol = maxVol * progress / 100
                    audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0)
                    volumeText.text = if (volumeExpanded) "◀ $progress% ▶" else "$progress%"
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // d-pad adjusts volume directly when SeekBar is focused
        volumeSeekbar.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Key-up events fall through; consuming left and right on key-down keeps focus
                // from leaving the SeekBar.
                if (event?.action != KeyEvent.ACTION_DOWN) return false
                return when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        adjustVolume(+5); true
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        adjustVolume(-5); true
                    }

                    else -> false
                }
            }
        })

        // dim when unfocused, brighten when focused
        volumeSeekbar.setOnFocusChangeListener { _, hasFocus ->
            volumeExpanded = hasFocus
            // Focus gives full opacity, the accent colour and arrow markers; losing focus returns
            // to 0.7 opacity and the plain label.
            updateVolumeLabel()
        }
        // Starts dimmed to match the unfocused label style.
        volumeSeekbar.alpha = 0.7f

        // Observers are attached before loadStations starts the load.
        observeViewModel()

        loadStations()

        // The hensoft theme restyles the panels in code: a transparent root, rounded translucent
        // panels, margins, dividers and text shadows.
        if (hensoftTheme && this.view != null) {
            val dp = resources.displayMetrics.density
            // Transparent root background for the hensoft theme
            rootLayout.setBackgroundColor(0x00000000)
            // Stations panel with rounded right-hand corners
            stationsPanel.background = GradientDrawable().apply {
                setColor(0xB316191D.toInt()) // semi-transparent dark
                val r = 6f * dp
                // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the right-hand corners are rounded.
                cornerRadii = floatArrayOf(0f, 0f, r, r, r, r, 0f, 0f)
            }
            stationsPanel.clipToOutline = true
            // Using the background as outline lets clipToOutline cut the children to the rounded
            // corners.
            stationsPanel.outlineProvider = ViewOutlineProvider.BACKGROUND

            // Now-playing panel with rounded left-hand corners
            nowPlayingPanel.background = GradientDrawable().apply {
                setColor(0x8016191D.toInt()) // semi-transparent dark
                val r = 6f * dp
                // Mirror of the stations panel: only the top-left and bottom-left pairs are
                // non-zero.
                cornerRadii = floatArrayOf(r, r, 0f, 0f, 0f, 0f, r, r)
            }

            // Panel margins
            (stationsPanel.layoutParams as LinearLayout.LayoutParams).apply {
                marginEnd = (3f * dp).toInt()
                topMargin = (8f * dp).toInt()
                bottomMargin = (8f * dp).toInt()
            }
            // The margins were changed in place, so the params are assigned back to make the view
            // request a new layout.
            stationsPanel.layoutParams = stationsPanel.layoutParams
            (nowPlayingPanel.layoutParams as LinearLayout.LayoutParams).apply {
                marginStart = (3f * dp).toInt()
                topMargin = (8f * dp).toInt()
                bottomMargin = (8f * dp).toInt()
            }
            nowPlayingPanel.layoutParams = nowPlayingPanel.layoutParams

            // White divider above the station list inside stationsPanel
            val headerIndex = stationsPanel.indexOfChild(stationsRecycler)
            // The tag lookup stops a second divider being inserted. Adding it at the recycler's
            // index places it directly above the list.
            if (stationsPanel.findViewWithTag<View>("hs_header_divider") == null) {
                val sep = View(requireContext()).apply {
                    tag = "hs_header_divider"
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (1f * dp).toInt().coerceAtLeast(1)
                    ).apply { bottomMargin = (8f * dp).toInt() }
                    setBackgroundColor(0x20FFFFFF) // 12% white
                }
                stationsPanel.addView(sep, headerIndex)
            }

            // Dividers between stations
            stationsRecycler.addItemDecoration(GradientDividerDecoration(density = dp))

            stationsHeader.setTextColor(Color.WHITE)
            stationsHeader.setShadowLayer(2f, 1f, 1f, Color.BLACK)
            stationCount.setShadowLayer(2f, 1f, 1f, Color.BLACK)
            nowPlayingName.setShadowLayer(2f, 1f, 1f, Color.BLACK)
            nowPlayingNumber.setShadowLayer(2f, 1f, 1f, Color.BLACK)
        }

        if (cinematicTheme) {
            // This block runs after the hensoft one, so with both flags set its root background
            // replaces the transparent one.
            val accent = ContextCompat.getColor(requireContext(), R.color.cin_accent)
            val muted  = ContextCompat.getColor(requireContext(), R.color.cin_text_muted)

            // Root background
            rootLayout.setBackgroundResource(R.drawable.section_background_cinematic)

            // Station list header
            stationsHeader.setTextColor(muted)
            stationsHeader.setTypeface(FontLoader.getBoldTypeface(requireContext(), stationsHeader.text), Typeface.NORMAL)

            // Pulse rings
            playingPulse.setBackgroundResource(R.drawable.radio_pulse_ring_cinematic)
            playingPulseOuter.setBackgroundResource(R.drawable.radio_pulse_ring_cinematic)

            // LIVE indicator colour
            liveIndicator.setTextColor(ContextCompat.getColor(requireContext(), R.color.cin_live))

            // Equalizer bars
            for (i in 0 until radioEqualizerContainer.childCount) {
                // Recolours every bar in the container, whatever the number of bars.
                radioEqualizerContainer.getChildAt(i).setBackgroundColor(accent)
            }

            // Loading indicators
            val cinTint = ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.cin_accent)
            )
            bufferingIndicator.indeterminateTintList = cinTint
            // Only ProgressBar children of the overlay are tinted; other children are left alone.
            for (i in 0 until loadingOverlay.childCount) {
                (loadingOverlay.getChildAt(i) as? ProgressBar)?.indeterminateTintList = cinTint
            }

            // ON AIR label pill
            this.view?.findViewById<View>(R.id.on_air_label)
                ?.setBackgroundResource(R.drawable.radio_live_badge_bg_cinematic)
        }

        AppLog.logInfo("RadioFragment: View created")
    }

    override fun onResume() {
        super.onResume()
        // If another session took over while paused, the epoch no longer matches and playback and
        // selection are cleared.
        if (!PlaybackSessionGuard.isCurrentEpoch(playbackOwner.epoch)) {
            resetPlaybackState()
        }
        val station = viewModel.selectedStation.value
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the pending auto-play and focus runnables so they cannot touch the destroyed
        // views.
        uiHandler.removeCallbacksAndMessages(null)
        // Cancel animations
        resetPulseAnimations()
        cancelEqualizerAnimations()
        glowAnimator?.cancel()
        // ON AIR label: restore to fully opaque before cleanup
        onAirLabel.alpha = 1f

        // Stop radio playback fully
        playbackController.reset()
        stopPlayback()
        viewModel.setPlaying(false)
        viewModel.selectStation(null)

        // Release LibVLC
        mediaPlayer?.release()
        libVlc?.release()
        mediaPlayer = null
        libVlc = null
    }

    /**
     * If the owner's epoch is still current, this returns true with no side effects. Otherwise it
     * always clears playback, and it returns false when the account changed. For the same account
     * it adopts the new session only inside getIfCurrent; comparing with true turns any other
     * result, including null, into failure.
     */
    fun claimPlaybackOwner(): Boolean {
        if (PlaybackSessionGuard.isCurrentEpoch(playbackOwner.epoch)) return true
        val currentOwner = PlaybackSessionGuard.getSession(requireContext())
        resetPlaybackState()
        if (currentOwner.accountKey != playbackOwner.accountKey) return false
        return PlaybackSessionGuard.getIfCurrent(currentOwner.epoch) {
            playbackOwner = currentOwner
            true
        } == true
    }

    /**
     * Puts the screen back to the no-station state and clears only the old highlighted row, so a
     * full rebind is avoided.
     */
    fun resetPlaybackState() {
        playbackController.reset()
        volumeExpanded = false
        updateVolumeLabel()
        stopPlayback()
        viewModel.setPlaying(false)
        viewModel.selectStation(null)

        val previousPosition = stationAdapter.selectedPosition
        stationAdapter.selectedPosition = RecyclerView.NO_POSITION
        if (previousPosition != RecyclerView.NO_POSITION) {
            stationAdapter.notifyItemChanged(previousPosition)
        }

        emptyState.visibility = View.VISIBLE
        nowPlayingContent.visibility = View.GONE
        stationAmbientBg.alpha = 0f
    }

    /**
     * Reads the current progress, so it can follow adjustVolume or a focus change without a value
     * being passed in.
     */
    fun updateVolumeLabel() {
        val progress = volumeSeekbar.progress
        if (volumeExpanded) {
            volumeSeekbar.alpha = 1.0f
            val colorRes = if (cinematicTheme) R.color.cin_accent else R.color.accent_teal
            volumeText.setTextColor(ContextCompat.getColor(requireContext(), colorRes))
            volumeText.text = "◀ $progress% ▶"
        } else {
            volumeSeekbar.alpha = 0.7f
            volumeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_secondary))
            volumeText.text = "$progress%"
        }
    }
    // ============================================================
    // DATA LOADING
    // ============================================================

    fun showMainContent() {
        // Hides the error panel, so a retry replaces a visible error with the list while loading
        // runs.
        errorState.visibility = View.GONE
        mainContainer.visibility = View.VISIBLE
    }

    /**
     * Load the stations. Called on first load and on retry.
     */
    fun loadStations() {
        showMainContent()
        // Launched in viewModelScope, so the load continues across view recreation; forceRefresh
        // false leaves the choice of source to the view model.
        viewModel.viewModelScope.launch {
            viewModel.loadStations(forceRefresh = false)
        }
    }

    // ============================================================
    // REACTIVE DATA OBSERVERS
    // ============================================================

    private fun observeViewModel() {
        // The submitList callback runs after the diff is applied, so selectedPosition and the row
        // views match the new list when focus and auto-play are handled.
        viewModel.stations.observe(viewLifecycleOwner) { stations ->
            stationAdapter.submitList(stations) {
                // After list commits to adapter, update UI and focus
                if (stations.isEmpty()) {
                    emptyState.visibility = View.VISIBLE
                    stationsRecycler.visibility = View.GONE
                } else {
                    emptyState.visibility = View.GONE
                    stationsRecycler.visibility = View.VISIBLE
                    val selectedPos = stationAdapter.selectedPosition
                    if (selectedPos != RecyclerView.NO_POSITION) {
                        stationsRecycler.scrollToPosition(selectedPos)
                    }
                    // An auto-play station is consumed only once; the play is delayed a second and
                    // checks isAdded, and uiHandler's removal in onDestroyView cancels it.
                    if (!autoPlayed) {
                        val autoStation = viewModel.consumeAutoPlayStation(
                            playbackOwner.accountKey,
                            DEFAULT_INDEX
                        )
                        if (autoStation != null) {
                            autoPlayed = true
                            uiHandler.postDelayed({
                                if (isAdded && !isDetached) {
                                    playStation(autoStation)
                                }
                            }, 1000L)
                        }
                    }
                    // Focus after list commits to RecyclerView
                    uiHandler.postDelayed({
                        // Focus waits the same second so the rows exist; with no selection it
                        // falls back to the first row.
                        if (isAdded && !isDetached) {
                            scrollToCurrentStation()
                        }
                    }, 1000L)
                }
            }
        }

        // When loading ends, the list comes back only if no error panel is showing, so an error
        // posted during the load stays on screen.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                loadingOverlay.visibility = View.VISIBLE
                mainContainer.visibility = View.GONE
                errorState.visibility = View.GONE
            } else {
                loadingOverlay.visibility = View.GONE
                // Show main content (could be error state or station list)
                if (errorState.visibility != View.VISIBLE) {
                    mainContainer.visibility = View.VISIBLE
                }
            }
        }

        // A null error changes nothing; the error panel stays until showMainContent hides it.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                errorText.text = error
                errorState.visibility = View.VISIBLE
                mainContainer.visibility = View.GONE
            }
        }

        viewModel.selectedStation.observe(viewLifecycleOwner) { station ->
            if (station != null) {
                emptyState.visibility = View.GONE
                nowPlayingContent.visibility = View.VISIBLE
                // A null name shows a fallback; the number line is the radio label plus the
                // station number.
                nowPlayingName.text = station.name ?: "Unknown Station"
                nowPlayingNumber.text = getString(R.string.radio) + " • " + station.number

                // Update badges
                liveIndicator.text = getString(R.string.live)

                // Start pulse + equalizer animations
                startPulseAnimations()
                startEqualizerAnimations()
                startAmbientGlow()
                // Set after startAmbientGlow begins, so the glow animator works from this visible
                // level.
                stationAmbientBg.alpha = 0.45f

                // Hensoft keeps its own circle and ambient styling. Cinematic keeps its circle but
                // still gets the tinted ambient background. Other themes get both.
                if (!hensoftTheme) {
                    val gradientColors = gradientColorsForStation(station)
                    if (!cinematicTheme) {
                        // Circle: disable elevation, diagonal gradient
                        stationGradientCircle.elevation = 0f
                        val drawable = GradientDrawable(
                            GradientDrawable.Orientation.TL_BR,
                            gradientColors
                        )
                        drawable.shape = GradientDrawable.OVAL
                        stationGradientCircle.background = drawable
                    }

                    // Ambient background: darkened station colors
                    stationAmbientBg.background = GradientDrawable(
                        GradientDrawable.Orientation.BL_TR,
                        gradientColors.map { ColorUtils.blendARGB(it, Color.BLACK, 0.65f) }.toIntArray()
                    )
                }

            } else {
                nowPlayingContent.visibility = View.GONE
                emptyState.visibility = View.VISIBLE
            }
        }

        // Not playing with a station selected shows the ready text and hides buffering. With no
        // station the label reverts to live, and buffering is left as it is.
        viewModel.playing.observe(viewLifecycleOwner) { playing ->
            if (playing) {
                liveIndicator.text = getString(R.string.live)
                bufferingIndicator.visibility = View.GONE
            } else {
                if (viewModel.selectedStation.value != null) {
                    liveIndicator.text = getString(R.string.radio_ready)
                    bufferingIndicator.visibility = View.GONE
                } else {
                    liveIndicator.text = getString(R.string.live)
                }
            }
        }
    }

    // ============================================================
    // STATION SELECTION & PLAYBACK
    // ============================================================

    fun scrollToCurrentStation() {
        // The scroll is posted before the view holder is looked up because the row is laid out
        // only on a later frame.
        val pos = stationAdapter.selectedPosition
        if (pos >= 0) {
            stationsRecycler.scrollToPosition(pos)
            stationsRecycler.post {
                val vh = stationsRecycler.findViewHolderForAdapterPosition(pos)
                vh?.itemView?.requestFocus()
            }
        } else {
            stationsRecycler.getChildAt(0)?.requestFocus()
        }
    }

    // ============================================================
    // AUDIO PLAYBACK
    // ============================================================

    @JvmName("getPlaybackSourceId") fun playbackSourceId(): String {
        // The string changes whenever the account key or restore revision changes, and it is
        // passed to isCurrent with every request check.
        return "${playbackOwner.accountKey}:${playbackOwner.restoreRevision}"
    }

    /**
     * Holds the request whose stream is in the player (PlayPauseAction and PlayerEventHandler act on
     * it). It is cleared on stop, end of stream and error.
     */
    @JvmField var pendingRequest: PlaybackController.PlaybackRequest? = null

    /**
     * The order matters: claim the session, open a new generation and active request, then
     * stopPlayback. That stop bumps sessionId and detaches the previous listener before the new
     * one is attached, and only then is the station selected and highlighted.
     */
    fun playStation(station: RadioStation) {
        if (!claimPlaybackOwner()) return
        val sourceIdentity = PlaybackController.SourceIdentity(playbackSourceId(), null, station.id)
        playbackController.generation += 1
        val request = PlaybackController.PlaybackRequest(sourceIdentity, playbackController.generation)
        playbackController.activeRequest = request
        playbackController.playing = true
        stopPlayback()
        viewModel.selectStation(station)

        // Update adapter selection to match the station being played
        val idx = stationAdapter.currentList.indexOfFirst { it.id == station.id }
        // A station missing from the current list plays without moving the highlight.
        if (idx >= 0) {
            val oldIdx = stationAdapter.selectedPosition
            stationAdapter.selectedPosition = idx
            if (oldIdx != RecyclerView.NO_POSITION) stationAdapter.notifyItemChanged(oldIdx)
            stationAdapter.notifyItemChanged(idx)
        }

        // Strip player hint prefixes and accept only http(s) streams
        val url = station.streamUrl
            .takeUnless { it.isBlank() }
            ?.trim()
            ?.removePrefix("ffrt ")?.removePrefix("ffmpeg ")?.removePrefix("auto ")
            ?.trim()
            ?.takeIf {
                it.startsWith("http://") || it.startsWith("https://")
            }
        // A blank or non-http(s) address, such as an rtsp one, ends here and clears the selection
        // through handlePlaybackError. A hint prefix is stripped first, so "ffmpeg " followed by
        // an http address leaves just the address.
        if (url == null) {
            AppLog.logWarning("RadioFragment: Invalid station stream")
            handlePlaybackError()
            return
        }

        try {
            val player = mediaPlayer ?: throw IllegalStateException("Audio player unavailable")

            val media = Media(libVlc, Uri.parse(url))
            try {
                // The player keeps its own reference to the media once set, so the local reference
                // is released even if the assignment throws.
                player.media = media
            } finally {
                media.release()
            }

            pendingRequest = request
            // The session counter and owner epoch are captured now so the listener can reject
            // events that arrive after a later stop or takeover.
            val attemptSessionId = sessionId
            val ownerEpoch = playbackOwner.epoch
            player.setEventListener(onPlaybackEvent(ownerEpoch, player, attemptSessionId, request))

            bufferingIndicator.visibility = View.VISIBLE
            // The playing state is published before the stream starts, and the buffering spinner
            // stays until the Playing event arrives.
            viewModel.setPlaying(playbackController.playing)
            val currentSourceId = playbackSourceId()
            // Re-checks the request against the source id before calling play, in case the source
            // changed during setup.
            if (playbackController.isCurrent(request, currentSourceId)) {
                if (playbackController.playing) {
                    player.play()
                }
            }
        } catch (e: Exception) {
            AppLog.logWarning("RadioFragment: Unable to prepare station")
            handlePlaybackError()
        }
    }

    private fun onPlaybackEvent(
        ownerEpoch: Long,
        player: MediaPlayer,
        attemptSessionId: Long,
        request: PlaybackController.PlaybackRequest
    ): MediaPlayer.EventListener = MediaPlayer.EventListener { event ->
        PlaybackSessionGuard.runIfCurrent(ownerEpoch) {
            val currentSourceId = playbackSourceId()
            if (attemptSessionId == sessionId &&
                mediaPlayer === player &&
                playbackController.isCurrent(request, currentSourceId)
            ) {
                when (event.type) {
                    MediaPlayer.Event.Playing -> {
                        playbackController.setPlaying(currentSourceId, true)
                        viewModel.setPlaying(true)
                        // The pulses are restarted from their reset values when audio actually
                        // starts.
                        resetPulseAnimations()
                        startPulseAnimations()
                        bufferingIndicator.visibility = View.GONE
                    }

                    // End of stream and Stopped clear the pending request and stop the animations
                    // but keep the station selected, so the panel shows the ready state.
                    MediaPlayer.Event.EndReached -> {
                        pendingRequest = null
                        playbackController.setPlaying(currentSourceId, false)
                        viewModel.setPlaying(false)
                        cancelEqualizerAnimations()
                        onAirLabel.alpha = 1f
                        resetPulseAnimations()
                        bufferingIndicator.visibility = View.GONE
                    }

                    MediaPlayer.Event.EncounteredError -> {
                        pendingRequest = null
                        // An error clears the selection too, which makes the selectedStation
                        // observer hide the now-playing panel.
                        handlePlaybackError()
                    }

                    MediaPlayer.Event.Stopped -> {
                        pendingRequest = null
                        playbackController.setPlaying(currentSourceId, false)
                        viewModel.setPlaying(false)
                        cancelEqualizerAnimations()
                        onAirLabel.alpha = 1f
                        resetPulseAnimations()
                        bufferingIndicator.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * The controller is reset first, so any request captured before this point fails isCurrent
     * afterwards.
     */
    fun handlePlaybackError() {
        playbackController.reset()
        stopPlayback()
        viewModel.setPlaying(false)
        viewModel.selectStation(null)
        bufferingIndicator.visibility = View.GONE
        AppLog.logError("RadioFragment: Playback error")
    }

    /**
     * Stop LibVLC playback and invalidate the current playback attempt.
     */
    fun stopPlayback() {
        pendingRequest = null
        // Detaching the listener before stop means the Stopped event from this stop never reaches
        // the old attempt's handler. Clearing mainHandler also drops queued ON AIR pulse steps,
        // and a failing stop is only logged.
        sessionId++
        mediaPlayer?.setEventListener(null)
        mainHandler.removeCallbacksAndMessages(null)
        try {
            mediaPlayer?.stop()
        } catch (_: Exception) {
            AppLog.logWarning("RadioFragment: Unable to stop selected audio")
        }
    }

    // ============================================================
    // ANIMATIONS - Equalizer, Pulse, Glow
    // ============================================================

    /**
     * Start the inner and outer pulse rings and the ON AIR label pulse.
     */
    private fun startPulseAnimations() {
        // Resets first so repeated calls from the Playing event or selection never leave
        // overlapping pulse animators.
        resetPulseAnimations()
        val pulseParams = AnimationUtils.RadioPulseParams(
            innerView = playingPulse,
            outerView = playingPulseOuter,
            onAirLabel = onAirLabel,
            mainHandler = mainHandler
        )
        pulseAnimator = AnimationUtils.animateRadioPulse(params = pulseParams)
        outerPulseAnimator = AnimationUtils.getOuterPulseAnimator(pulseParams.outerView)
        AnimationUtils.startOnAirLabelPulse(pulseParams.onAirLabel, pulseParams.mainHandler)
    }

    /**
     * Start equalizer bar animations.
     */
    private fun startEqualizerAnimations() {
        // Cancelling first keeps the list to one set of running animators per start.
        cancelEqualizerAnimations()
        AnimationUtils.animateEqualizerBars(
            container = radioEqualizerContainer,
            collector = equalizerAnimators
        ).forEach { animator ->
            equalizerAnimators.add(animator)
        }
    }

    fun cancelEqualizerAnimations() {
        for (animator in equalizerAnimators) {
            animator.cancel()
        }
        equalizerAnimators.clear()
        for (i in 0 until radioEqualizerContainer.childCount) {
            // Every bar returns to half height as its idle pose.
            radioEqualizerContainer.getChildAt(i).scaleY = 0.5f
        }
    }

    fun resetPulseAnimations() {
        pulseAnimator?.cancel()
        playingPulse.visibility = View.INVISIBLE
        playingPulse.alpha = 0f
        playingPulse.scaleX = 1f
        playingPulse.scaleY = 1f

        outerPulseAnimator?.cancel()
        playingPulseOuter.visibility = View.INVISIBLE
        playingPulseOuter.alpha = 0f
        playingPulseOuter.scaleX = 1f
        playingPulseOuter.scaleY = 1f
    }

    /**
     * Animate ambient glow brightness: shift alpha in a slow cycle.
     */
    private fun startAmbientGlow() {
        // The previous glow is cancelled so reselecting a station does not stack glow animators.
        glowAnimator?.cancel()
        glowAnimator = AnimationUtils.animateAmbientGlow(stationAmbientBg)
    }

    // ============================================================
    // UTILITIES
    // ============================================================

    private val _ambientGradientColors = arrayOf(
        intArrayOf(-15906752, -16241368),
        intArrayOf(-14990542, -15784935),
        intArrayOf(-16106148, -16374728),
        intArrayOf(-13809126, -15061744),
        intArrayOf(-15054262, -15782611),
        intArrayOf(-12772790, -14414035),
        intArrayOf(-11911910, -13818864),
        intArrayOf(-15058340, -15785416),
    )

    /**
     * Generate gradient colors for a station based on its number.
     * This makes multiple default stations visually distinct.
     */
    private fun gradientColorsForStation(station: RadioStation): IntArray {
        // A non-numeric number falls back to 0, and mod is never negative, so the index always
        // fits the table. Example: "11" gives 11 mod 8 = 3, and "-3" gives 5.
        return _ambientGradientColors[(station.number.toIntOrNull() ?: 0).mod(_ambientGradientColors.size)]
    }

}
