/*
 * Runs fullscreen playback on libVLC. onCreate reads the stream and episode arguments and the
 * stored resume position, onResume builds a LibVLC, MediaPlayer and Media through startPlayer, and
 * onPause and onDestroyView tear them down through releasePlayer. Every player gets a new
 * sessionId, and work posted for it (events, surface posts, subtitle loading) is wrapped so it
 * runs only while isPlayerCurrent still matches that id and instance. While playing,
 * progressTicker refreshes the seek bar every second, marks episodes watched past watchedPercent
 * and saves the position at most every 10 seconds. Track picks, sync offsets and aspect mode are
 * persisted in PlaybackPositions or SettingsPreferences.
 */
package app.playback

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import app.playback2.ActivationViewModel
import app.playback2.PlaybackPolicies.PlaybackDecoderPolicy
import app.playback2.PlaybackPositions
import app.playback2.PlaybackSessionGuard
import app.playback2.PlaybackUiState.PlaybackStatus
import app.playback2.RestoreResolver
import app.playback2.SaveEntryAction
import app.playback2.SeekReason
import app.playback2.SeekTracker
import app.playback2.SettingsPreferences
import app.playback2.TrackLanguages
import app.playback2.VlcPlayState
import app.playback2.WatchedEpisodesManager
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.AspectRatioMode
import com.elrenix.tvplayer.data.models.SubtitleFile
import com.elrenix.tvplayer.data.models.TrackInfo
import com.elrenix.tvplayer.data.models.TrackType
import java.util.Locale
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.interfaces.IVLCVout

/**
 * libVLC-based fullscreen playback (the "vlc" playback engine): resume from the stored position,
 * progress saving, watched marking, next episode, audio/subtitle tracks (external subtitles too)
 * and the player keys. Its steps live in the helper classes of this package.
 */
class LibVlcPlaybackFragment : androidx.fragment.app.Fragment(), IVLCVout.Callback {

    /** Wraps [action] so that it only runs while [player] is still the current player. */
    fun whilePlayerCurrent(expectedId: Int, player: MediaPlayer, action: () -> Unit): () -> Unit = {
        if (LibVlcPlaybackFragment.isPlayerCurrent(this, expectedId, player)) {
            // The check runs when the returned lambda runs, not when it is built. A player
            // released or replaced in the meantime turns it into a no-op.
            action()
        }
    }

    /**
     * Captures the volume read at call time. adjustVolume posts this so the label updates on the
     * next main-thread turn.
     */
    fun deferredHandleValue(value: Int) = {
        handleValue(value)
    }

    /** Applies a new surface size to the VLC output and refreshes the video layout. */
    fun windowSizeUpdate(width: Int, height: Int): () -> Unit = {
        if (width > 0 && height > 0) {
            // A zero width or height, as from a collapsed view, is skipped so VLC is never handed
            // an empty window.
            mediaPlayer?.vlcVout?.setWindowSize(width, height)
            updateVideoLayout()
        }
    }
    // Session / stores
    lateinit var playbackSession: PlaybackSessionGuard.Session
    /**
     * Created in onCreate from the context. Any use before onCreate throws for an uninitialised
     * lateinit.
     */
    lateinit var settingsPreferences: SettingsPreferences
    lateinit var playbackPositionManager: PlaybackPositions
    var watchedTracker: WatchedEpisodesManager? = null
    /**
     * Shared by snapshots, seeks and saves. startPlayer resets it for every new player with that
     * player's session id.
     */
    @JvmField val positionTracker = SeekTracker()

    // Player (sessionId changes with every new player, so callbacks of an old one are dropped)
    var libVlc: LibVLC? = null
    @JvmField var mediaPlayer: MediaPlayer? = null
    var media: Media? = null
    /**
     * Incremented by both startPlayer and releasePlayer. A released player's id therefore no
     * longer matches, even before a new one exists.
     */
    var sessionId = 0
    @JvmField var viewAttached = false
    @JvmField var playerReady = false
    /** Set once the first Playing event has been handled (ViewActionRunnable2 kind 8). */
    @JvmField var isReady = false
    /** True from a load until the first Playing event. */
    @JvmField var isPending = false
    @JvmField var hardwareFallback = false
    @JvmField var toastShown = false
    var decoderPolicy: PlaybackDecoderPolicy = PlaybackDecoderPolicy.DEFAULT
    @JvmField var videoWidth: Int? = 0
    @JvmField var videoHeight: Int? = 0
    @JvmField var aspectRatioMode: AspectRatioMode = AspectRatioMode.DEFAULT

    // Play state
    @JvmField var playState = VlcPlayState()
    @JvmField var playing = false
    /**
     * Reset to false for each new player. Together with connectionDropped it decides the playing
     * flag passed to resolveSnapshot.
     */
    var playbackWanted = false
    /**
     * restoreSeek returns without seeking while this is false. startPlayer sets it back to true
     * for every new player.
     */
    var resumePending = true
    /**
     * Stays 0 unless watch tracking and resume playback are both on. A negative stored value is
     * clamped to 0.
     */
    var resumePosition = 0L
    @JvmField var playbackEnded = false
    var connectionDropped = false
    var shownStatus: PlaybackStatus = PlaybackStatus.PAUSED
    /**
     * Starts at 0, so the first tick that yields a snapshot saves immediately, since now minus 0
     * is at least 10 seconds.
     */
    var lastSaveTime = 0L
    /**
     * A one-way latch. Once true, markWatchedIfNeeded returns at once, and this class never resets
     * it.
     */
    var watchedTracked = false
    /**
     * Compared as position*100 >= 90*duration. For example, 2,700,000 ms of a 3,000,000 ms episode
     * gives 270,000,000 on both sides, so it counts as watched.
     */
    @JvmField val watchedPercent = 90

    // Content
    @JvmField var streamUrl: String? = null
    var streamTitle: String? = null
    var showControlsOnStart = false
    var seriesId: String? = null
    var seriesName: String? = null
    var seasonId: String? = null
    var seasonNumber = 0
    var seasonEpisodeIds: List<String> = emptyList()
    var episodeId: String? = null
    var episodeNumber = 0
    var episodeName: String? = null
    var categoryName: String? = null
    var vodId: String? = null
    /**
     * Set once in onCreate. It gates resume, subtitle restore, progress saves and track saves.
     */
    var watchTrackingEnabled = true

    // Tracks (ids are the libVLC track ids; -1 is off)
    var audioTracks: List<TrackInfo> = emptyList()
    var subtitleTracks: List<TrackInfo> = emptyList()
    /**
     * loadTracks copies the player's current audio track into this only while it is still -1.
     */
    var audioTrackId = -1
    var subtitleTrackId = -1
    var subtitleChosen = false
    /**
     * Set by applySubtitleFromPrefs when its result is not NoRestore, and by a subtitle pick.
     * While true, DownloadAndLoadSubtitles skips applySubtitleFromPrefs.
     */
    var subtitleRestored = false
    /**
     * onCreate sets this when the stored subtitle index is -2, the value saveSubtitleTrack writes
     * for the Off row.
     */
    var subtitlesOff = false
    var subtitlesOffApplied = false
    /**
     * Stays -1 until DownloadAndLoadSubtitles stores the player's SPU track count after the
     * external subtitles are added.
     */
    var spuTrackCount = -1
    // Audio sync offset in ms; the Audio Sync row edits it (KeyDispatcher2), keeping the value
    // from before the edit in audioSyncBackup.
    @JvmField var audioSyncOffset = 0
    @JvmField var audioSyncBackup = 0
    @JvmField var audioSyncEditing = false
    /**
     * Alias of audioSyncOffset. VlcTrackSelectionHandler reads it to reapply a nonzero offset
     * after an audio switch.
     */
    var audioSyncDelayMs: Int
        get() = audioSyncOffset
        set(value) { audioSyncOffset = value }
    // Subtitle sync offset in ms; the Subtitle Sync row edits it (OnKeyRouter), keeping the value
    // from before the edit in originalSubtitleOffset.
    @JvmField var subtitleOffset = 0
    @JvmField var originalSubtitleOffset = 0
    @JvmField var syncEditMode = false
    var subtitleSyncDelayMs: Int
        get() = subtitleOffset
        set(value) { subtitleOffset = value }
    var trackType: TrackType = TrackType.AUDIO
    var trackAdapter: TrackListAdapter? = null
    var externalSubtitles: List<SubtitleFile> = emptyList()
    /**
     * Receives every external subtitle before any download, whether or not it is later attached.
     * addedSubtitles holds only the ones libVLC accepted.
     */
    val loadedSubtitles = mutableListOf<SubtitleFile>()
    val addedSubtitles = mutableListOf<Pair<SubtitleFile, String>>()

    // Views (the layout is the one of the ExoPlayer screen)
    var surfaceView: SurfaceView? = null
    var bufferingSpinner: View? = null
    var controlsOverlay: View? = null
    var titleText: TextView? = null
    var seekBar: SeekBar? = null
    // Set while the seek bar shows a custom thumb; ViewActionRunnable kind 7 puts the normal thumb back.
    @JvmField var thumbOverridden = false
    var currentTimeText: TextView? = null
    var totalTimeText: TextView? = null
    var statusIcon: ImageView? = null
    var playPauseButton: View? = null
    var playPauseIcon: ImageView? = null
    var rewindButton: View? = null
    var forwardButton: View? = null
    var previousEpisodeButton: View? = null
    var nextEpisodeButton: View? = null
    var audioSubtitleButton: View? = null
    var aspectRatioButton: View? = null
    var aspectRatioText: TextView? = null
    var volumeText: TextView? = null
    var overlayView: View? = null
    var overlayText: TextView? = null
    @JvmField var trackMenu: View? = null
    @JvmField var audioCategory: TextView? = null
    @JvmField var subtitleCategory: TextView? = null
    @JvmField var trackList: RecyclerView? = null
    @JvmField var decoderIndicator: View? = null
    @JvmField var decoderCodecText: TextView? = null
    @JvmField var decoderModeText: TextView? = null
    var audioManager: AudioManager? = null
    @JvmField var controlsVisible = false

    // Main-thread timers
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val hideControlsTimer = Runnable { hideControls() }
    val hideOverlayRunnable = Runnable { overlayView?.visibility = View.GONE }
    /**
     * Reschedules itself only while playing is true. Once playback stops, the chain ends after the
     * current run.
     */
    @JvmField val progressTicker: Runnable = object : Runnable {
        override fun run() {
            updateProgress()
            // A null snapshot, from a stale epoch or no player, skips both the watched check and
            // the save. The seek bar still updated above.
            val snapshot = currentPlaybackSnapshot()
            if (snapshot != null) {
                markWatchedIfNeeded(snapshot.positionMs, snapshot.durationMs)
                // Progress is saved every 10 s while playing.
                val now = System.currentTimeMillis()
                if (now - lastSaveTime >= 10_000L) {
                    lastSaveTime = now
                    saveProgress(false, snapshot)
                }
            }
            if (playing) handler.postDelayed(this, 1000L)
        }
    }

    /** Wraps [action] so it runs on the main thread only while [player] is the current player. */
    fun postOnPlayer(expectedId: Int, player: MediaPlayer, action: () -> Unit) {
        // handler.post defers the action to the main thread. The current-player check happens at
        // that later moment.
        handler.post(whilePlayerCurrent(expectedId, player, action))
    }

    fun handleValue(value: Int) {
        // Shows the raw music-stream volume index, not a percentage.
        volumeText?.text = value.toString()
    }

    fun updateVideoLayout() {
        // Stretch and zoom take their ratio from the surface size, so a new window size needs the
        // aspect mode applied again.
        applyAspectRatio()
    }

    /** The libVLC event listener of the player [id]; events of a replaced player are ignored. */
    fun playerEvents(id: Int, player: MediaPlayer): MediaPlayer.EventListener =
        MediaPlayer.EventListener { event ->
            if (!isPlayerCurrent(this, id, player)) return@EventListener
            // Each handled event builds a fresh action bound to this fragment. Other event types
            // fall through the when untouched.
            when (event.type) {
                // Buffering reports a percentage, and the spinner stays up until it reaches 100.
                MediaPlayer.Event.Buffering -> setBufferingVisible(event.buffering < 100f)
                MediaPlayer.Event.Playing -> StartPlaybackAction(this).invoke()
                MediaPlayer.Event.Paused -> PausePlaybackAction(this).invoke()
                MediaPlayer.Event.EndReached -> PlaybackEndedAction(this).invoke()
                MediaPlayer.Event.EncounteredError -> PlaybackErrorAction(this).invoke()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.d("LibVlcPlaybackFragment: onCreate")
        val context = requireContext()
        // The session's epoch and account key are read later by every guarded step and by the
        // watch key.
        playbackSession = PlaybackSessionGuard.getSession(context)
        settingsPreferences = SettingsPreferences(context)
        playbackPositionManager = PlaybackPositions(context)
        watchedTracker = WatchedEpisodesManager(context)

        val args = arguments
        streamUrl = args?.getString("stream_url")
        // With no title argument, "Live TV" is shown.
        streamTitle = args?.getString("stream_title") ?: "Live TV"
        showControlsOnStart = args?.getBoolean("show_controls_on_start", false) ?: false
        seriesId = args?.getString("series_id")
        seriesName = args?.getString("series_name")
        seasonId = args?.getString("season_id")
        seasonNumber = args?.getInt("season_number", 0) ?: 0
        seasonEpisodeIds = args?.getStringArrayList("season_episode_ids") ?: emptyList()
        episodeId = args?.getString("episode_id")
        episodeNumber = args?.getInt("episode_number", 0) ?: 0
        episodeName = args?.getString("episode_name")
        categoryName = args?.getString("category_name")
        // A blank vod_id falls back to seriesId. A series played without an episode id thus still
        // gets a vod: watch key.
        vodId = args?.getString("vod_id")?.takeIf { it.isNotBlank() } ?: seriesId?.takeIf { it.isNotBlank() }
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        externalSubtitles = (args?.getSerializable("subtitle_files") as? ArrayList<SubtitleFile>) ?: emptyList()

        val url = streamUrl
        // Without a URL the activity is finished and the rest of setup is skipped. onResume never
        // starts a player for an empty URL.
        if (url.isNullOrEmpty()) {
            AppLog.w("LibVlcPlaybackFragment: No stream URL provided")
            activity?.finish()
            return
        }
        val category = categoryName
        // Tracking is on when there is no category, or when Md5.isNotExcluded accepts it.
        watchTrackingEnabled = category.isNullOrEmpty() || ActivationViewModel.Md5.isNotExcluded(category)
        // The stored position is the start point only when resume is on.
        if (watchTrackingEnabled && settingsPreferences.isResumePlayback) {
            resumePosition = playbackPositionManager.getPosition(url, buildWatchKey()).coerceAtLeast(0L)
        }
        val positions = playbackPositionManager
        // Only an existing stored subtitle entry is read here. Its -2 value means the user turned
        // subtitles off.
        if (watchTrackingEnabled && positions.findMatchingKey("subtitle_", url, buildWatchKey()) != null) {
            subtitlesOff = positions.getSubtitleIndex(url, buildWatchKey()) == -2
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Uses the ExoPlayer screen's layout, so its ids are the same ones that screen uses.
        val view = inflater.inflate(R.layout.fragment_exoplayer_playback, container, false)
        surfaceView = view.findViewById(R.id.surface_view)
        bufferingSpinner = view.findViewById(R.id.buffering_spinner)
        controlsOverlay = view.findViewById(R.id.playback_controls_overlay)
        titleText = view.findViewById(R.id.playback_title)
        seekBar = view.findViewById(R.id.playback_seekbar)
        currentTimeText = view.findViewById(R.id.current_time)
        totalTimeText = view.findViewById(R.id.total_time)
        statusIcon = view.findViewById(R.id.playback_status_icon)
        playPauseButton = view.findViewById(R.id.btn_play_pause)
        playPauseIcon = view.findViewById(R.id.btn_play_pause_icon)
        rewindButton = view.findViewById(R.id.btn_rewind)
        forwardButton = view.findViewById(R.id.btn_forward)
        previousEpisodeButton = view.findViewById(R.id.btn_previous_episode)
        nextEpisodeButton = view.findViewById(R.id.btn_next_episode)
        audioSubtitleButton = view.findViewById(R.id.btn_audio_subtitle)
        aspectRatioButton = view.findViewById(R.id.btn_aspect_ratio)
        aspectRatioText = view.findViewById(R.id.btn_aspect_ratio_text)
        volumeText = view.findViewById(R.id.volume_text)
        overlayView = view.findViewById(R.id.subtitle_overlay)
        overlayText = view.findViewById(R.id.subtitle_info_text)
        trackMenu = view.findViewById(R.id.track_selection_overlay)
        audioCategory = view.findViewById(R.id.category_audio)
        subtitleCategory = view.findViewById(R.id.category_subtitle)
        trackList = view.findViewById(R.id.track_options_recycler)
        decoderIndicator = view.findViewById(R.id.decoder_indicator_container)
        decoderCodecText = view.findViewById(R.id.decoder_codec)
        decoderModeText = view.findViewById(R.id.decoder_mode)
        // Only the subtitle delay and audio rows are offered by this engine's menu.
        view.findViewById<View>(R.id.category_audio_sync)?.visibility = View.GONE
        view.findViewById<View>(R.id.category_subtitle_sync)?.visibility = View.GONE
        view.findViewById<View>(R.id.exo_subtitle_view)?.visibility = View.GONE
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewAttached = true
        titleText?.text = streamTitle
        audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Shows the current volume at once, before any volume key is pressed.
        audioManager?.let { handleValue(it.getStreamVolume(AudioManager.STREAM_MUSIC)) }

        // Clicks on track rows go to VlcTrackSelectionHandler, which acts on trackType.
        trackAdapter = TrackListAdapter(VlcTrackSelectionHandler(this))
        trackList?.layoutManager = LinearLayoutManager(requireContext())
        trackList?.adapter = trackAdapter

        playPauseButton?.setOnClickListener { togglePlayback() }
        rewindButton?.setOnClickListener { seekBy(-10_000L) }
        forwardButton?.setOnClickListener { seekBy(10_000L) }
        audioSubtitleButton?.setOnClickListener(AudioTrackClickListener(this, 0))
        aspectRatioButton?.setOnClickListener(SubtitleTrackClickListener(this, 0))
        audioCategory?.setOnClickListener(AudioTrackClickListener(this, 1))
        subtitleCategory?.setOnClickListener(SubtitleTrackClickListener(this, 1))
        audioCategory?.onFocusChangeListener = AudioTrackFocusListener(this, 0)
        subtitleCategory?.onFocusChangeListener = SubtitleTrackFocusListener(this, 0)
        seekBar?.onFocusChangeListener = SubtitleTrackFocusListener(this, 1)
        for (button in listOf(playPauseButton, rewindButton, forwardButton, audioSubtitleButton, aspectRatioButton)) {
            button?.onFocusChangeListener = AudioTrackFocusListener(this, 1)
        }
        view.findViewById<View>(R.id.btn_volume_down)?.setOnClickListener(PreviousRewindClickListener(this, 1))
        view.findViewById<View>(R.id.btn_volume_up)?.setOnClickListener(NextForwardClickListener(this, 1))

        // Episode buttons only for a series with a previous/next episode.
        val host = activity as? PlaybackCallback
        // Episode buttons appear only when the host is a PlaybackCallback and canExit() is true. A
        // missing previous or next episode dims its button to 0.4 alpha, but the button stays
        // clickable.
        if (host != null && host.canExit()) {
            previousEpisodeButton?.visibility = View.VISIBLE
            nextEpisodeButton?.visibility = View.VISIBLE
            previousEpisodeButton?.alpha = if (host.hasPrevious()) 1.0f else 0.4f
            nextEpisodeButton?.alpha = if (host.hasNext()) 1.0f else 0.4f
            previousEpisodeButton?.setOnClickListener(PreviousRewindClickListener(this, 0))
            nextEpisodeButton?.setOnClickListener(NextForwardClickListener(this, 0))
        } else {
            previousEpisodeButton?.visibility = View.GONE
            nextEpisodeButton?.visibility = View.GONE
        }
        // Every layout change posts the new surface size, so the VLC window and the aspect ratio
        // update after the layout pass.
        surfaceView?.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            handler.post(windowSizeUpdate(right - left, bottom - top))
        }
        aspectRatioText?.setText(aspectRatioMode.displayNameResId)
        // Without the start flag the overlay is simply hidden, and no hide timer is scheduled.
        if (showControlsOnStart) showControls() else controlsOverlay?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // A player is created only when none exists. Because onPause releases it, each resume
        // builds a new player with a new sessionId.
        if (mediaPlayer == null && !streamUrl.isNullOrEmpty()) startPlayer()
    }

    override fun onPause() {
        super.onPause()
        // The save must come before releasePlayer: the snapshot reads mediaPlayer, and after
        // release it returns null.
        saveProgress(false, currentPlaybackSnapshot())
        onLeavePlayback()
        releasePlayer()
    }

    override fun onDestroyView() {
        viewAttached = false
        // All pending handler work is dropped before release, so no ticker, hide or seek runs
        // against detached views.
        handler.removeCallbacksAndMessages(null)
        releasePlayer()
        super.onDestroyView()
    }

    /** Creates LibVLC, the player and the media for [streamUrl], then starts it once the view is up. */
    fun startPlayer() {
        // Returns without side effects when there is no URL.
        val url = streamUrl ?: return
        val prefs = settingsPreferences
        val options = arrayListOf("--audio-time-stretch", "--no-drop-late-frames", "--no-skip-frames")
        // The software decoder setting forces the avcodec decoder. Any other value leaves libVLC
        // to choose.
        if (prefs.videoDecoder == "software") options.add("--codec=avcodec")
        val vlc = LibVlcFactory(this, options).invoke() as LibVLC
        libVlc = vlc
        val player = MediaPlayer(vlc)
        mediaPlayer = player
        // Incremented before it is captured. Callbacks from the previous player, whose id is now
        // stale, are dropped by the current-player checks.
        sessionId++
        val id = sessionId
        playState = VlcPlayState()
        playbackWanted = false
        playerReady = false
        isReady = false
        isPending = true
        playbackEnded = false
        resumePending = true
        // Resets the tracker for the new id, passing whether there is no resume position
        // (resumePosition is 0 or less).
        positionTracker.reset(id, null, resumePosition <= 0L)
        val newMedia = Media(vlc, Uri.parse(url))
        media = newMedia
        // The spinner stays up until a Buffering event reports 100.
        setBufferingVisible(true)
        // Without a surface view, the player and media stay created but are never started.
        val surface = surfaceView ?: return
        // surface.post defers the start until the surface has been laid out. The wrapper keeps a
        // player replaced in the meantime from starting.
        surface.post(whilePlayerCurrent(id, player) { VlcStartAction(this, newMedia, id, player, surface).invoke() })
    }

    fun releasePlayer() {
        // The ticker is removed even when there is no player, so nothing keeps updating after a
        // release.
        handler.removeCallbacks(progressTicker)
        val player = mediaPlayer ?: return
        mediaPlayer = null
        // Incrementing here invalidates every wrapped callback still queued for the old player.
        sessionId++
        player.setEventListener(null)
        // The event listener and vout callback are detached before stop, so events raised while
        // stopping never reach the fragment.
        player.vlcVout.removeCallback(this)
        player.vlcVout.detachViews()
        player.stop()
        player.release()
        // LibVLC is released last because the player and the media were both created from it.
        media?.release()
        media = null
        libVlc?.release()
        libVlc = null
        playing = false
        setKeepScreenOn(false)
    }

    override fun onSurfacesCreated(vlcVout: IVLCVout) {
        AppLog.d("LibVlcPlaybackFragment: Surfaces created")
    }

    override fun onSurfacesDestroyed(vlcVout: IVLCVout) {
        AppLog.d("LibVlcPlaybackFragment: Surfaces destroyed")
    }

    /** Episodes are keyed "<account>|ep:<series>:<episode>", films "<account>|vod:<vod>". */
    fun buildWatchKey(): String? = when {
        // An episode key needs both series and episode ids non-blank. Otherwise vodId, which may
        // be the seriesId fallback, gives a vod: key. Without either, the key is null.
        !seriesId.isNullOrBlank() && !episodeId.isNullOrBlank() -> "${playbackSession.accountKey}|ep:$seriesId:$episodeId"
        !vodId.isNullOrBlank() -> "${playbackSession.accountKey}|vod:$vodId"
        else -> null
    }

    fun currentPlaybackSnapshot(): SeekTracker.PlaybackSnapshot? {
        if (!PlaybackSessionGuard.isCurrentEpoch(playbackSession.epoch)) return null
        val player = mediaPlayer ?: return null
        // The current time is fed to the tracker before resolving, so the snapshot reflects the
        // latest player position.
        val time = player.time
        positionTracker.onPlaybackProgress(sessionId, positionTracker.seekId, time)
        return positionTracker.resolveSnapshot(sessionId, time, player.length, playbackWanted && !connectionDropped)
    }

    fun saveProgress(completed: Boolean, snapshot: SeekTracker.PlaybackSnapshot?) {
        // Nothing is saved when tracking is off or there is no snapshot.
        if (!watchTrackingEnabled || snapshot == null) return
        val url = streamUrl ?: return
        if (!PlaybackSessionGuard.isCurrentEpoch(playbackSession.epoch)) return
        // An unknown or zero length is never saved, so no percentage is stored without a real
        // duration.
        if (snapshot.durationMs <= 0L) return
        // For example, season 2 episode 5 of a series is saved as "<seriesName> - S2E5". Without
        // both numbers, the stream title is used.
        val title = if (seriesId != null && seasonNumber > 0 && episodeNumber > 0) {
            "$seriesName - S${seasonNumber}E$episodeNumber"
        } else {
            streamTitle
        }
        // The tracker takes the snapshot only when savePosition reports that it stored it.
        if (playbackPositionManager.savePosition(
                url, snapshot.positionMs, snapshot.durationMs, title, completed, vodId, buildWatchKey(), snapshot.origin
            )
        ) {
            positionTracker.onSnapshot(snapshot)
        }
    }

    /** Marks the episode watched from [watchedPercent] of its length, then heals its season flag. */
    fun markWatchedIfNeeded(positionMs: Long, durationMs: Long) {
        // Stops at once for anything that is not an episode: a missing series or episode id.
        if (watchedTracked) return
        val series = seriesId ?: return
        val episode = episodeId ?: return
        val category = categoryName
        // A set category that isExcludedCategory does not flag latches the check and marks
        // nothing. Marking goes on only with no category or a flagged one.
        if (!category.isNullOrEmpty() && !WatchedEpisodesManager.CategoryFilter.isExcludedCategory(category)) {
            watchedTracked = true
            return
        }
        // The position is clamped into 0..duration first, so an overshoot past the end cannot push
        // the percentage above 100.
        if (durationMs <= 0L || positionMs.coerceIn(0L, durationMs) * 100 < watchedPercent * durationMs) return
        // The latch is set before the tracker null check, so a missing tracker also ends all later
        // checks.
        watchedTracked = true
        val tracker = watchedTracker ?: return
        tracker.markEpisodeWatched(
            series, seriesName ?: "", seasonId ?: "", seasonNumber, episode, episodeNumber,
            episodeName ?: streamTitle ?: "", true, category ?: ""
        )
        AppLog.d("LibVlcPlaybackFragment: Auto-marked episode as watched - $episodeName")
        val season = seasonId
        // The season is healed only when its id and episode list are both known.
        if (seasonEpisodeIds.isNotEmpty() && !season.isNullOrBlank()) {
            WatchedEpisodesManager.healSeason(
                tracker, series, season, seasonEpisodeIds, true, null,
                tracker.getWatchedEpisodeIds(series, season), null, false, "playback", true, 16
            )
        }
    }

    fun onConnectionDropped() {
        // Runs once. Later drops return here, so only one toast and one finish happen.
        if (connectionDropped) return
        connectionDropped = true
        // Uses the application context because the activity is about to finish.
        context?.let { Toast.makeText(it.applicationContext, "Connection lost", Toast.LENGTH_SHORT).show() }
        activity?.finish()
    }

    /** Runs the resume seek once, on the first Playing event, and shows [status]. */
    fun restoreSeek(status: PlaybackStatus) {
        setPlaybackStatus(status)
        // The status is shown even when no resume seek is pending.
        if (!resumePending) return
        val target = resumePosition
        val player = mediaPlayer ?: return
        // A zero resume position needs no seek, so playback starts from the beginning.
        if (target <= 0L) return
        // The seek is recorded in positionTracker before the player actually moves.
        SeekTracker.issueSeek(positionTracker, sessionId, target, SeekReason.RESTORE, player.length, 8)
        player.time = target
        showOverlayMessage("Resuming from " + ActivationViewModel.formatDuration(target))
        showControls()
    }

    fun setPlaybackStatus(status: PlaybackStatus) {
        shownStatus = status
        statusIcon?.setImageResource(
            if (status == PlaybackStatus.PLAYING) android.R.drawable.ic_media_play else android.R.drawable.ic_media_pause
        )
    }

    fun seekTo(targetMs: Long) {
        val player = mediaPlayer ?: return
        SeekTracker.issueSeek(positionTracker, sessionId, targetMs, SeekReason.USER_SEEK, player.length, 8)
        // The save uses the target taken before player.time is set, so the stored position is the
        // one requested.
        saveProgress(false, SeekTracker.PlaybackSnapshot(targetMs, player.length, SeekReason.USER_SEEK))
        player.time = targetMs
        updateProgress()
    }

    /** Moves the seek target by [deltaMs]; the seek itself runs 400 ms after the last press. */
    fun seekBy(deltaMs: Long) {
        val player = mediaPlayer ?: return
        val length = player.length
        // Presses build on the pending target, not on the player time. At 60 s, three right
        // presses within 400 ms reach 90 s in a single seek.
        val base = pendingSeekTarget ?: player.time.coerceAtLeast(0L)
        // With a known length the target is clamped to 0..length. Otherwise it is only kept at
        // zero or above.
        val target = if (length > 0L) (base + deltaMs).coerceIn(0L, length) else (base + deltaMs).coerceAtLeast(0L)
        pendingSeekTarget = target
        // Captured now, so the delayed seek still carries the seek id current at the press.
        val seekId = positionTracker.seekId
        // Only the last press's seek runs: the earlier ones, on the same seek id, are dropped.
        pendingSeek?.let { handler.removeCallbacks(it) }
        pendingSeek = Runnable {
            SeekToPositionAction(seekId, target, this).invoke()
            // Cleared only if no newer press has changed the target in the meantime.
            if (pendingSeekTarget == target) pendingSeekTarget = null
        }.also { handler.postDelayed(it, 400L) }
        // The time label shows the target immediately, before the seek runs.
        currentTimeText?.text = formatTime(target)
        showControls()
    }

    /**
     * Null when no seek is pending. onLeavePlayback clears it.
     */
    var pendingSeekTarget: Long? = null
    var pendingSeek: Runnable? = null

    fun togglePlayback() {
        val player = mediaPlayer ?: return
        // Pauses only when the user wanted play and the player is playing. Any other state, such
        // as not yet started or already paused, calls play.
        if (playState.userWantsPlay && player.isPlaying) {
            playState = VlcPlayState.copy(playState, false, false, 4)
            player.pause()
        } else {
            playState = VlcPlayState.copy(playState, true, false, 6)
            player.play()
        }
        showControls()
    }

    /** Brings the play/pause icon and the progress up to the player's state. */
    fun refreshState() {
        updatePlayIcons()
        updateProgress()
    }

    fun updatePlayIcons() {
        playPauseIcon?.setImageResource(
            if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
        )
    }

    fun updateProgress() {
        val player = mediaPlayer ?: return
        val length = player.length
        val time = player.time.coerceAtLeast(0L)
        currentTimeText?.text = formatTime(time)
        totalTimeText?.text = formatTime(length)
        if (length > 0L) {
            // The bar works in 0..1000. For example, 1,800,000 ms of 7,200,000 ms gives 250. With
            // an unknown length the bar is left untouched.
            seekBar?.max = 1000
            seekBar?.progress = (time * 1000 / length).toInt()
        }
    }

    fun setBufferingVisible(visible: Boolean) {
        bufferingSpinner?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setKeepScreenOn(keepOn: Boolean) {
        val window = activity?.window ?: return
        if (keepOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    fun showControls() {
        controlsVisible = true
        controlsOverlay?.visibility = View.VISIBLE
        updateProgress()
        // Focus moves to play/pause only if neither that button nor the overlay already holds it,
        // so the user's place is kept.
        if (playPauseButton?.hasFocus() != true && controlsOverlay?.hasFocus() != true) playPauseButton?.requestFocus()
        scheduleHide()
    }

    fun hideControls() {
        controlsVisible = false
        handler.removeCallbacks(hideControlsTimer)
        controlsOverlay?.visibility = View.GONE
    }

    fun scheduleHide() {
        handler.removeCallbacks(hideControlsTimer)
        // The auto-hide timer is set only while playing, so paused controls stay visible.
        if (playing) handler.postDelayed(hideControlsTimer, 5000L)
    }

    fun onButtonFocused() {
        scheduleHide()
    }

    fun onControlFocused() {
        // The first focus on hidden controls shows them. Later focus changes only restart the hide
        // timer.
        if (!controlsVisible) showControls() else scheduleHide()
    }

    fun showOverlayMessage(text: String) {
        overlayText?.text = text
        overlayView?.visibility = View.VISIBLE
        handler.removeCallbacks(hideOverlayRunnable)
        // Each call restarts the 2.5-second timer, so the newest message gets the full time.
        handler.postDelayed(hideOverlayRunnable, 2500L)
    }

    fun updateDecoderTag(codec: String, mode: String) {
        // The codec is handed over in a Ref.ObjectRef holder, as DecoderTagUpdate takes it.
        val text = kotlin.jvm.internal.Ref.ObjectRef<String>()
        text.element = codec
        DecoderTagUpdate(this, text, mode).invoke()
    }

    fun adjustVolume(direction: Int) {
        val manager = audioManager ?: return
        // Flags 0 means the system volume panel is not shown. The fragment's own label shows the
        // level instead.
        manager.adjustStreamVolume(
            AudioManager.STREAM_MUSIC,
            if (direction > 0) AudioManager.ADJUST_RAISE else AudioManager.ADJUST_LOWER,
            0
        )
        // The volume is read after the change and posted, so the label updates on the next
        // main-thread turn.
        handler.post(deferredHandleValue(manager.getStreamVolume(AudioManager.STREAM_MUSIC)))
        scheduleHide()
    }

    /** Aspect button: next mode, applied to the picture. */
    fun onActionButtonClick() {
        // AspectRatioMode.next picks the mode that follows, and the button label, picture and
        // overlay all follow it.
        aspectRatioMode = AspectRatioMode.next(aspectRatioMode)
        aspectRatioText?.setText(aspectRatioMode.displayNameResId)
        applyAspectRatio()
        showOverlayMessage(getString(aspectRatioMode.displayNameResId))
    }

    fun applyAspectRatio() {
        val player = mediaPlayer ?: return
        when (aspectRatioMode) {
            // A null ratio and scale 0 let libVLC fit the video to the window with its own aspect.
            AspectRatioMode.DEFAULT, AspectRatioMode.FIT -> { player.setAspectRatio(null); player.setScale(0f) }
            AspectRatioMode.STRETCH -> {
                val view = surfaceView
                // Forces the surface's shape, such as "1920:1080". Before layout, when the height
                // is 0, the ratio falls back to null.
                player.setAspectRatio(if (view != null && view.height > 0) "${view.width}:${view.height}" else null)
                player.setScale(0f)
            }
            AspectRatioMode.ZOOM, AspectRatioMode.OPTIMAL, AspectRatioMode.COMBINED -> {
                val view = surfaceView
                player.setAspectRatio(if (view != null && view.height > 0) "${view.width}:${view.height}" else null)
                // Only ZOOM enlarges, to 1.2. OPTIMAL and COMBINED take the surface ratio at scale
                // 0.
                player.setScale(if (aspectRatioMode == AspectRatioMode.ZOOM) 1.2f else 0f)
            }
        }
    }

    fun setAudioDelay(delayMs: Int) {
        // libVLC takes the delay in microseconds, so 250 ms becomes 250,000.
        mediaPlayer?.setAudioDelay(delayMs * 1000L)
    }

    /** Moves the audio sync offset by [deltaMs] (kept within the stored -1000..1000 ms) and applies it. */
    fun adjustAudioSync(deltaMs: Int) {
        // For example, 950 + 100 is clamped to 1000.
        audioSyncOffset = (audioSyncOffset + deltaMs).coerceIn(-1000, 1000)
        setAudioDelay(audioSyncOffset)
        updateAudioSyncDisplay()
    }

    /** Leaves audio sync editing: [confirm] stores the offset, otherwise the offset from before the edit comes back. */
    fun finishAudioSyncEdit(confirm: Boolean) {
        audioSyncEditing = false
        if (confirm) {
            // Only a confirmed offset is stored. Cancelling puts back the backup and applies it to
            // the player again.
            settingsPreferences.setAudioSyncDelayMs(audioSyncOffset)
        } else {
            audioSyncOffset = audioSyncBackup
            setAudioDelay(audioSyncOffset)
        }
        updateAudioSyncDisplay()
        showOverlayMessage(if (confirm) "Audio Sync: $audioSyncOffset ms" else "Audio Sync unchanged")
    }

    /** Moves the subtitle sync offset by [deltaMs] (kept within the stored -5000..5000 ms) and applies it. */
    fun adjustSubtitleSync(deltaMs: Int) {
        subtitleOffset = (subtitleOffset + deltaMs).coerceIn(-5000, 5000)
        setSubtitleDelay(subtitleOffset)
        updateSubtitleSyncLabel()
    }

    /** Leaves subtitle sync editing: [save] stores the offset, otherwise the offset from before the edit comes back. */
    fun exitSubtitleSyncEdit(save: Boolean) {
        syncEditMode = false
        if (save) {
            settingsPreferences.setSubtitleSyncDelayMs(subtitleOffset)
        } else {
            subtitleOffset = originalSubtitleOffset
            setSubtitleDelay(subtitleOffset)
        }
        updateSubtitleSyncLabel()
        showOverlayMessage(if (save) "Subtitle Sync: $subtitleOffset ms" else "Subtitle Sync unchanged")
    }

    /** Shows the offset on the Subtitle Sync row, with arrows while it is being edited. */
    fun updateSubtitleSyncLabel() {
        val row = view?.findViewById<TextView>(R.id.category_subtitle_sync) ?: return
        // Positive values get a "+" sign, while zero and negative values are shown as they are.
        val value = if (subtitleOffset > 0) "+$subtitleOffset" else "$subtitleOffset"
        row.text = if (syncEditMode) "Subtitle Sync: ◄ $value ms ►" else "Subtitle Sync: $value ms"
    }

    /** Shows the offset on the Audio Sync row, with arrows while it is being edited. */
    fun updateAudioSyncDisplay() {
        val row = view?.findViewById<TextView>(R.id.category_audio_sync) ?: return
        val value = if (audioSyncOffset > 0) "+$audioSyncOffset" else "$audioSyncOffset"
        row.text = if (audioSyncEditing) "Audio Sync: ◄ $value ms ►" else "Audio Sync: $value ms"
    }

    fun setSubtitleDelay(delayMs: Int) {
        // Also in microseconds, like the audio delay.
        mediaPlayer?.setSpuDelay(delayMs * 1000L)
    }

    suspend fun loadExternalSubtitles(id: Int, player: MediaPlayer) {
        // Appends on each call, so the list grows if this runs more than once.
        loadedSubtitles.addAll(externalSubtitles)
        DownloadAndLoadSubtitles(this, id, player).invoke()
    }

    /** Reads the player's audio and subtitle tracks into the menu lists. */
    fun loadTracks() {
        val player = mediaPlayer ?: return
        // Entries with id -1, libVLC's disable entry, are dropped. A missing name becomes "Track
        // <id>".
        audioTracks = player.audioTracks.orEmpty().filter { it.id != -1 }.map {
            TrackInfo(it.id, it.name ?: "Track ${it.id}", it.name ?: "", it.id == player.audioTrack)
        }
        val spu = player.spuTracks.orEmpty().filter { it.id != -1 }.map {
            TrackInfo(it.id, it.name ?: "Subtitle ${it.id}", it.name ?: "", it.id == player.spuTrack)
        }
        // A synthetic Off row with id -1 always comes first, selected when the player has no SPU
        // track. The list is therefore never empty.
        subtitleTracks = listOf(TrackInfo(-1, "Off", "", player.spuTrack == -1)) + spu
        // Only the first load takes the player's audio track, and later loads keep the stored id.
        if (audioTrackId == -1) audioTrackId = player.audioTrack
        AppLog.d("LibVlcPlaybackFragment: Loaded ${audioTracks.size} audio and ${spu.size} subtitle tracks")
    }

    /**
     * The Off row is not an issue here, since audioTracks never contains id -1.
     */
    fun buildAudioOptions(): ArrayList<TrackLanguages.CandidateTrack> =
        ArrayList(audioTracks.map { TrackLanguages.CandidateTrack(it.id, it.language, it.name) })

    /** Restores the stored subtitle choice, else the default subtitle language, else leaves it off. */
    fun applySubtitleFromPrefs() {
        val player = mediaPlayer ?: return
        val url = streamUrl
        val positions = playbackPositionManager
        // Restore is tried only with a URL, tracking on and a stored subtitle entry. Otherwise the
        // result is NoRestore.
        val result = if (url != null && watchTrackingEnabled &&
            positions.findMatchingKey("subtitle_", url, buildWatchKey()) != null
        ) {
            val key = positions.findMatchingKey("subtitle_", url, buildWatchKey())
            RestoreResolver.resolveRestore(
                positions.getSubtitleIndex(url, buildWatchKey()),
                if (key != null) positions.prefs.getString("subtitle_desc_$key", null) else null,
                positions.daysSinceSaved("subtitle_", "subtitle_ts_", url, buildWatchKey()),
                positions.hasPosition(url, buildWatchKey()),
                ArrayList(subtitleTracks.filter { it.id != -1 }.map { TrackLanguages.CandidateTrack(it.id, it.language, it.name) })
            )
        } else {
            RestoreResolver.RestoreResult.NoRestore.INSTANCE
        }
        // DisabledRestore means off (-1), and Restore uses the stored track. Any other result
        // tries the default subtitle language and falls back to -1.
        val chosen = when (result) {
            is RestoreResolver.RestoreResult.DisabledRestore -> -1
            is RestoreResolver.RestoreResult.Restore -> result.trackId
            else -> {
                val preferred = settingsPreferences.defaultSubtitleLanguage
                // An unknown default language skips matching and leaves subtitles off.
                if (TrackLanguages.isKnownLanguage(preferred)) {
                    TrackLanguages.findMatchingTrack(
                        preferred, Locale.getDefault().language,
                        subtitleTracks.filter { it.id != -1 }.map { TrackLanguages.CandidateTrack(it.id, it.language, it.name) }
                    )?.id ?: -1
                } else {
                    -1
                }
            }
        }
        // The chosen id is set on the player and in the menu list alike, so both agree.
        player.setSpuTrack(chosen)
        subtitleTrackId = chosen
        // Only a NoRestore outcome leaves this false, so a later external-subtitle load will apply
        // preferences again.
        subtitleRestored = result !is RestoreResolver.RestoreResult.NoRestore
        subtitleTracks = subtitleTracks.map { it.copy(isSelected = it.id == chosen) }
    }

    fun saveAudioTrack(info: TrackInfo) {
        // Nothing is saved without a URL or with tracking off.
        val url = streamUrl ?: return
        if (!watchTrackingEnabled) return
        val positions = playbackPositionManager
        val key = buildWatchKey()
        // Saved only when isTrackable accepts the watch key. The write goes through serialRunner
        // with the account epoch.
        if (positions.isTrackable(key)) {
            // The descriptor is "language|name", trimmed and lowercased. For example, " EN " and
            // "English" give "en|english".
            val descriptor = info.language.trim().lowercase(Locale.US) + "|" + info.name.trim().lowercase(Locale.US)
            positions.serialRunner.invoke(
                positions.account.epoch,
                SaveEntryAction(positions, url, key, "audio_", info.id, "audio_ts_", descriptor, "audio_desc_") as () -> Unit
            )
        }
    }

    fun saveSubtitleTrack(info: TrackInfo) {
        val url = streamUrl ?: return
        if (!watchTrackingEnabled) return
        // The Off row is stored as -2 with no descriptor. onCreate reads that value back as
        // subtitles off.
        if (info.id == -1) {
            playbackPositionManager.saveSubtitle(url, -2, null, buildWatchKey())
        } else {
            val descriptor = info.language.trim().lowercase(Locale.US) + "|" + info.name.trim().lowercase(Locale.US)
            playbackPositionManager.saveSubtitle(url, info.id, descriptor, buildWatchKey())
        }
    }

    /** Opens the track menu on the audio list (or subtitles when there is no audio choice). */
    fun openAudioMenu() {
        // Tracks are reloaded on every open, so newly added subtitles appear.
        loadTracks()
        trackMenu?.visibility = View.VISIBLE
        hideControls()
        // Opens on audio when there is more than one audio track or no real subtitle, since
        // subtitleTracks always has Off. For example, 1 audio and Off plus 3 subtitles opens on
        // subtitles.
        selectTrackType(if (audioTracks.size > 1 || subtitleTracks.size <= 1) TrackType.AUDIO else TrackType.SUBTITLE)
        trackList?.visibility = View.VISIBLE
        // Focus is requested after the post, once the list is visible and laid out.
        trackList?.post { trackList?.requestFocus() }
    }

    fun selectTrackType(type: TrackType) {
        trackType = type
        audioCategory?.isSelected = type == TrackType.AUDIO
        subtitleCategory?.isSelected = type == TrackType.SUBTITLE
        trackAdapter?.submitList(if (type == TrackType.AUDIO) audioTracks else subtitleTracks)
    }

    fun hideTrackMenu() {
        trackMenu?.visibility = View.GONE
        // Focus returns to play/pause when the controls show, otherwise to the root view, so keys
        // still reach the fragment.
        if (controlsVisible) playPauseButton?.requestFocus() else view?.requestFocus()
    }

    fun isTrackMenuVisible(): Boolean = trackMenu?.visibility == View.VISIBLE

    /** Cancels what must not fire while the window is away (pending hides and seeks). */
    fun onLeavePlayback() {
        handler.removeCallbacks(hideControlsTimer)
        handler.removeCallbacks(hideOverlayRunnable)
        // Clears the accumulated target so the next seekBy starts from the player time.
        pendingSeekTarget = null
    }

    /** Player keys: seek, play/pause, menu, aspect ratio, volume; BACK closes menu and controls. */
    fun onKey(event: KeyEvent): Boolean {
        // Returns true when the key was consumed. False lets the focused view or the host handle
        // it.
        val keyCode = event.keyCode
        if (event.action != KeyEvent.ACTION_DOWN) {
            // Release of OK: the button under focus handles it while controls show.
            return false
        }
        // While the menu is open only BACK is handled here, and other keys go to the list.
        if (isTrackMenuVisible()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hideTrackMenu()
                return true
            }
            return false
        }
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                // With controls shown, OK is not consumed, so the focused button receives the
                // click.
                if (controlsVisible) {
                    scheduleHide()
                    false
                } else {
                    showControls()
                    true
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_MEDIA_REWIND -> {
                // With controls shown and the seek bar not focused, the d-pad moves focus. Rewind
                // and fast-forward keys always seek.
                if (controlsVisible && seekBar?.hasFocus() != true && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    scheduleHide(); false
                } else {
                    seekBy(-10_000L); true
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                if (controlsVisible && seekBar?.hasFocus() != true && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    scheduleHide(); false
                } else {
                    seekBy(10_000L); true
                }
            }
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (!controlsVisible) {
                    showControls(); true
                } else {
                    scheduleHide(); false
                }
            }
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_SPACE -> { togglePlayback(); true }
            // PLAY and PAUSE act only when they change the state, unlike PLAY_PAUSE, which always
            // toggles.
            KeyEvent.KEYCODE_MEDIA_PLAY -> { if (!playing) togglePlayback(); true }
            KeyEvent.KEYCODE_MEDIA_PAUSE -> { if (playing) togglePlayback(); true }
            KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_INFO, KeyEvent.KEYCODE_CAPTIONS -> { openAudioMenu(); true }
            KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_PROG_RED, KeyEvent.KEYCODE_TV_ZOOM_MODE -> { onActionButtonClick(); true }
            // Next and previous go through the host only when it reports such an episode. The key
            // is consumed either way.
            KeyEvent.KEYCODE_MEDIA_NEXT -> { (activity as? PlaybackCallback)?.takeIf { it.hasNext() }?.playNext(); true }
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> { (activity as? PlaybackCallback)?.takeIf { it.hasPrevious() }?.playPrevious(); true }
            // With the controls hidden, BACK is not consumed, so the host handles it.
            KeyEvent.KEYCODE_BACK -> {
                if (controlsVisible) {
                    hideControls(); true
                } else {
                    false
                }
            }
            else -> false
        }
    }

    companion object {
        /** True while [player] with [id] is still the fragment's current player. */
        @JvmStatic
        fun isPlayerCurrent(fragment: LibVlcPlaybackFragment, id: Int, player: MediaPlayer): Boolean =
            fragment.sessionId == id && fragment.mediaPlayer === player

        /**
         * For example, 3,725,000 ms gives "1:02:05" and 65,000 ms gives "01:05". Negative times
         * are clamped to "00:00".
         */
        fun formatTime(ms: Long): String {
            val totalSeconds = (ms / 1000).coerceAtLeast(0L)
            val hours = totalSeconds / 3600
            val minutes = totalSeconds % 3600 / 60
            val seconds = totalSeconds % 60
            return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
            else String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }
}
