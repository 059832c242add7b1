/*
 * Runs fullscreen stream playback with remote-control input. onCreate reads the fragment arguments
 * and settles the start position, onCreateView binds the views and listeners, onStart builds an
 * ExoPlayer for that position, and onStop saves position, play state and track choices before
 * releasing the player. Keys go through handleKeyEvent, which routes them to escalating seeks,
 * play/pause, volume, aspect ratio, subtitle style and the track menu. loadTracks rebuilds the
 * track lists and trackIndexMap so that selectTrack and restoreSavedTrack can turn a list id back
 * into a player override. Each player gets a new playerGeneration, and a main-thread Handler
 * drives the one-second progress loop, periodic saves, auto-hide and transient overlays.
 */
package app.playback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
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

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.SubtitleView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.AspectRatioMode
import com.elrenix.tvplayer.data.models.SubtitleFile
import com.elrenix.tvplayer.data.models.TrackInfo
import com.elrenix.tvplayer.data.models.TrackType

import app.log.AppLog
import app.playback2.ControlsAction
import playback.DecoderTokens
import app.playback2.ActivationViewModel
import app.playback2.PlaybackPositions
import app.playback2.PlaybackSessionGuard
import app.playback2.PlayerState
import app.playback2.RestoreResolver
import app.playback2.SeekReason
import app.playback2.SeekTracker
import app.playback2.SettingsPreferences
import app.playback2.TrackLanguages
import app.playback2.SaveEntryAction as TrackSelectionWrite
import app.playback2.WatchedEpisodesManager

import java.util.Locale

/**
 * ExoPlayer-based fullscreen playback with D-pad controls, subtitle/audio track
 * selection, subtitle font settings, and resume-from-last-position.
 */
@UnstableApi
class ExoPlayerPlaybackFragment : Fragment() {

    /**
     * Incremented when onStart builds a player and again when onStop releases it. A generation
     * captured by a listener or a posted task therefore stops matching once its player is gone;
     * see isSessionActive.
     */
    var playerGeneration = 0
    /**
     * Obtained in onCreate. Its epoch gates saving, snapshots and keep-screen-on. Its accountKey
     * and restoreRevision decide whether saved instance state may be reused.
     */
    lateinit var playbackSession: PlaybackSessionGuard.Session
    /**
     * onStart resets it for each generation with the resume target, and seeks are registered
     * through SeekTracker.issueSeek. getPlaybackPosition reads positions through it rather than
     * straight from the player.
     */
    @JvmField val positionTracker = SeekTracker()
    var playerListener: PlayerEventListener? = null
    /**
     * Position captured in onStop from the last snapshot and carried through instance state. When
     * non-null it takes priority over the stored resume position in onCreate and onStart. A stored
     * -1 restores as null.
     */
    var savedPosition: Long? = null
    /**
     * True when playback should come back paused. togglePlayback sets it, onStop recomputes it
     * (paused, not ended, connection not dropped), and onStart clears it once the paused state has
     * been applied.
     */
    var restartPaused = false
    /**
     * Intended play state. onStart copies it into playWhenReady before prepare, and the play/pause
     * keys flip it.
     */
    @JvmField var isPlaying: Boolean = true
    /**
     * Posted on the seek bar 100 ms after a left/right press opens the controls. Any other
     * key-down, hideControls, onPause and onStop cancel it, so focus is not pulled back to the
     * seek bar after the user has moved on.
     */
    val focusSeekBarRunnable = Runnable { seekBar?.requestFocus() }
    /**
     * Cleared for each new player and again on release. postDecoderInfo derives the HW/SW label
     * from it and reports no mode while it is empty.
     */
    @JvmField var decoderName: String? = null
    var analyticsListener: DecoderInitListener? = null
    /**
     * Created in onCreateView only when the layout contains the subtitle view. applySubtitleOffset
     * writes the sync delay into it, and onStop cancels its pending cue task before dropping it.
     */
    @JvmField var subtitleOverlayRenderer: SubtitleCueHolder? = null
    var surfaceView: SurfaceView? = null
    @JvmField var aspectRatioFrame: AspectRatioFrameLayout? = null
    @JvmField var subtitleView: SubtitleView? = null
    @JvmField var subtitleOverlay: View? = null
    var subtitleInfoText: TextView? = null
    /**
     * These lateinit fields are assigned first thing in onCreate. Touching them earlier throws.
     */
    lateinit var settingsPreferences: SettingsPreferences
    lateinit var playbackPositionManager: PlaybackPositions
    /**
     * Nullable, so watched marking and season healing are skipped while it is null.
     */
    var watchedTracker: WatchedEpisodesManager? = null

    // Seeking state tracking
    @JvmField var isSeeking = false
    /**
     * Reset in onStop. getPlaybackPosition passes it to resolveSnapshot as part of the flag that
     * says whether the player position counts as live.
     */
    var playbackStarted = false
    /**
     * Start target chosen in onCreate and recomputed in onStart after a release. A user seek sets
     * it to 0. onStart passes it to positionTracker.reset, turning 0 into null.
     */
    @JvmField var resumePosition: Long = 0L
    /**
     * Set at the end of onStop so that the next onStart resolves resumePosition again before it
     * builds a new player.
     */
    var wasReleased = false
    var bufferingSpinner: View? = null
    /**
     * Once onConnectionDropped sets it, keep-screen-on turns off, positions no longer count as
     * live, and onStop saves progress with completed set to true.
     */
    var connectionDropped = false
    /**
     * Time of the last periodic save. onStop resets it to 0, so the first progress tick of a new
     * player may save at once.
     */
    var lastSaveTime = 0L

    // Series tracking parameters
    var seriesId: String? = null
    var seriesName: String? = null
    var seasonId: String? = null
    /**
     * Season and episode numbers default to 0 when the arguments lack them. saveWatchProgress
     * builds an SxEy title only when both are positive.
     */
    var seasonNumber: Int = 0
    /**
     * Episode ids of the current season. Only trackWatched reads them, when it heals the season's
     * watched set.
     */
    var seasonEpisodeIds: List<String> = emptyList()
    var episodeId: String? = null
    var episodeNumber: Int = 0
    var episodeName: String? = null
    var categoryName: String? = null

    // Movie/VOD identifier; blank values are treated as missing.
    var vodId: String? = null

    // Watched tracking state
    var watchedTracked: Boolean = false

    // Track selection UI
    var trackSelectionOverlay: View? = null
    @JvmField var audioCategoryButton: TextView? = null
    @JvmField var subtitleCategoryButton: TextView? = null
    /**
     * Bound but hidden every time the menu opens. Only the subtitle sync row is shown.
     */
    var audioSyncCategory: TextView? = null
    var subtitleSyncCategory: TextView? = null
    @JvmField var trackOptionsRecycler: RecyclerView? = null
    /**
     * Created in onCreateView around an ExoTrackSelectionHandler for this fragment.
     * selectTrackCategory submits either the audio list or the subtitle list to it.
     */
    var trackAdapter: TrackListAdapter? = null

    // Subtitle sync offsets
    @JvmField var subtitleSyncOffset = 0
    /**
     * True while the sync row is in edit mode. In that mode left/right change the delay in 100 ms
     * steps, and BACK restores savedSubtitleOffset.
     */
    @JvmField var subtitleSyncActive = false
    /**
     * Offset captured on entering edit mode. finishSubtitleSync(false) puts it back.
     */
    @JvmField var savedSubtitleOffset: Int = 0

    /**
     * Rebuilt by loadTracks. Selection code replaces it with a copy whose isSelected flags mark
     * exactly the chosen id.
     */
    var audioTracks: List<TrackInfo> = emptyList()
    /**
     * Index 0 is the Off entry from TrackInfo.createOffOption, with id -1. A size of 1 therefore
     * means there are no real subtitle tracks, and several checks rely on that.
     */
    var subtitleTracks: List<TrackInfo> = emptyList()
    @JvmField var selectedCategory: TrackType = TrackType.AUDIO
    /**
     * While true, handleKeyEvent routes keys to menu navigation and leaves CENTER/ENTER to the
     * focused view.
     */
    var trackMenuVisible = false
    /**
     * Null between onStop and the next onStart. Most methods return early while it is null.
     */
    @JvmField var player: ExoPlayer? = null

    // Maps a track id to its (group index, track index) in the current tracks
    @JvmField val trackIndexMap = LinkedHashMap<Int, Pair<Int, Int>>()

    /**
     * Required: onCreate finishes the activity when it is null or empty. Together with accountKey
     * it is the key for saved positions and track choices.
     */
    @JvmField var streamUrl: String? = null
    var streamTitle: String? = null
    @JvmField var showControlsOnStart: Boolean = false

    // External subtitle files
    var externalSubtitleFiles: List<SubtitleFile> = emptyList()

    /**
     * Starts at DEFAULT. cycleAspectRatio advances it with AspectRatioMode.next and maps it to a
     * frame resize mode.
     */
    var aspectRatioMode: AspectRatioMode = AspectRatioMode.DEFAULT
    /**
     * Replaced in onCreate from preferences. The minus/plus keys step it through
     * subtitleSizeSteps. A value missing from that list gives indexOf -1: minus then does nothing,
     * and plus jumps to the first step, 75.
     */
    var subtitleSizePercent = 100
    /**
     * Replaced in onCreate by the stored ARGB value. The C key cycles through colorOptions, and a
     * color not in the map restarts the cycle at the first entry, White.
     */
    var subtitleColor = Color.YELLOW

    init {
        Color.argb(128, 0, 0, 0)
    }

    /**
     * -1 means Off or no choice. Positive values are ids from trackIndexMap. onStop folds it into
     * lastKnownSubtitleIndex.
     */
    var selectedSubtitleId = -1
    /**
     * Audio id chosen by restore or default language, -1 when none. onStop copies it to
     * lastKnownAudioIndex only when it is set.
     */
    var selectedAudioId = -1
    /**
     * Tells a deliberate Off apart from no choice. When selectedSubtitleId is -1, onStop records
     * -2 only if this is true.
     */
    @JvmField var hasExplicitSubtitle = false

    /** False when the item's category is excluded: no resume reads, no writes. */
    var trackingEnabled = true
    /**
     * Set whenever a subtitle is restored or picked, and cleared in onStop.
     */
    @JvmField var needsTrackRestore = false
    /**
     * -1 means unknown. onStop resets both dimensions.
     */
    @JvmField var videoWidth = -1
    @JvmField var videoHeight = -1

    /**
     * Allowed subtitle size percentages in ascending order. applySubtitleStyle scales the base
     * text fraction by the chosen one.
     */
    val subtitleSizeSteps = listOf(75, 85, 100, 115, 125, 150)

    /**
     * Order matters. The C key moves to the next entry and wraps around, and the entry's key is
     * the label shown to the user.
     */
    val colorOptions: Map<String, Int> = mapOf(
        "White" to Color.WHITE,
        "Yellow" to Color.YELLOW,
        "Cyan" to Color.CYAN,
        "Green" to Color.GREEN,
        "Magenta" to Color.MAGENTA
    )

    /**
     * Maps lowercased two- and three-letter language codes to display names for languageNameFor.
     * buildTrackName also checks bracketed label text against its values. Several codes share one
     * name, and und/unk display as Embedded.
     */
    val languageNames = mapOf(
        "en" to "English", "eng" to "English",
        "fa" to "Persian", "fas" to "Persian", "per" to "Persian", "ira" to "Persian (Dubbed)",
        "ar" to "Arabic", "ara" to "Arabic",
        "fr" to "French", "fra" to "French", "fre" to "French",
        "de" to "German", "deu" to "German", "ger" to "German",
        "es" to "Spanish", "spa" to "Spanish",
        "it" to "Italian", "ita" to "Italian",
        "pt" to "Portuguese", "por" to "Portuguese",
        "ru" to "Russian", "rus" to "Russian",
        "ja" to "Japanese", "jpn" to "Japanese",
        "ko" to "Korean", "kor" to "Korean",
        "zh" to "Chinese", "zho" to "Chinese", "chi" to "Chinese",
        "hi" to "Hindi", "hin" to "Hindi",
        "tr" to "Turkish", "tur" to "Turkish",
        "nl" to "Dutch", "nld" to "Dutch", "dut" to "Dutch",
        "pl" to "Polish", "pol" to "Polish",
        "sv" to "Swedish", "swe" to "Swedish",
        "da" to "Danish", "dan" to "Danish",
        "no" to "Norwegian", "nor" to "Norwegian", "nob" to "Norwegian", "nno" to "Norwegian",
        "fi" to "Finnish", "fin" to "Finnish",
        "el" to "Greek", "ell" to "Greek", "gre" to "Greek",
        "he" to "Hebrew", "heb" to "Hebrew",
        "th" to "Thai", "tha" to "Thai",
        "vi" to "Vietnamese", "vie" to "Vietnamese",
        "id" to "Indonesian", "ind" to "Indonesian",
        "ms" to "Malay", "msa" to "Malay", "may" to "Malay",
        "cs" to "Czech", "ces" to "Czech", "cze" to "Czech",
        "hu" to "Hungarian", "hun" to "Hungarian",
        "ro" to "Romanian", "ron" to "Romanian", "rum" to "Romanian",
        "uk" to "Ukrainian", "ukr" to "Ukrainian",
        "bg" to "Bulgarian", "bul" to "Bulgarian",
        "hr" to "Croatian", "hrv" to "Croatian",
        "sr" to "Serbian", "srp" to "Serbian",
        "sk" to "Slovak", "slk" to "Slovak", "slo" to "Slovak",
        "sl" to "Slovenian", "slv" to "Slovenian",
        "et" to "Estonian", "est" to "Estonian",
        "lv" to "Latvian", "lav" to "Latvian",
        "lt" to "Lithuanian", "lit" to "Lithuanian",
        "und" to "Embedded", "unk" to "Embedded",
        "mul" to "Multiple"
    )

    // Controls overlay
    var playbackControlsOverlay: View? = null
    var progressContainer: View? = null
    var playbackTitle: TextView? = null
    @JvmField var seekBar: SeekBar? = null
    var currentTimeText: TextView? = null
    var totalTimeText: TextView? = null
    var playbackStatusIcon: ImageView? = null

    // Decoder indicator
    @JvmField var decoderIndicatorContainer: View? = null
    @JvmField var decoderCodecText: TextView? = null
    @JvmField var decoderModeText: TextView? = null

    /**
     * Control buttons. isControlButtonFocused checks these nine, the episode buttons included, to
     * decide whether D-pad keys belong to the buttons or to seeking and volume.
     */
    var rewindButton: View? = null
    var playPauseButton: View? = null
    var forwardButton: View? = null
    var audioSubtitleButton: View? = null
    var aspectRatioButton: View? = null
    var playPauseIcon: ImageView? = null
    var aspectRatioText: TextView? = null
    var volumeDownButton: View? = null
    var volumeUpButton: View? = null
    var volumeText: TextView? = null
    var previousEpisodeButton: View? = null
    var nextEpisodeButton: View? = null
    /**
     * Fetched in onCreateView. The volume methods return early while it is null.
     */
    var audioManager: AudioManager? = null

    /**
     * Registered in onStart for the volume and mute change broadcasts, so the percentage label
     * follows changes made outside this screen. Unregistered in onStop.
     */
    val volumeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateVolumeDisplay()
        }
    }
    /**
     * Context the receiver was registered with. Non-null marks the receiver as registered, so
     * onStart does not register it twice and onStop knows which context to unregister from.
     */
    var volumeReceiverContext: Context? = null

    /**
     * Separate from isPlaying. It gates whether the progress loop reposts itself and whether
     * auto-hide is scheduled, so the controls stay up while paused.
     */
    @JvmField var playbackActive = true
    @JvmField var controlsVisible: Boolean = false
    val controlsHideDelay = 5000L  // Auto-hide controls after 5 seconds

    // Rapid repeated seeks within this window escalate the seek step
    val seekStreakWindow = 1000L

    /**
     * Streak levels. Each press in the same direction within seekStreakWindow of the previous one
     * adds one, a longer gap resets the level to 0, and a press in the opposite direction resets
     * the other level.
     */
    var forwardSeekLevel = 0
    var backwardSeekLevel = 0
    var lastForwardSeekTime = 0L
    var lastBackwardSeekTime = 0L

    /**
     * True while the seeking thumb drawable is shown. seekThumbResetRunnable puts the normal thumb
     * back 800 ms after the last seek.
     */
    var seekThumbActive = false
    val seekThumbResetDelay = 800L
    /**
     * Long-press state for CENTER/ENTER outside the buttons. The press is pending from key-down
     * until either the 500 ms runnable fires (handled, toggles playback) or key-up arrives first
     * (toggles the controls).
     */
    var longPressHandled = false
    var longPressPending = false
    val longPressTimeout = 500L
    val saveIntervalMs = 10_000L // Save every 10 seconds for progress UI

    @JvmField var lastKnownSubtitleIndex = -1 // -1 = auto/first, -2 = off, >=0 = specific
    /**
     * Audio id recorded in onStop, -1 for none. It is carried through instance state and loaded
     * back into selectedAudioId in onCreate.
     */
    @JvmField var lastKnownAudioIndex = -1

    /**
     * All delayed UI work is posted here, so onStop can cancel each task by its runnable.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * showSubtitleInfo reposts this 2 s out, so only the latest message decides when the overlay
     * hides.
     */
    val hideSubtitleInfoRunnable = Runnable { subtitleOverlay?.visibility = View.GONE }
    val autoHideControlsRunnable = Runnable { hideControls() }
    /**
     * If the fragment is detached, context is null and the thumb is set to null.
     */
    val seekThumbResetRunnable = Runnable {
        seekThumbActive = false
        seekBar?.thumb = context?.let { ContextCompat.getDrawable(it, R.drawable.seekbar_thumb) }
    }
    /**
     * Fires after longPressTimeout while CENTER is held. Marking the press handled makes the
     * matching key-up only consume the event instead of also toggling the controls.
     */
    val longPressRunnable = Runnable {
        longPressHandled = true
        togglePlayback(!isPlaying)
    }

    // Updates and saves progress periodically.
    @JvmField val positionUpdater: Runnable = object : Runnable {
        // Reposts itself every second only while playback is active and a player exists.
        // togglePlayback removes it before posting, so no second loop starts, and onStop removes
        // it.
        override fun run() {
            updateProgress()
            if (playbackActive && player != null) {
                mainHandler.postDelayed(this, 1000L)
            }
        }
    }

    companion object {
        // Marker constant the decompiled focus and key listeners read.
        const val PLACEHOLDER_ID = 0

        /**
         * Truncates to whole seconds and drops the hour field under one hour. Example: 3725000 ms
         * gives 1 h 2 min 5 s, shown as 01:02:05, while 65000 ms gives 01:05.
         */
        @JvmStatic
        fun formatTime(ms: Long): String {
            val totalSeconds = ms / 1000
            val hours = totalSeconds / 3600
            val minutes = totalSeconds % 3600 / 60
            val seconds = totalSeconds % 60
            return if (hours > 0L) {
                String.format("%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format("%02d:%02d", minutes, seconds)
            }
        }

        /** Largest seek step for a media of the given duration. */
        @JvmStatic
        fun maxSeekStepFor(durationMs: Long): Long = when {
            // The bounds are exclusive. Under 10 minutes the cap is 12 s, under 30 minutes 30 s,
            // under an hour 60 s, and 90 s for an hour or more. A 45-minute item (2700000 ms) gets
            // 60 s.
            durationMs < 600000L -> 12000L
            durationMs < 1800000L -> 30000L
            durationMs < 3600000L -> 60000L
            else -> 90000L
        }

        /** Seek step for the given streak level, capped by [maxStep]. */
        @JvmStatic
        fun seekStepFor(level: Int, maxStep: Long): Long {
            // Levels 0 and 1 both give 10 s, so the first two presses of a streak use the base
            // step. A maxStep outside the four known caps falls into the 90 s ladder. Example with
            // the 60 s cap: levels 0 to 5 give 10, 10, 20, 30, 45 and 60 s.
            if (level <= 1) return 10000L
            return when (maxStep) {
                12000L -> 12000L
                30000L -> when (level) {
                    2 -> 15000L
                    3 -> 20000L
                    else -> 30000L
                }
                60000L -> when (level) {
                    2 -> 20000L
                    3 -> 30000L
                    4 -> 45000L
                    else -> 60000L
                }
                else -> when (level) {
                    2 -> 20000L
                    3 -> 30000L
                    4 -> 45000L
                    5 -> 60000L
                    else -> 90000L
                }
            }
        }

        /**
         * Collapses qualified names to a base name by case-insensitive prefix. Portuguese (Brazil)
         * becomes Portuguese and Flemish becomes Dutch. Names without a listed prefix pass through
         * unchanged, so Persian (Dubbed) keeps its suffix.
         */
        @JvmStatic
        fun normalizeLanguageName(name: String): String = when {
            name.startsWith("Norwegian", true) -> "Norwegian"
            name.startsWith("Chinese", true) -> "Chinese"
            name.startsWith("Portuguese", true) -> "Portuguese"
            name.startsWith("Spanish", true) -> "Spanish"
            name.startsWith("French", true) -> "French"
            name.startsWith("English", true) -> "English"
            name.startsWith("Arabic", true) -> "Arabic"
            name.startsWith("German", true) -> "German"
            name.startsWith("Dutch", true) || name.startsWith("Flemish", true) -> "Dutch"
            name.startsWith("Serbian", true) -> "Serbian"
            name.startsWith("Greek", true) -> "Greek"
            name.startsWith("Malay", true) -> "Malay"
            else -> name
        }
    }

    /**
     * Chooses the audio track after tracks are loaded. With tracking on and a saved audio key for
     * this URL and account, RestoreResolver weighs the saved id, its language|name descriptor, the
     * days since saving and whether a position exists against the current candidates. Only a
     * Restore result is applied. Any other result, DisabledRestore included, goes to the
     * default-language path: the preferred language from settings, combined with the system
     * language, picks a track unless the current one already matches.
     */
    fun restoreAudioSelection() {
        val url = streamUrl
        val result: RestoreResolver.RestoreResult
        if (url != null && trackingEnabled) {
            val positions = playbackPositionManager
            // Content with no saved audio key skips the resolver entirely and goes straight to the
            // default-language path.
            if (positions.findMatchingKey("audio_", url, accountKey()) != null) {
                val savedId = positions.getAudioIndex(url, accountKey())
                val key = positions.findMatchingKey("audio_", url, accountKey())
                val descriptor = if (key != null) positions.prefs.getString("audio_desc_$key", null) else null
                val stamp = positions.daysSinceSaved("audio_", "audio_ts_", url, accountKey())
                result = RestoreResolver.resolveRestore(
                    savedId, descriptor, stamp, positions.hasPosition(url, accountKey()), ArrayList(audioCandidates())
                )
            } else {
                result = RestoreResolver.RestoreResult.NoRestore.INSTANCE
            }
        } else {
            result = RestoreResolver.RestoreResult.NoRestore.INSTANCE
        }
        if (result is RestoreResolver.RestoreResult.Restore) {
            selectedAudioId = result.trackId
            // restoreSavedTrack returns without changing anything for ids of 0 or less or ids
            // missing from trackIndexMap. The list flags on the next line are set either way.
            restoreSavedTrack(selectedAudioId, C.TRACK_TYPE_AUDIO)
            audioTracks = audioTracks.map { track -> track.copy(isSelected = track.id == result.trackId) }
        } else {
            val preferred = settingsPreferences.defaultAudioLanguage
            // Nothing changes when the preference is not a known language or yields no preferred
            // languages for the system locale.
            if (TrackLanguages.isKnownLanguage(preferred)) {
                val language = Locale.getDefault().language
                if (TrackLanguages.preferredLanguages(preferred, language).isNotEmpty()) {
                    val current = audioTracks.firstOrNull { it.isSelected }
                    if (current != null) {
                        // Keep the current track when it already matches the preferred language
                        if (TrackLanguages.findMatchingTrack(
                                preferred, language,
                                listOf(TrackLanguages.CandidateTrack(current.id, current.language, current.name))
                            ) != null
                        ) {
                            return
                        }
                    }
                    // These early returns leave the player's own selection in place when no
                    // candidate matches, or when the matched id is no longer in audioTracks.
                    val best = TrackLanguages.findMatchingTrack(preferred, language, audioCandidates()) ?: return
                    val info = audioTracks.firstOrNull { it.id == best.id } ?: return
                    selectTrack(info, C.TRACK_TYPE_AUDIO)
                    audioTracks = audioTracks.map { track -> track.copy(isSelected = track.id == best.id) }
                    AppLog.d("ExoPlayerPlaybackFragment: Default audio language selected " + info.name)
                }
            }
        }
    }

    /**
     * Uses the same saved-key lookup as audio but acts on three outcomes. DisabledRestore turns
     * text tracks off and records an explicit Off, Restore applies the saved id, and NoRestore
     * falls back to the preferred subtitle language. Both restore outcomes set hasExplicitSubtitle
     * and needsTrackRestore. When no default-language track matches, subtitles are disabled
     * without setting hasExplicitSubtitle, so onStop does not record it as a deliberate Off.
     */
    fun restoreSubtitleSelection() {
        val url = streamUrl
        val result: RestoreResolver.RestoreResult
        if (url != null && trackingEnabled) {
            val positions = playbackPositionManager
            if (positions.findMatchingKey("subtitle_", url, accountKey()) != null) {
                val savedId = positions.getSubtitleIndex(url, accountKey())
                val key = positions.findMatchingKey("subtitle_", url, accountKey())
                val descriptor = if (key != null) positions.prefs.getString("subtitle_desc_$key", null) else null
                val stamp = positions.daysSinceSaved("subtitle_", "subtitle_ts_", url, accountKey())
                result = RestoreResolver.resolveRestore(
                    savedId, descriptor, stamp, positions.hasPosition(url, accountKey()), ArrayList(subtitleCandidates())
                )
            } else {
                result = RestoreResolver.RestoreResult.NoRestore.INSTANCE
            }
        } else {
            result = RestoreResolver.RestoreResult.NoRestore.INSTANCE
        }
        if (result is RestoreResolver.RestoreResult.DisabledRestore) {
            selectedSubtitleId = -1
            hasExplicitSubtitle = true
            needsTrackRestore = true
            disableSubtitleTrack()
            // Only the Off entry has id -1, so this marks that row as selected.
            subtitleTracks = subtitleTracks.map { track -> track.copy(isSelected = track.id == -1) }
        } else if (result is RestoreResolver.RestoreResult.Restore) {
            selectedSubtitleId = result.trackId
            hasExplicitSubtitle = true
            needsTrackRestore = true
            restoreSavedTrack(selectedSubtitleId, C.TRACK_TYPE_TEXT)
            subtitleTracks = subtitleTracks.map { track -> track.copy(isSelected = track.id == result.trackId) }
        } else if (result is RestoreResolver.RestoreResult.NoRestore) {
            val preferred = settingsPreferences.defaultSubtitleLanguage
            val language = Locale.getDefault().language
            val best = if (TrackLanguages.isKnownLanguage(preferred)) {
                TrackLanguages.findMatchingTrack(preferred, language, subtitleCandidates())
            } else {
                null
            }
            if (best != null) {
                // If the matched id is missing from the list, the method returns and leaves
                // subtitles as the player chose them.
                val info = subtitleTracks.firstOrNull { it.id == best.id } ?: return
                selectTrack(info, C.TRACK_TYPE_TEXT)
                selectedSubtitleId = best.id
                subtitleTracks = subtitleTracks.map { track -> track.copy(isSelected = track.id == best.id) }
                showSubtitleInfo("Subtitle: " + info.name)
                AppLog.d("ExoPlayerPlaybackFragment: Default subtitle language selected " + info.name)
                return
            }
            disableSubtitleTrack()
            selectedSubtitleId = -1
        }
    }

    /** Resolves codec and HW/SW decoding mode and posts them to the decoder indicator. */
    fun postDecoderInfo() {
        // The generation and epoch are captured here and passed to DecoderIndicatorUpdate along
        // with the labels, which is posted to the main thread. The codec checks run in order and
        // the first substring match wins. An unknown non-empty type shows its subtype uppercased
        // and cut to 8 characters: video/x-foobar-thing gives X-FOOBAR.
        val currentPlayer = player ?: return
        val generation = playerGeneration
        val epoch = playbackSession.epoch
        val videoFormat = currentPlayer.videoFormat
        var codec = "Video"
        if (videoFormat != null) {
            val mimeType = videoFormat.sampleMimeType ?: ""
            codec = when {
                mimeType.contains("hevc", true) || mimeType.contains("hev1", true) ||
                        mimeType.contains("h265", true) -> "HEVC"
                mimeType.contains("avc", true) || mimeType.contains("h264", true) -> "H.264"
                mimeType.contains("vp9", true) -> "VP9"
                mimeType.contains("vp8", true) -> "VP8"
                mimeType.contains("av01", true) || mimeType.contains("av1", true) -> "AV1"
                mimeType.contains("mpeg4", true) -> "MPEG4"
                mimeType.contains("mpeg2", true) -> "MPEG2"
                mimeType.isNotEmpty() -> mimeType.substringAfter("/").uppercase(Locale.ROOT).take(8)
                else -> "Video"
            }
        }
        val name = decoderName?.trim()?.toString() ?: ""
        // The lowercased name counts as SW when it starts with omx.google. or c2.android.,
        // contains sw as a separate token after splitting on DecoderTokens.SEPARATOR, or contains
        // swvdec or swdec. Any other non-empty name counts as HW, and an empty name gives no mode.
        val mode: String? = if (name.isEmpty()) {
            null
        } else {
            val lowerName = name.lowercase(Locale.US)
            val tokens = DecoderTokens.SEPARATOR.split(lowerName).filter { it.isNotEmpty() }
            if (!lowerName.startsWith("omx.google.") && !lowerName.startsWith("c2.android.") &&
                !tokens.contains("sw") && !lowerName.contains("swvdec") && !lowerName.contains("swdec")
            ) "HW" else "SW"
        }
        mainHandler.post(DecoderIndicatorUpdate(this, generation, currentPlayer, epoch, codec, mode))
    }

    /**
     * OPTIMAL and COMBINED reuse the FIT and ZOOM resize modes, so only the label tells them apart
     * on screen. Any other mode leaves the frame's resize mode unchanged. The label is updated
     * even when the frame is missing.
     */
    fun cycleAspectRatio() {
        val mode = AspectRatioMode.next(aspectRatioMode)
        aspectRatioMode = mode
        val frame = aspectRatioFrame
        if (frame != null) {
            when (mode) {
                AspectRatioMode.FIT -> {
                    frame.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    AppLog.d("ExoPlayerPlaybackFragment: Applied FIT mode (RESIZE_MODE_FIT)")
                }
                AspectRatioMode.ZOOM -> {
                    frame.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    AppLog.d("ExoPlayerPlaybackFragment: Applied ZOOM mode (RESIZE_MODE_ZOOM)")
                }
                AspectRatioMode.OPTIMAL -> {
                    frame.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    AppLog.d("ExoPlayerPlaybackFragment: Applied OPTIMAL mode (RESIZE_MODE_FIT)")
                }
                AspectRatioMode.STRETCH -> {
                    frame.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                    AppLog.d("ExoPlayerPlaybackFragment: Applied STRETCH mode (RESIZE_MODE_FILL)")
                }
                AspectRatioMode.COMBINED -> {
                    frame.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    AppLog.d("ExoPlayerPlaybackFragment: Applied COMBINED mode (RESIZE_MODE_ZOOM)")
                }
                else -> {}
            }
        }
        val label = getString(aspectRatioMode.displayNameResId)
        aspectRatioText?.text = label
        AppLog.d("ExoPlayerPlaybackFragment: Aspect ratio changed to $aspectRatioMode ($label)")
    }

    /**
     * Saving needs no write, because adjustSubtitleSync already persists every step. Cancelling
     * restores the offset captured on entering edit mode, reapplies it to the renderer and writes
     * it back to preferences.
     */
    fun finishSubtitleSync(save: Boolean) {
        if (!save) {
            subtitleSyncOffset = savedSubtitleOffset
            applySubtitleOffset(subtitleSyncOffset)
            settingsPreferences.subtitleSyncDelayMs = subtitleSyncOffset
            showSubtitleInfo("Subtitle Sync: Cancelled")
        } else {
            showSubtitleInfo("Subtitle Sync: Saved")
        }
        subtitleSyncActive = false
        updateSubtitleSyncLabel()
        AppLog.d("ExoPlayerPlaybackFragment: Exited Subtitle Sync edit mode (save=$save)")
    }

    /**
     * Rebuilds both lists and trackIndexMap from the player's current track groups and skips every
     * group that is neither audio nor text. Ids run 1, 2, 3… in group-then-track order across
     * audio and text together, so an audio id never equals a subtitle id, and 0 and -1 are never
     * handed out. The Off entry goes first and is selected when selectedSubtitleId is -1. An
     * exception during the scan is logged, leaves the map partly filled and leaves the lists
     * unchanged.
     */
    fun loadTracks() {
        val currentPlayer = player ?: return
        val indexMap = trackIndexMap
        try {
            indexMap.clear()
            val audio = ArrayList<TrackInfo>()
            val subtitles = arrayListOf(TrackInfo.createOffOption(selectedSubtitleId == -1))
            val currentTracks = currentPlayer.currentTracks
            val groupCount = currentTracks.groups.size
            var audioIndex = 0
            var subtitleIndex = 0
            var nextId = 1
            for (groupIndex in 0 until groupCount) {
                val group = currentTracks.groups[groupIndex]
                val type = group.type
                if (type == C.TRACK_TYPE_AUDIO || type == C.TRACK_TYPE_TEXT) {
                    for (trackIndex in 0 until group.length) {
                        val format = group.getTrackFormat(trackIndex)
                        val selected = group.isTrackSelected(trackIndex)
                        val id = nextId
                        nextId++
                        indexMap[id] = Pair(groupIndex, trackIndex)
                        if (type == C.TRACK_TYPE_AUDIO) {
                            val name = buildTrackName(format, audioIndex, "Audio")
                            audio.add(TrackInfo(id, name, format.language ?: "", selected))
                            audioIndex++
                        } else if (type == C.TRACK_TYPE_TEXT) {
                            val name = buildTrackName(format, subtitleIndex, "Subtitle")
                            subtitles.add(TrackInfo(id, name, format.language ?: "", selected))
                            subtitleIndex++
                        }
                    }
                }
            }
            audioTracks = audio
            for (info in subtitles) {
                Log.w("ShowBox", "SUB-PRE: name='" + info.name + "' lang='" + info.language + "' id=" + info.id)
            }
            // When two or more subtitles end up named Persian and at least one of them carries an
            // fa or fas code, the others are renamed Persian (Dubbed). Example: (Persian, fa) and
            // (Persian, und) become Persian and Persian (Dubbed). Two tracks both coded und keep
            // their names.
            val persianTracks = subtitles.filter { it.name == "Persian" }
            Log.w("ShowBox", "SUB-PERSIAN: found " + persianTracks.size + " tracks named 'Persian'")
            if (persianTracks.size > 1) {
                // Tracks named Persian without a Persian language code are dubbed variants
                val hasFullPersian = persianTracks.any {
                    setOf("fa", "fas").contains(it.language.lowercase(Locale.ROOT))
                }
                val languages = persianTracks.map { it.language }
                Log.w("ShowBox", "SUB-DIFF: hasFullPersian=$hasFullPersian, languages=$languages")
                if (hasFullPersian) {
                    subtitleTracks = subtitles.map { info ->
                        if (info.name == "Persian" &&
                            !setOf("fa", "fas").contains(info.language.lowercase(Locale.ROOT))
                        ) {
                            info.copy(name = "Persian (Dubbed)")
                        } else {
                            info
                        }
                    }
                } else {
                    subtitleTracks = subtitles
                }
            } else {
                subtitleTracks = subtitles
            }
            for (info in subtitleTracks) {
                Log.w("ShowBox", "SUB-POST: name='" + info.name + "' lang='" + info.language + "' id=" + info.id)
            }
            // The subtitle count leaves out the Off entry.
            AppLog.d(
                "ExoPlayerPlaybackFragment: Found " + audioTracks.size + " audio tracks, " +
                        (subtitleTracks.size - 1) + " subtitle tracks (plus Off option)"
            )
            for (info in audioTracks) {
                AppLog.d(
                    "  Audio: id=" + info.id + ", name=" + info.name + ", language=" + info.language +
                            ", selected=" + info.isSelected
                )
            }
            for (info in subtitleTracks) {
                AppLog.d(
                    "  Subtitle: id=" + info.id + ", name=" + info.name + ", language=" + info.language +
                            ", selected=" + info.isSelected
                )
            }
        } catch (e: Exception) {
            AppLog.e(e, "ExoPlayerPlaybackFragment: Error extracting tracks")
        }
    }

    /**
     * Turns off the whole text track type rather than clearing an override. selectTrack and
     * restoreSavedTrack enable the type again when a subtitle is chosen.
     */
    fun disableSubtitleTrack() {
        val currentPlayer = player ?: return
        currentPlayer.trackSelectionParameters = currentPlayer.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
            .build()
    }

    /**
     * Picks a display name in this order: the label read as a language code, a language in [] or
     * () inside the label, the whole label when it is 2 to 50 characters and contains neither .com
     * nor http, the format's language code, and finally a numbered fallback. Examples: label fre
     * gives French, label Movie [Persian] gives Persian, no label with language spa gives Spanish,
     * and neither at index 0 gives Audio Track 1.
     */
    fun buildTrackName(format: Format, index: Int, kind: String): String {
        val label = format.label
        if (label != null && !label.isBlank()) {
            val fromLabel = languageNameFor(label)
            if (fromLabel != null) {
                return normalizeLanguageName(fromLabel)
            }
            // A language name may be given in brackets or parentheses inside the label
            val match = Regex("\\[([A-Za-z\\u00C0-\\u00FF\\s]+)\\]|\\(([A-Za-z\\u00C0-\\u00FF\\s]+)\\)").find(label)
            var bracketName: String? = null
            if (match != null) {
                val first = match.groupValues[1]
                // Group 1 holds the square-bracket text and group 2 the parenthesis text, and
                // whichever matched is used. The pattern allows only letters, Latin-1 letters and
                // spaces, so text such as (5.1) does not match.
                val inner = (if (first.isEmpty()) match.groupValues[2] else first).trim()
                if (inner.isNotEmpty()) {
                    // Inside the brackets, a known display name is kept with the table's spelling,
                    // then the text is tried as a code, and then any capitalised text of 2 to 30
                    // characters is accepted as it is. (SDH) becomes SDH, while (sdh) is rejected
                    // and falls through to the whole-label rule.
                    val known = languageNames.values.toSet().firstOrNull { it.equals(inner, ignoreCase = true) }
                    if (known == null) {
                        val mapped = languageNameFor(inner)
                        if (mapped != null) {
                            bracketName = mapped
                        } else if (Character.isUpperCase(inner.first())) {
                            if (inner.length in 2..30) {
                                bracketName = inner
                            }
                        }
                    } else {
                        bracketName = known
                    }
                }
            }
            if (bracketName != null) {
                return normalizeLanguageName(bracketName)
            }
            // The whole label is still normalised by prefix, so English SDH becomes English.
            if (label.length in 2..50 && !label.contains(".com") && !label.contains("http")) {
                return normalizeLanguageName(label)
            }
        }
        val fromLanguage = languageNameFor(format.language)
        if (fromLanguage != null) {
            return normalizeLanguageName(fromLanguage)
        }
        return "$kind Track " + (index + 1)
    }

    /**
     * Null or blank input gives null. Otherwise the code is lowercased and trimmed before the
     * lookup, so EN and " eng " both give English.
     */
    fun languageNameFor(code: String?): String? {
        if (code != null && !code.isBlank()) {
            return languageNames[code.lowercase(Locale.ROOT).trim()]
        }
        return null
    }

    /**
     * Does nothing when the fragment is not attached. Setting the flag before finishing makes
     * onStop save progress as completed and keeps restartPaused false. The Toast uses the
     * application context, which stays valid after the activity finishes.
     */
    fun onConnectionDropped() {
        if (!isAdded) return
        connectionDropped = true
        Toast.makeText(
            requireContext().applicationContext,
            getString(R.string.playback_connection_dropped_toast),
            Toast.LENGTH_LONG
        ).show()
        activity?.finish()
    }

    /**
     * Key handler installed on the root view; returning true consumes the key. Order matters:
     * CENTER/ENTER long-press handling runs first, then only key-downs continue, then track-menu
     * navigation while the menu is open, and finally the playback shortcuts. Keys returned as
     * false are left to the focused view.
     */
    fun handleKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        val action = event.action
        val focusSeekBar = focusSeekBarRunnable
        // Any key-down other than left/right cancels a pending move of focus to the seek bar, so
        // pressing down right after opening the controls is not undone 100 ms later.
        if (action == KeyEvent.ACTION_DOWN && keyCode != KeyEvent.KEYCODE_DPAD_LEFT &&
            keyCode != KeyEvent.KEYCODE_DPAD_RIGHT
        ) {
            seekBar?.removeCallbacks(focusSeekBar)
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // A short press toggles the controls; a long press is handled by longPressRunnable
            if (action == KeyEvent.ACTION_UP) {
                // Key-up after a tracked press. A short, uncancelled press (pending and not yet
                // handled) toggles the controls. After the long-press runnable has fired, or when
                // the system cancelled the event, the key-up is only consumed. Both flags are
                // cleared so the next press starts fresh.
                if (longPressPending || longPressHandled) {
                    val controlsAction = if (longPressPending && !longPressHandled && !event.isCanceled) {
                        ControlsAction.TOGGLE_CONTROLS
                    } else {
                        ControlsAction.CONSUME
                    }
                    mainHandler.removeCallbacks(longPressRunnable)
                    longPressPending = false
                    longPressHandled = false
                    if (controlsAction == ControlsAction.TOGGLE_CONTROLS) {
                        if (controlsVisible) {
                            hideControls()
                        } else {
                            showControls()
                        }
                    }
                    return true
                }
            }
            // With a control button focused, CENTER falls through so the button gets its click.
            // Otherwise a key-down starts the 500 ms long-press timer once; auto-repeats and a
            // second down while pending are swallowed. While the track menu is open, the key is
            // left to the focused view.
            if (!isControlButtonFocused()) {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (trackMenuVisible) return false
                    if (event.repeatCount > 0) return true
                    if (longPressPending) return true
                    longPressHandled = false
                    longPressPending = true
                    mainHandler.postDelayed(longPressRunnable, longPressTimeout)
                    return true
                }
                if (action == KeyEvent.ACTION_UP) {
                    return !trackMenuVisible
                }
            }
        }
        // From here on only key-down events are handled.
        if (action != KeyEvent.ACTION_DOWN) return false

        // Menu navigation. Explicit focus moves link the category buttons, the subtitle sync row
        // and the option list, skipping categories that have no tracks. Keys not handled return
        // false, so the default focus search moves within the list.
        if (trackMenuVisible) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hideTrackMenu()
                return true
            }
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Up from the sync row goes to Subtitles when subtitle entries exist,
                    // otherwise to Audio.
                    if (subtitleSyncCategory?.hasFocus() == true) {
                        if (subtitleTracks.isNotEmpty()) {
                            subtitleCategoryButton?.requestFocus()
                            return true
                        }
                        if (audioTracks.isNotEmpty()) {
                            audioCategoryButton?.requestFocus()
                        }
                        return true
                    }
                    if (subtitleCategoryButton?.hasFocus() == true && audioTracks.isNotEmpty()) {
                        selectTrackCategory(TrackType.AUDIO)
                        audioCategoryButton?.requestFocus()
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (audioCategoryButton?.hasFocus() == true) {
                        if (subtitleTracks.isNotEmpty()) {
                            selectTrackCategory(TrackType.SUBTITLE)
                            subtitleCategoryButton?.requestFocus()
                            return true
                        }
                        subtitleSyncCategory?.requestFocus()
                        return true
                    }
                    if (subtitleCategoryButton?.hasFocus() == true) {
                        subtitleSyncCategory?.requestFocus()
                        return true
                    }
                    if (subtitleSyncCategory?.hasFocus() == true) {
                        return true
                    }
                    // Down on the last option is consumed so focus cannot leave the list. On other
                    // rows the key returns false and the list moves focus down.
                    if (trackOptionsRecycler?.hasFocus() == true) {
                        var focusedPosition = -1
                        val focusedChild = trackOptionsRecycler?.focusedChild
                        if (focusedChild != null) {
                            val position = trackOptionsRecycler?.getChildAdapterPosition(focusedChild)
                            if (position != null) {
                                focusedPosition = position
                            }
                        }
                        val itemCount = trackOptionsRecycler?.adapter?.itemCount ?: 0
                        // The last option keeps the focus
                        if (focusedPosition >= itemCount - 1) {
                            return true
                        }
                    }
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (trackOptionsRecycler?.hasFocus() == true) {
                        when (selectedCategory) {
                            TrackType.AUDIO -> audioCategoryButton?.requestFocus()
                            TrackType.SUBTITLE -> subtitleCategoryButton?.requestFocus()
                            else -> audioCategoryButton?.requestFocus()
                        }
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (audioCategoryButton?.hasFocus() == true || subtitleCategoryButton?.hasFocus() == true) {
                        trackOptionsRecycler?.requestFocus()
                        return true
                    }
                }
            }
            return false
        }

        // Playback shortcuts, which run only while the menu is closed.
        val controlFocused = isControlButtonFocused()
        val sizeSteps = subtitleSizeSteps
        return when (keyCode) {
            KeyEvent.KEYCODE_MINUS -> {
                // Minus steps the size down. At the smallest step, or at a size not in the list,
                // nothing changes but the key is still consumed.
                val index = sizeSteps.indexOf(subtitleSizePercent)
                if (index > 0) {
                    subtitleSizePercent = sizeSteps[index - 1]
                    applySubtitleStyle()
                    showSubtitleInfo("Size: $subtitleSizePercent%")
                }
                true
            }
            KeyEvent.KEYCODE_EQUALS, KeyEvent.KEYCODE_PLUS -> {
                val index = sizeSteps.indexOf(subtitleSizePercent)
                if (index < sizeSteps.size - 1) {
                    subtitleSizePercent = sizeSteps[index + 1]
                    applySubtitleStyle()
                    showSubtitleInfo("Size: $subtitleSizePercent%")
                }
                true
            }
            KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_INFO -> {
                showTrackMenu()
                true
            }
            KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_BUTTON_L1 -> {
                seekBackward()
                true
            }
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_BUTTON_R1 -> {
                seekForward()
                true
            }
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                if (!isPlaying && event.repeatCount == 0) {
                    togglePlayback(true)
                }
                true
            }
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                if (isPlaying && event.repeatCount == 0) {
                    togglePlayback(false)
                }
                true
            }
            KeyEvent.KEYCODE_BACK -> {
                if (controlsVisible) {
                    hideControls()
                    true
                } else {
                    false
                }
            }
            KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_PROG_RED, KeyEvent.KEYCODE_TV_ZOOM_MODE -> {
                cycleAspectRatio()
                true
            }
            KeyEvent.KEYCODE_C -> {
                // Walks the map's insertion order to find the current color. An unmatched color
                // leaves the index at -1, so the next press lands on the first entry.
                val colors = colorOptions.entries.toList()
                var currentIndex = -1
                for ((index, entry) in colors.withIndex()) {
                    if (entry.value == subtitleColor) {
                        currentIndex = index
                        break
                    }
                }
                val entry = colors[(currentIndex + 1) % colors.size]
                subtitleColor = entry.value
                applySubtitleStyle()
                showSubtitleInfo("Color: " + entry.key)
                true
            }
            KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_CAPTIONS -> {
                // A size of 1 means only the Off entry exists.
                if (subtitleTracks.size <= 1) {
                    showSubtitleInfo("No subtitle tracks available")
                    return true
                }
                var selectedIndex = -1
                for ((index, track) in subtitleTracks.withIndex()) {
                    if (track.isSelected) {
                        selectedIndex = index
                        break
                    }
                }
                // Cycles Off, first track, …, last track, Off. With no flagged row it starts at
                // index 1, the first real track. From the last track the modulo wraps to 0, the
                // Off entry, which selectTrack handles by disabling the text type. The choice is
                // saved immediately.
                val nextIndex = if (selectedIndex < 0) 1 else (selectedIndex + 1) % subtitleTracks.size
                val info = subtitleTracks[nextIndex]
                selectTrack(info, C.TRACK_TYPE_TEXT)
                selectedSubtitleId = info.id
                hasExplicitSubtitle = true
                needsTrackRestore = true
                subtitleTracks = subtitleTracks.map { track -> track.copy(isSelected = track.id == info.id) }
                showSubtitleInfo("Subtitle: " + info.name)
                saveSubtitleSelection(info)
                true
            }
            KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                // Repeats are ignored, so holding the key does not flip playback again and again.
                if (event.repeatCount == 0) {
                    togglePlayback(!isPlaying)
                }
                true
            }
            // While the controls are hidden, up and down change the media volume, and FLAG_SHOW_UI
            // also shows the system volume panel. With the controls shown, they move focus between
            // the seek bar and the buttons, and up from anywhere else hides the controls.
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (!controlsVisible) {
                    audioManager?.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI
                    )
                    updateVolumeDisplay()
                    return true
                }
                if (controlFocused) {
                    seekBar?.requestFocus()
                    scheduleAutoHide()
                    return true
                }
                if (seekBar?.hasFocus() == true) {
                    hideControls()
                    return true
                }
                hideControls()
                true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (!controlsVisible) {
                    audioManager?.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
                    )
                    updateVolumeDisplay()
                    return true
                }
                // Down from the seek bar, or from any view that is not a control button, lands on
                // play/pause. Down from a button returns false, so normal focus search runs.
                if (seekBar?.hasFocus() == true) {
                    playPauseButton?.requestFocus()
                    scheduleAutoHide()
                    return true
                }
                if (!controlFocused) {
                    playPauseButton?.requestFocus()
                    scheduleAutoHide()
                    return true
                }
                false
            }
            // Left/right seek only while the seek bar has focus; on a focused button they fall
            // through to focus movement. Otherwise the first press opens the controls and focuses
            // the seek bar after 100 ms without seeking.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (controlFocused) return false
                if (seekBar?.hasFocus() == true) {
                    seekBackward()
                    return true
                }
                showControls()
                seekBar?.removeCallbacks(focusSeekBar)
                seekBar?.postDelayed(focusSeekBar, 100L)
                true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (controlFocused) return false
                if (seekBar?.hasFocus() == true) {
                    seekForward()
                    return true
                }
                showControls()
                seekBar?.removeCallbacks(focusSeekBar)
                seekBar?.postDelayed(focusSeekBar, 100L)
                true
            }
            // A CENTER/ENTER key-down gets here only when a control button is focused, since every
            // other case returned earlier. It therefore returns false, and the button handles the
            // key.
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> !controlFocused
            else -> false
        }
    }

    /**
     * Also cancels the pending seek-bar focus and the auto-hide timer, so neither acts on controls
     * that are already hidden.
     */
    fun hideControls() {
        seekBar?.removeCallbacks(focusSeekBarRunnable)
        controlsVisible = false
        playbackControlsOverlay?.visibility = View.GONE
        mainHandler.removeCallbacks(autoHideControlsRunnable)
    }

    /**
     * Gives focus back to the root view so its key listener receives D-pad keys again.
     */
    fun hideTrackMenu() {
        trackMenuVisible = false
        trackSelectionOverlay?.visibility = View.GONE
        view?.requestFocus()
        AppLog.d("ExoPlayerPlaybackFragment: Track selection menu hidden")
    }

    fun isControlButtonFocused(): Boolean {
        return previousEpisodeButton?.hasFocus() == true ||
                rewindButton?.hasFocus() == true ||
                playPauseButton?.hasFocus() == true ||
                forwardButton?.hasFocus() == true ||
                nextEpisodeButton?.hasFocus() == true ||
                audioSubtitleButton?.hasFocus() == true ||
                aspectRatioButton?.hasFocus() == true ||
                volumeDownButton?.hasFocus() == true ||
                volumeUpButton?.hasFocus() == true
    }

    /**
     * True only when the generation equals the live one, a player exists, the fragment is
     * attached, the session epoch is current and the lifecycle is at least STARTED. A generation
     * captured before an onStop fails even after a new player is built, because onStop and onStart
     * each increment the counter.
     */
    fun isSessionActive(generation: Int): Boolean {
        if (generation == playerGeneration && player != null && isAdded) {
            if (PlaybackSessionGuard.isCurrentEpoch(playbackSession.epoch) &&
                lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Stores the id together with a descriptor of the trimmed, lowercased language and name joined
     * by |. A track named English with code en gives en|english, so the restore logic has more
     * than the id to go on. The write is wrapped in a task and handed to the serial runner with
     * the account epoch. It is skipped when the account key is not trackable.
     */
    fun saveAudioSelection(info: TrackInfo) {
        if (!trackingEnabled) return
        val url = streamUrl ?: return
        val positions = playbackPositionManager
        val id = info.id
        val language = info.language.trim().lowercase(Locale.US)
        val name = info.name.trim().lowercase(Locale.US)
        val descriptor = "$language|$name"
        val accountKey = accountKey()
        if (positions.isTrackable(accountKey)) {
            val epoch = positions.account.epoch
            val write = TrackSelectionWrite(
                positions, url, accountKey, "audio_", id, "audio_ts_", descriptor, "audio_desc_"
            )
            positions.serialRunner.invoke(epoch, write as () -> Unit)
        }
    }

    /**
     * Writes through saveSubtitle directly, unlike audio, which goes through the serial runner.
     */
    fun saveSubtitleSelection(info: TrackInfo) {
        if (!trackingEnabled) return
        val url = streamUrl ?: return
        if (info.id == -1) {
            // -2 marks subtitles switched off explicitly
            playbackPositionManager.saveSubtitle(url, -2, null, accountKey())
        } else {
            val id = info.id
            val language = info.language.trim().lowercase(Locale.US)
            val name = info.name.trim().lowercase(Locale.US)
            playbackPositionManager.saveSubtitle(url, id, "$language|$name", accountKey())
        }
    }

    /**
     * Scopes saved data to the account and the item. An episode key uses the series and episode
     * ids; otherwise the VOD id is used; with neither, the result is null. Example: series 12,
     * episode 340 gives <account>|ep:12:340. Because onCreate copies seriesId into vodId when
     * vod_id is missing, a series without an episode id still gets a vod key.
     */
    fun accountKey(): String? = when {
        !seriesId.isNullOrBlank() && !episodeId.isNullOrBlank() -> "${playbackSession.accountKey}|ep:$seriesId:$episodeId"
        !vodId.isNullOrBlank() -> "${playbackSession.accountKey}|vod:$vodId"
        else -> null
    }

    /**
     * Seeks back from the tracker's snapshot position when there is one, otherwise from the raw
     * player position. Items with a duration of 0 or less, C.TIME_UNSET included, are ignored.
     * Each call extends or restarts the backward streak, clears the forward one, and stops at 0.
     * Example: in a 45-minute episode the third quick press is level 2 under the 60 s cap, so it
     * goes back 20 s.
     */
    fun seekBackward() {
        val currentPlayer = player ?: return
        val duration = currentPlayer.duration
        if (duration <= 0L) return
        val now = System.currentTimeMillis()
        val snapshot = getPlaybackPosition(false)
        val current = snapshot?.positionMs ?: currentPlayer.currentPosition
        if (now - lastBackwardSeekTime > seekStreakWindow) {
            backwardSeekLevel = 0
        } else {
            backwardSeekLevel++
        }
        lastBackwardSeekTime = now
        forwardSeekLevel = 0
        val maxStep = maxSeekStepFor(duration)
        val step = seekStepFor(backwardSeekLevel, maxStep)
        val target = (current - step).coerceAtLeast(0L)
        // The seek is registered with the tracker and progress is saved for the target before
        // seekTo is called. Clearing resumePosition drops the start target.
        isSeeking = true
        resumePosition = 0L
        SeekTracker.issueSeek(positionTracker, playerGeneration, target, SeekReason.USER_SEEK, duration, 8)
        saveWatchProgress(snapshot = SeekTracker.PlaybackSnapshot(target, duration, SeekReason.USER_SEEK))
        System.currentTimeMillis()
        currentPlayer.seekTo(target)
        showSeekThumb()
        showControls()
        updateProgress()
        AppLog.d(
            "ExoPlayerPlaybackFragment: Seek backward " + step / 1000 + "s (level " + (backwardSeekLevel + 1) +
                    ", max " + maxStep / 1000 + "s) to " + formatTime(target)
        )
    }

    /**
     * Mirror of seekBackward, clamped at the duration. Example: a 60-minute item (3600000 ms) has
     * the 90 s cap. The first two quick presses move 10 s each, and further quick presses climb
     * through 20, 30, 45 and 60 s up to 90 s.
     */
    fun seekForward() {
        val currentPlayer = player ?: return
        val duration = currentPlayer.duration
        if (duration <= 0L) return
        val now = System.currentTimeMillis()
        val snapshot = getPlaybackPosition(false)
        val current = snapshot?.positionMs ?: currentPlayer.currentPosition
        if (now - lastForwardSeekTime > seekStreakWindow) {
            forwardSeekLevel = 0
        } else {
            forwardSeekLevel++
        }
        lastForwardSeekTime = now
        backwardSeekLevel = 0
        val maxStep = maxSeekStepFor(duration)
        val step = seekStepFor(forwardSeekLevel, maxStep)
        val target = (current + step).coerceAtMost(duration)
        isSeeking = true
        resumePosition = 0L
        SeekTracker.issueSeek(positionTracker, playerGeneration, target, SeekReason.USER_SEEK, duration, 8)
        saveWatchProgress(snapshot = SeekTracker.PlaybackSnapshot(target, duration, SeekReason.USER_SEEK))
        System.currentTimeMillis()
        currentPlayer.seekTo(target)
        showSeekThumb()
        showControls()
        updateProgress()
        AppLog.d(
            "ExoPlayerPlaybackFragment: Seek forward " + step / 1000 + "s (level " + (forwardSeekLevel + 1) +
                    ", max " + maxStep / 1000 + "s) to " + formatTime(target)
        )
    }

    /**
     * Restarts the 5 s countdown. While paused nothing is posted, so the controls stay visible.
     */
    fun scheduleAutoHide() {
        mainHandler.removeCallbacks(autoHideControlsRunnable)
        if (playbackActive) {
            mainHandler.postDelayed(autoHideControlsRunnable, controlsHideDelay)
        }
    }

    /**
     * Turns a list id back into a group and track index through trackIndexMap and sets an
     * override. It also enables the type again in case disableSubtitleTrack turned it off. Ids of
     * 0 or less, unknown ids and a group index past the current groups all return silently. The
     * map must come from the same track set, so loadTracks has to run first.
     */
    fun restoreSavedTrack(trackId: Int, trackType: Int) {
        if (trackId <= 0) return
        val mapping = trackIndexMap[trackId] ?: return
        val groupIndex = mapping.first
        val trackIndex = mapping.second
        val group = player?.currentTracks?.groups?.getOrNull(groupIndex) ?: return
        val mediaTrackGroup = group.mediaTrackGroup
        player?.let {
            it.trackSelectionParameters = it.trackSelectionParameters.buildUpon()
                .setTrackTypeDisabled(trackType, false)
                .setOverrideForType(TrackSelectionOverride(mediaTrackGroup, trackIndex))
                .build()
        }
        AppLog.d("ExoPlayerPlaybackFragment: Restored saved track $trackId (group=$groupIndex, track=$trackIndex)")
    }

    /**
     * The snapshot default is evaluated at each call, so callers that pass none save the tracker's
     * current view. Nothing is written when tracking is off, there is no URL, the epoch is stale,
     * there is no snapshot, or the duration is not positive. Episodes with a series id and
     * positive numbers are titled like Show - S2E5; everything else uses the stream title. The
     * tracker hears of the snapshot only when savePosition reports success.
     */
    fun saveWatchProgress(
        completed: Boolean = false,
        snapshot: SeekTracker.PlaybackSnapshot? = getPlaybackPosition(false)
    ) {
        if (!trackingEnabled) return
        val url = streamUrl ?: return
        if (!PlaybackSessionGuard.isCurrentEpoch(playbackSession.epoch)) return
        if (snapshot == null) return
        val position = snapshot.positionMs
        val duration = snapshot.durationMs
        if (duration > 0L) {
            val title = if (seriesId != null && seasonNumber > 0 && episodeNumber > 0) {
                "$seriesName - S${seasonNumber}E$episodeNumber"
            } else {
                streamTitle
            }
            if (playbackPositionManager.savePosition(
                    url, position, duration, title, completed, vodId, accountKey(), snapshot.origin
                )
            ) {
                positionTracker.onSnapshot(snapshot)
            }
        }
    }

    /**
     * The category buttons' focus listeners call this too, so moving focus onto a category
     * switches the option list.
     */
    fun selectTrackCategory(type: TrackType) {
        selectedCategory = type
        audioCategoryButton?.isSelected = type == TrackType.AUDIO
        subtitleCategoryButton?.isSelected = type == TrackType.SUBTITLE
        val list = when (type) {
            TrackType.AUDIO -> audioTracks
            TrackType.SUBTITLE -> subtitleTracks
            else -> audioTracks
        }
        trackAdapter?.submitList(list)
        AppLog.d("ExoPlayerPlaybackFragment: Selected category $type with ${list.size} tracks")
    }

    /**
     * The Off entry (id -1) disables the whole track type. Any other id needs a mapping and a
     * group at that index; otherwise the call logs and returns. An override for the type replaces
     * any earlier override of the same type.
     */
    fun selectTrack(info: TrackInfo, trackType: Int) {
        val currentPlayer = player ?: return
        if (info.id != -1) {
            val mapping = trackIndexMap[info.id]
            if (mapping == null) {
                AppLog.w("ExoPlayerPlaybackFragment: No mapping for track id " + info.id)
                return
            }
            val groupIndex = mapping.first
            val trackIndex = mapping.second
            val group = currentPlayer.currentTracks.groups.getOrNull(groupIndex)
            if (group != null) {
                currentPlayer.trackSelectionParameters = currentPlayer.trackSelectionParameters.buildUpon()
                    .setTrackTypeDisabled(trackType, false)
                    .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, trackIndex))
                    .build()
                AppLog.d(
                    "ExoPlayerPlaybackFragment: Selected track " + info.id +
                            " (group=$groupIndex, track=$trackIndex)"
                )
                return
            }
            AppLog.w("ExoPlayerPlaybackFragment: No group at index $groupIndex")
            return
        }
        currentPlayer.trackSelectionParameters = currentPlayer.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(trackType, true)
            .build()
        AppLog.d("ExoPlayerPlaybackFragment: Disabled track type $trackType")
    }

    fun setBufferingVisible(visible: Boolean) {
        bufferingSpinner?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Returns early when the fragment is detached or has no window.
     */
    fun setKeepScreenOn(keepOn: Boolean) {
        if (!isAdded) return
        val window = activity?.window ?: return
        if (keepOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            AppLog.d("ExoPlayerPlaybackFragment: Keep screen on ENABLED")
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            AppLog.d("ExoPlayerPlaybackFragment: Keep screen on DISABLED")
        }
    }

    /**
     * Keeps isPlaying, playbackActive and restartPaused in step with playWhenReady, then refreshes
     * the icons and keep-screen-on. Playing restarts the progress loop once (remove, then post);
     * pausing stops it. The controls are shown either way, and while paused scheduleAutoHide posts
     * nothing, so they stay up.
     */
    fun togglePlayback(play: Boolean) {
        isPlaying = play
        playbackActive = play
        restartPaused = !play
        player?.playWhenReady = play
        updatePlayPauseIcons()
        updateKeepScreenOn()
        if (play) {
            mainHandler.removeCallbacks(positionUpdater)
            mainHandler.post(positionUpdater)
        } else {
            mainHandler.removeCallbacks(positionUpdater)
        }
        showControls()
    }

    /** Shows the seeking thumb on the seek bar until seeking settles. */
    fun showSeekThumb() {
        // The drawable is swapped only on the first seek of a burst. Later seeks just push the
        // reset another 800 ms out.
        if (!seekThumbActive) {
            seekThumbActive = true
            val bar = seekBar
            if (bar != null) {
                val context = context
                bar.thumb = if (context != null) {
                    ContextCompat.getDrawable(context, R.drawable.seekbar_thumb_seeking)
                } else {
                    null
                }
            }
        }
        mainHandler.removeCallbacks(seekThumbResetRunnable)
        mainHandler.postDelayed(seekThumbResetRunnable, seekThumbResetDelay)
    }

    /**
     * Refreshes the volume and progress before showing the controls, then restarts the auto-hide
     * countdown.
     */
    fun showControls() {
        controlsVisible = true
        playbackControlsOverlay?.visibility = View.VISIBLE
        progressContainer?.visibility = View.VISIBLE
        updateVolumeDisplay()
        updateProgress()
        scheduleAutoHide()
    }

    fun showSubtitleInfo(text: String) {
        subtitleInfoText?.text = text
        subtitleOverlay?.visibility = View.VISIBLE
        mainHandler.removeCallbacks(hideSubtitleInfoRunnable)
        mainHandler.postDelayed(hideSubtitleInfoRunnable, 2000L)
    }

    /**
     * Reloads the tracks first so the menu matches the current stream. With no audio and only the
     * Off subtitle entry, it shows a notice instead. The sync offset is read again from
     * preferences and edit mode is reset. Focus goes to Audio when audio exists, otherwise to
     * Subtitles.
     */
    fun showTrackMenu() {
        loadTracks()
        if (audioTracks.isEmpty() && subtitleTracks.size <= 1) {
            showSubtitleInfo("No audio/subtitle tracks available")
            return
        }
        trackMenuVisible = true
        trackSelectionOverlay?.visibility = View.VISIBLE
        trackOptionsRecycler?.visibility = View.VISIBLE
        subtitleSyncActive = false
        subtitleSyncOffset = settingsPreferences.subtitleSyncDelayMs
        updateSubtitleSyncLabel()
        if (audioTracks.isNotEmpty()) {
            selectTrackCategory(TrackType.AUDIO)
            audioCategoryButton?.requestFocus()
        } else {
            selectTrackCategory(TrackType.SUBTITLE)
            subtitleCategoryButton?.requestFocus()
        }
        audioCategoryButton?.visibility = if (audioTracks.isNotEmpty()) View.VISIBLE else View.GONE
        subtitleCategoryButton?.visibility = if (subtitleTracks.isNotEmpty()) View.VISIBLE else View.GONE
        audioSyncCategory?.visibility = View.GONE
        subtitleSyncCategory?.visibility = View.VISIBLE
        AppLog.d("ExoPlayerPlaybackFragment: Track selection menu shown (Audio Sync hidden)")
    }

    /**
     * Leaves out the Off entry so language matching sees only real tracks. The audio list has no
     * Off entry and is mapped whole.
     */
    fun subtitleCandidates(): List<TrackLanguages.CandidateTrack> {
        return subtitleTracks.filter { it.id != -1 }
            .map { TrackLanguages.CandidateTrack(it.id, it.language, it.name) }
    }

    /**
     * Keeps the screen on only while a player exists, the connection holds, the session epoch is
     * current, playWhenReady is set and the state is buffering or ready. Ended, idle or paused
     * playback lets the screen sleep.
     */
    fun updateKeepScreenOn() {
        val currentPlayer = player
        val state = when (currentPlayer?.playbackState) {
            Player.STATE_READY -> PlayerState.READY
            Player.STATE_BUFFERING -> PlayerState.BUFFERING
            Player.STATE_ENDED -> PlayerState.ENDED
            else -> PlayerState.IDLE
        }
        val keepOn = if (currentPlayer != null && !connectionDropped) {
            PlaybackSessionGuard.isCurrentEpoch(playbackSession.epoch) && currentPlayer.playWhenReady &&
                    (state == PlayerState.BUFFERING || state == PlayerState.READY)
        } else {
            false
        }
        setKeepScreenOn(keepOn)
    }

    /**
     * The button icon names the action a press would take: pause while active, play while paused.
     */
    fun updatePlayPauseIcons() {
        playbackStatusIcon?.setImageResource(
            if (playbackActive) android.R.drawable.ic_media_play else android.R.drawable.ic_media_pause
        )
        playPauseIcon?.setImageResource(if (playbackActive) R.drawable.ic_pause else R.drawable.ic_play)
    }

    /**
     * Runs every second from positionUpdater and after each seek. The seek bar spans 0 to 1000, so
     * 30 minutes into a 60-minute item gives 500. Saves happen at most once per saveIntervalMs. A
     * save is skipped only when the position is both at or past 90% and within 5 minutes of the
     * end. In a 120-minute film, 110 minutes still saves (10 minutes left), while 117 minutes does
     * not. trackWatched then checks the watched mark.
     */
    fun updateProgress() {
        val currentPlayer = player ?: return
        val duration = currentPlayer.duration
        if (duration <= 0L) return
        val snapshot = getPlaybackPosition(false) ?: return
        val position = snapshot.positionMs
        currentTimeText?.text = formatTime(position)
        totalTimeText?.text = formatTime(duration)
        val progress = (position.toFloat() / duration * 1000).toInt()
        seekBar?.progress = progress
        val now = System.currentTimeMillis()
        if (now - lastSaveTime >= saveIntervalMs) {
            if (duration > 0L) {
                val clamped = position.coerceIn(0L, duration)
                // Near the end the position is not saved periodically
                if (100 * clamped < 90 * duration || duration - clamped > 300000L) {
                    lastSaveTime = now
                    saveWatchProgress(snapshot = snapshot)
                }
            } else {
                lastSaveTime = now
                saveWatchProgress(snapshot = snapshot)
            }
        }
        trackWatched(position, duration)
    }

    /**
     * Negative offsets show as 0ms, since only delays are supported. In edit mode arrows frame the
     * value in white; otherwise the text is white only while the row is focused.
     */
    fun updateSubtitleSyncLabel() {
        var offset = subtitleSyncOffset
        if (offset < 0) {
            offset = 0
        }
        val text = if (offset == 0) "0ms" else "+${offset}ms"
        if (subtitleSyncActive) {
            subtitleSyncCategory?.text = "Subtitle Sync   \u25c4 $text \u25ba"
            subtitleSyncCategory?.setTextColor(Color.WHITE)
        } else {
            subtitleSyncCategory?.text = "Subtitle Sync   $text"
            val focused = subtitleSyncCategory?.isFocused == true
            subtitleSyncCategory?.setTextColor(if (focused) Color.WHITE else Color.GRAY)
        }
    }

    /**
     * Uses integer division: volume 7 of 15 gives 46%. A maximum of 0 shows 0% instead of dividing
     * by zero.
     */
    fun updateVolumeDisplay() {
        val manager = audioManager ?: return
        val volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val percent = if (maxVolume > 0) volume.coerceIn(0, maxVolume) * 100 / maxVolume else 0
        volumeText?.text = "$percent%"
    }

    /**
     * Creates the session and preferences before anything reads them, then reads the arguments and
     * settles the start position. Saved state from another account or restore revision finishes
     * the activity instead of being reused.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.d("ExoPlayerPlaybackFragment: onCreate")
        playbackSession = PlaybackSessionGuard.getSession(requireContext())
        settingsPreferences = SettingsPreferences(requireContext())
        playbackPositionManager = PlaybackPositions(requireContext())
        watchedTracker = WatchedEpisodesManager(requireContext())

        // State saved for another account or session revision is not restored; the screen closes
        if (savedInstanceState != null) {
            if (savedInstanceState.getString("state_account_key") != playbackSession.accountKey ||
                savedInstanceState.getLong("state_retirement_revision", -1L) != playbackSession.restoreRevision
            ) {
                activity?.finish()
                return
            }
        }
        // Repeats the account and revision test. On a match it restores the last position, the
        // paused flag and the last known track ids.
        savedInstanceState
            ?.takeIf { it.getString("state_account_key") == playbackSession.accountKey
                    && it.getLong("state_retirement_revision", -1L) == playbackSession.restoreRevision }
            ?.also {
                // A stored -1 marks no position and becomes null.
                savedPosition = it.getLong("state_last_known_position", -1L).takeIf { pos -> pos >= 0L }
                restartPaused = it.getBoolean("state_restart_paused", false)
                isPlaying = !restartPaused
                playbackActive = isPlaying
                lastKnownSubtitleIndex = it.getInt("state_last_known_subtitle", -1)
                lastKnownAudioIndex = it.getInt("state_last_known_audio", -1)
                hasExplicitSubtitle = it.getBoolean("state_has_explicit_subtitle", false)
            }

        // Load subtitle settings from preferences
        subtitleSizePercent = settingsPreferences.prefs.getInt("subtitle_size", 100)
        subtitleColor = settingsPreferences.subtitleColorArgb
        val subtitleBackgroundColor = settingsPreferences.subtitleBackgroundColor
        AppLog.d("ExoPlayerPlaybackFragment: Loaded subtitle settings - size=$subtitleSizePercent, color=$subtitleColor")

        streamUrl = arguments?.getString("stream_url")
        streamTitle = arguments?.getString("stream_title") ?: "Live TV"
        showControlsOnStart = arguments?.getBoolean("show_controls_on_start", false) ?: false

        // Extract episode tracking parameters
        seriesId = arguments?.getString("series_id")
        seriesName = arguments?.getString("series_name")
        seasonId = arguments?.getString("season_id")
        seasonNumber = arguments?.getInt("season_number", 0) ?: 0
        seasonEpisodeIds = arguments?.getStringArrayList("season_episode_ids") ?: emptyList()
        episodeId = arguments?.getString("episode_id")
        episodeNumber = arguments?.getInt("episode_number", 0) ?: 0
        episodeName = arguments?.getString("episode_name")
        categoryName = arguments?.getString("category_name")

        // Blank values are dropped, so vodId is either null or non-blank.
        vodId = arguments?.getString("vod_id")?.takeIf { it.isNotBlank() }
            ?: seriesId?.takeIf { it.isNotBlank() }

        val series = seriesId
        if (series != null) {
            val episode = episodeId
            if (episode != null) {
                AppLog.d(
                    "ExoPlayerPlaybackFragment: Episode tracking enabled - series=$series, episode=$episode, category=$categoryName"
                )
            }
        }

        // Extract external subtitle files
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        externalSubtitleFiles =
            (arguments?.getSerializable("subtitle_files") as? ArrayList<SubtitleFile>) ?: emptyList()
        AppLog.d("ExoPlayerPlaybackFragment: Received ${externalSubtitleFiles.size} external subtitle files")

        // A missing URL ends the screen here, before tracking or resume is settled.
        if (streamUrl.isNullOrEmpty()) {
            AppLog.w("ExoPlayerPlaybackFragment: No stream URL provided")
            activity?.finish()
            return
        }

        AppLog.d("ExoPlayerPlaybackFragment: Stream URL received")
        AppLog.d("ExoPlayerPlaybackFragment: Stream title - $streamTitle")

        val url = streamUrl
        if (url != null) {
            val category = categoryName
            // Tracking is on when there is no category or when
            // ActivationViewModel.Md5.isNotExcluded accepts the category. When it is off, nothing
            // is read, resumePosition stays 0, and later saves are skipped too.
            trackingEnabled = category.isNullOrEmpty() || ActivationViewModel.Md5.isNotExcluded(category)
            if (!trackingEnabled) {
                Log.w("ShowBoxResume", "skip read cat=$category url_hash=" + ActivationViewModel.Md5.md5Hex(url))
            } else {
                // Start from the saved instance position, else from the stored resume position
                val saved = savedPosition
                val resumeEnabled = settingsPreferences.isResumePlayback
                var start = 0L
                if (trackingEnabled) {
                    if (saved != null) {
                        // A saved instance position takes priority. The stored position is read
                        // only when resume is enabled in settings.
                        start = saved.coerceAtLeast(0L)
                    } else if (resumeEnabled) {
                        start = playbackPositionManager.getPosition(url, accountKey()).coerceAtLeast(0L)
                    }
                }
                resumePosition = start

                // Initialize selected track IDs from last known exact state (if any) to preserve them
                // even if player is released
                if (lastKnownSubtitleIndex != -1 && lastKnownSubtitleIndex != -2) {
                    // -1 (no choice) and -2 (explicit Off) leave selectedSubtitleId at -1.
                    selectedSubtitleId = lastKnownSubtitleIndex
                }

                if (lastKnownAudioIndex != -1) {
                    selectedAudioId = lastKnownAudioIndex
                }
            }
        }
    }

    /**
     * Binds the views, wires the track menu, control buttons and subtitle sync row, and installs
     * handleKeyEvent on the focusable root view. The episode buttons appear only when the host
     * activity implements PlaybackCallback and canExit returns true.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLog.d("ExoPlayerPlaybackFragment: onCreateView")

        val view = inflater.inflate(R.layout.fragment_exoplayer_playback, container, false)

        // Initialize views
        aspectRatioFrame = view.findViewById(R.id.exo_aspect_ratio_frame)
        surfaceView = view.findViewById(R.id.surface_view)
        bufferingSpinner = view.findViewById(R.id.buffering_spinner)
        val subtitles = view.findViewById<SubtitleView>(R.id.exo_subtitle_view)
        subtitleView = subtitles
        if (subtitles != null) {
            subtitleOverlayRenderer = SubtitleCueHolder(subtitles)
        }
        subtitleOverlay = view.findViewById(R.id.subtitle_overlay)
        subtitleInfoText = view.findViewById(R.id.subtitle_info_text)

        // Track selection UI
        trackSelectionOverlay = view.findViewById(R.id.track_selection_overlay)
        audioCategoryButton = view.findViewById(R.id.category_audio)
        subtitleCategoryButton = view.findViewById(R.id.category_subtitle)
        audioSyncCategory = view.findViewById(R.id.category_audio_sync)
        subtitleSyncCategory = view.findViewById(R.id.category_subtitle_sync)
        trackOptionsRecycler = view.findViewById(R.id.track_options_recycler)

        playbackControlsOverlay = view.findViewById(R.id.playback_controls_overlay)
        progressContainer = view.findViewById(R.id.progress_container)
        view.findViewById<View>(R.id.center_indicator)
        view.findViewById<ImageView>(R.id.center_play_pause_icon)
        view.findViewById<TextView>(R.id.seek_indicator)
        playbackTitle = view.findViewById(R.id.playback_title)
        seekBar = view.findViewById(R.id.playback_seekbar)
        currentTimeText = view.findViewById(R.id.current_time)
        totalTimeText = view.findViewById(R.id.total_time)
        playbackStatusIcon = view.findViewById(R.id.playback_status_icon)

        // Decoder indicator views
        decoderIndicatorContainer = view.findViewById(R.id.decoder_indicator_container)
        decoderCodecText = view.findViewById(R.id.decoder_codec)
        decoderModeText = view.findViewById(R.id.decoder_mode)

        // Control buttons
        rewindButton = view.findViewById(R.id.btn_rewind)
        playPauseButton = view.findViewById(R.id.btn_play_pause)
        forwardButton = view.findViewById(R.id.btn_forward)
        audioSubtitleButton = view.findViewById(R.id.btn_audio_subtitle)
        aspectRatioButton = view.findViewById(R.id.btn_aspect_ratio)
        playPauseIcon = view.findViewById(R.id.btn_play_pause_icon)
        aspectRatioText = view.findViewById(R.id.btn_aspect_ratio_text)
        volumeDownButton = view.findViewById(R.id.btn_volume_down)
        volumeUpButton = view.findViewById(R.id.btn_volume_up)
        volumeText = view.findViewById(R.id.volume_text)
        previousEpisodeButton = view.findViewById(R.id.btn_previous_episode)
        nextEpisodeButton = view.findViewById(R.id.btn_next_episode)

        // No layout-scale setting exists in SettingsPreferences, so the layout keeps its own size.

        audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        updateVolumeDisplay()

        // Track option list adapter
        trackAdapter = TrackListAdapter(ExoTrackSelectionHandler(this))
        // The adapter's handler wraps this fragment, so choices made in the list call back into
        // it.
        trackOptionsRecycler?.let { recycler ->
            recycler.layoutManager = LinearLayoutManager(recycler.context)
            recycler.adapter = trackAdapter
        }

        // Category buttons for track selection
        audioCategoryButton?.setOnClickListener { selectTrackCategory(TrackType.AUDIO) }
        subtitleCategoryButton?.setOnClickListener { selectTrackCategory(TrackType.SUBTITLE) }
        // Focus alone switches the list as well as a click does, and D-pad navigation between the
        // categories relies on that.
        audioCategoryButton?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) selectTrackCategory(TrackType.AUDIO)
        }
        subtitleCategoryButton?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) selectTrackCategory(TrackType.SUBTITLE)
        }

        // Editable subtitle sync row: CENTER/ENTER toggles edit mode, LEFT / RIGHT adjust the delay
        subtitleSyncCategory?.setOnFocusChangeListener { _, _ ->
            updateSubtitleSyncLabel()
        }
        // Key handling for the sync row. Outside edit mode, left/right return false so focus moves
        // normally. CENTER/ENTER enters edit mode, capturing the offset for cancel, or saves when
        // already editing. BACK cancels only while editing and otherwise returns false.
        subtitleSyncCategory?.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> if (subtitleSyncActive) { adjustSubtitleSync(-100); true } else false
                KeyEvent.KEYCODE_DPAD_RIGHT -> if (subtitleSyncActive) { adjustSubtitleSync(100); true } else false
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    if (subtitleSyncActive) {
                        finishSubtitleSync(true)
                    } else {
                        subtitleSyncActive = true
                        savedSubtitleOffset = subtitleSyncOffset
                        updateSubtitleSyncLabel()
                        AppLog.d("ExoPlayerPlaybackFragment: Entered Subtitle Sync edit mode")
                    }
                    true
                }
                KeyEvent.KEYCODE_BACK -> {
                    if (subtitleSyncActive) {
                        finishSubtitleSync(false); true
                    } else false
                }
                else -> false
            }
        }

        // Configure UI
        playbackTitle?.text = streamTitle ?: "Video"

        // Button controls
        rewindButton?.setOnClickListener { seekBackward() }
        playPauseButton?.setOnClickListener { togglePlayback(!isPlaying) }
        forwardButton?.setOnClickListener { seekForward() }
        audioSubtitleButton?.setOnClickListener { showTrackMenu() }
        aspectRatioButton?.setOnClickListener { cycleAspectRatio() }

        // Volume controls
        volumeDownButton?.setOnClickListener { adjustVolume(-1) }
        volumeUpButton?.setOnClickListener { adjustVolume(1) }

        // Key and focus listeners on all control buttons keep the controls visible
        val buttons = listOf(
            previousEpisodeButton, rewindButton, playPauseButton, forwardButton, nextEpisodeButton,
            audioSubtitleButton, aspectRatioButton, volumeDownButton, volumeUpButton
        )
        // Any key-down or focus gain on a control button restarts the auto-hide countdown. The
        // listener returns false, so the button still handles the key.
        for (button in buttons) {
            button?.setOnKeyListener { _, _, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    scheduleAutoHide()
                }
                false
            }
            button?.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) scheduleAutoHide()
            }
        }

        seekBar?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) scheduleAutoHide()
        }

        // Previous/Next episode buttons (only when the host supports episode navigation)
        val host = activity as? PlaybackCallback
        // Disabled episode buttons are dimmed to 40% and made unfocusable. Focus links from rewind
        // and forward point at them only when they are enabled.
        if (host != null && host.canExit()) {
            previousEpisodeButton?.visibility = View.VISIBLE
            nextEpisodeButton?.visibility = View.VISIBLE
            val navigationHost = activity as? PlaybackCallback
            if (navigationHost != null) {
                val hasPrevious = navigationHost.hasPrevious()
                previousEpisodeButton?.alpha = if (hasPrevious) 1.0f else 0.4f
                previousEpisodeButton?.isFocusable = hasPrevious

                val hasNext = navigationHost.hasNext()
                nextEpisodeButton?.alpha = if (hasNext) 1.0f else 0.4f
                nextEpisodeButton?.isFocusable = hasNext

                // D-pad navigation never moves onto a disabled episode button
                if (hasPrevious) {
                    rewindButton?.nextFocusLeftId = R.id.btn_previous_episode
                }
                if (hasNext) {
                    forwardButton?.nextFocusRightId = R.id.btn_next_episode
                    audioSubtitleButton?.nextFocusLeftId = R.id.btn_next_episode
                } else {
                    forwardButton?.nextFocusRightId = R.id.btn_audio_subtitle
                }
            }
            previousEpisodeButton?.setOnClickListener { (activity as? PlaybackCallback)?.playPrevious() }
            nextEpisodeButton?.setOnClickListener { (activity as? PlaybackCallback)?.playNext() }
        }

        // Main key event handler for D-pad controls and shortcuts
        view.isFocusableInTouchMode = true
        // The root is made focusable in touch mode so it can hold focus and receive keys even
        // after touch input.
        view.requestFocus()
        view.setOnKeyListener { _, _, event ->
            handleKeyEvent(event)
        }

        return view
    }

    override fun onPause() {
        // A stale key-up after the window loses focus must not toggle the controls
        mainHandler.removeCallbacks(longPressRunnable)
        longPressPending = false
        longPressHandled = false
        seekBar?.removeCallbacks(focusSeekBarRunnable)
        super.onPause()
    }

    /**
     * Saves the account key and restore revision with the state, so onCreate can refuse state from
     * another account or revision. The position and track ids written are the ones onStop
     * recorded, with -1 standing for no position.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("state_last_known_position", savedPosition ?: -1L)
        outState.putBoolean("state_restart_paused", restartPaused)
        outState.putString("state_account_key", playbackSession.accountKey)
        outState.putLong("state_retirement_revision", playbackSession.restoreRevision)
        outState.putInt("state_last_known_subtitle", lastKnownSubtitleIndex)
        outState.putInt("state_last_known_audio", lastKnownAudioIndex)
        outState.putBoolean("state_has_explicit_subtitle", hasExplicitSubtitle)
    }

    /**
     * Builds the player when none exists. The steps are buffer settings, a new generation with a
     * tracker reset, listeners bound to that generation, preferred audio languages, external
     * subtitles and style, then prepare with playWhenReady taken from isPlaying. A stale session
     * epoch or a missing URL finishes the activity, and any setup exception shows a Toast and
     * finishes it. The volume receiver is registered unless already registered.
     */
    override fun onStart() {
        val receiver = volumeReceiver
        super.onStart()
        AppLog.d("ExoPlayerPlaybackFragment: onStart, wasReleased=$wasReleased")

        // After a release the resume position is resolved again
        if (wasReleased) {
            // Clears isSeeking and applies the same priority as onCreate: the saved instance
            // position, then the stored position when resume is on, otherwise 0.
            wasReleased = false
            isSeeking = false
            val saved = savedPosition
            val resumeEnabled = settingsPreferences.isResumePlayback
            resumePosition = if (trackingEnabled) {
                if (saved != null) {
                    saved.coerceAtLeast(0L)
                } else if (resumeEnabled) {
                    val url = streamUrl
                    val stored = if (url != null) playbackPositionManager.getPosition(url, accountKey()) else 0L
                    stored.coerceAtLeast(0L)
                } else {
                    0L
                }
            } else {
                0L
            }
        }

        if (!PlaybackSessionGuard.isCurrentEpoch(playbackSession.epoch)) {
            activity?.finish()
            return
        }
        // Nothing is rebuilt while a player still exists.
        if (player == null) {
            val url = streamUrl
            if (url == null) {
                AppLog.w("ExoPlayerPlaybackFragment: No stream URL")
                activity?.finish()
            } else {
                AppLog.d("ExoPlayerPlaybackFragment: Initializing ExoPlayer")
                AppLog.d("ExoPlayerPlaybackFragment: Stream URL set")
                try {
                    val context = requireContext()
                    val renderersFactory = DefaultRenderersFactory(context)

                    // The minimum buffer is at least 1000 ms and the maximum at least 50 s. The
                    // start and rebuffer thresholds are capped at 2.5 s and 5 s but never exceed
                    // the minimum, as DefaultLoadControl requires. 30000 gives (30000, 50000,
                    // 2500, 5000); 1500 gives (1500, 50000, 1500, 1500).
                    var bufferMs = settingsPreferences.vodBufferMs
                    if (bufferMs < 1000) {
                        bufferMs = 1000
                    }
                    val loadControl = DefaultLoadControl.Builder()
                        .setBufferDurationsMs(
                            bufferMs,
                            Math.max(50000, bufferMs),
                            Math.min(2500, bufferMs),
                            Math.min(5000, bufferMs)
                        )
                        .build()

                    // A new player starts a new generation; callbacks of older players are ignored
                    val generation = ++playerGeneration
                    val resume = resumePosition
                    // A resume target of 0 reaches the tracker as null. The third argument is true
                    // only for a fresh start with neither a saved position nor a resume point.
                    positionTracker.reset(
                        generation,
                        if (resume <= 0L) null else resume,
                        savedPosition == null && resumePosition == 0L
                    )

                    val exoPlayer = ExoPlayer.Builder(context)
                        .setRenderersFactory(renderersFactory)
                        .setLoadControl(loadControl)
                        .build()
                    player = exoPlayer
                    exoPlayer.setVideoSurfaceView(surfaceView)

                    // Add listener for playback state
                    val listener = PlayerEventListener(this, playerGeneration)
                    playerListener = listener
                    player?.addListener(listener)

                    // Reset decoder name for new playback
                    decoderName = null

                    // Add analytics listener to capture actual decoder name
                    val analytics = DecoderInitListener(this, playerGeneration)
                    analyticsListener = analytics
                    player?.addAnalyticsListener(analytics)

                    // Resolve preferred audio language (settings, then system language)
                    val preferredLang = settingsPreferences.defaultAudioLanguage
                    val systemLang = Locale.getDefault().language
                    // Preferred languages are set before the media item is prepared, so the first
                    // track selection already favours them.
                    val supportedLangs = TrackLanguages.supportedLanguages(preferredLang, systemLang)
                    if (supportedLangs.isNotEmpty()) {
                        player?.let { currentPlayer ->
                            currentPlayer.trackSelectionParameters = currentPlayer.trackSelectionParameters
                                .buildUpon()
                                .setPreferredAudioLanguages(*supportedLangs.map { it.toString() }.toTypedArray())
                                .build()
                        }
                    }

                    // Build external subtitle configurations
                    val subtitleConfigs = buildSubtitleConfigs()

                    // Create MediaItem with external subtitle configurations
                    val mediaItemBuilder = MediaItem.Builder()
                        .setUri(Uri.parse(url))

                    if (subtitleConfigs.isNotEmpty()) {
                        mediaItemBuilder.setSubtitleConfigurations(subtitleConfigs)
                    }

                    val mediaItem = mediaItemBuilder.build()

                    // Apply subtitle styling
                    applySubtitleStyle()

                    player?.playWhenReady = isPlaying  // Set initial playWhenReady state before prepare()
                    player?.setMediaItem(mediaItem)
                    player?.prepare()

                    // Cleared once isPlaying has carried the paused state into the player; onStop
                    // recomputes it.
                    restartPaused = false

                    // If playback was paused before, the controls reappear and stay visible.
                    if (!isPlaying) {
                        // The auto-hide task is removed so the paused controls stay on screen.
                        playbackActive = false
                        updatePlayPauseIcons()
                        showControls()
                        mainHandler.removeCallbacks(autoHideControlsRunnable)
                        // Request focus so D-pad input works immediately when returning.
                        view?.requestFocus()
                    }

                    AppLog.d("ExoPlayerPlaybackFragment: ExoPlayer initialized and playback started")
                } catch (initError: Exception) {
                    AppLog.e(initError, "ExoPlayerPlaybackFragment: Error initializing ExoPlayer")
                    Log.w("ShowBoxPlayback", "exo_init_failed ex=" + initError.javaClass.simpleName)
                    context?.applicationContext?.let {
                        Toast.makeText(it, "Unable to start playback", Toast.LENGTH_LONG).show()
                    }
                    activity?.finish()
                }
            }
        }

        // A non-null volumeReceiverContext means the receiver is already registered. On failure
        // the context is not recorded, so the next onStart tries again.
        if (volumeReceiverContext == null) {
            val result = runCatching {
                val context = requireContext()
                val filter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
                filter.addAction("android.media.STREAM_MUTE_CHANGED_ACTION")
                ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
                context
            }
            result.onSuccess { volumeReceiverContext = it }
            val error = result.exceptionOrNull()
            if (error != null) {
                Log.w("ShowBoxVolume", "volume_receiver_register_failed ex=" + error.javaClass.simpleName)
                runCatching { context?.unregisterReceiver(receiver) }
            }
        }
        updateVolumeDisplay()
    }

    /**
     * Order matters. The snapshot and play state are read and progress is saved while the player
     * still exists. Every posted task is then cancelled, and the generation is bumped so late
     * callbacks from the old player no longer match. Finally the listeners are removed and the
     * player released. restartPaused ends up true only for a paused player that neither ended nor
     * lost its connection.
     */
    override fun onStop() {
        super.onStop()
        val receiverContext = volumeReceiverContext
        if (receiverContext != null) {
            val error = runCatching { receiverContext.unregisterReceiver(volumeReceiver) }.exceptionOrNull()
            if (error != null) {
                Log.w("ShowBoxVolume", "volume_receiver_unregister_failed ex=" + error.javaClass.simpleName)
            }
        }
        volumeReceiverContext = null
        AppLog.d("ExoPlayerPlaybackFragment: onStop")
        setKeepScreenOn(false)

        // Read the position and play state before the player is released
        val currentPlayer = player
        val snapshot = getPlaybackPosition(false)
        if (snapshot != null) {
            savedPosition = snapshot.positionMs
        }
        if (currentPlayer != null) {
            val paused = !currentPlayer.playWhenReady
            val finished = currentPlayer.playbackState == Player.STATE_ENDED || connectionDropped
            restartPaused = paused && !finished
        }
        if (currentPlayer != null) {
            isPlaying = !restartPaused
        }
        // Folds the current subtitle choice into lastKnownSubtitleIndex. An explicit Off becomes
        // -2, no choice keeps the previous value, and a chosen id is stored as it is.
        val currentIndex = if (hasExplicitSubtitle && selectedSubtitleId == -1) {
            -2
        } else if (selectedSubtitleId == -1) {
            lastKnownSubtitleIndex
        } else {
            selectedSubtitleId
        }
        lastKnownSubtitleIndex = currentIndex
        if (selectedAudioId != -1) {
            lastKnownAudioIndex = selectedAudioId
        }
        // A dropped connection saves the progress with completed set.
        saveWatchProgress(connectionDropped, snapshot)
        AppLog.d("ExoPlayerPlaybackFragment: Releasing player")

        mainHandler.removeCallbacks(hideSubtitleInfoRunnable)
        mainHandler.removeCallbacks(autoHideControlsRunnable)
        mainHandler.removeCallbacks(positionUpdater)
        mainHandler.removeCallbacks(seekThumbResetRunnable)
        mainHandler.removeCallbacks(longPressRunnable)
        mainHandler.removeCallbacks(longPressRunnable)
        longPressPending = false
        longPressHandled = false
        seekBar?.removeCallbacks(focusSeekBarRunnable)
        playbackStarted = false
        lastSaveTime = 0L
        videoWidth = -1
        videoHeight = -1
        needsTrackRestore = false
        setBufferingVisible(false)
        // Bumped before release, so callbacks that carry the old generation fail isSessionActive.
        playerGeneration++
        playerListener?.let { player?.removeListener(it) }
        playerListener = null
        analyticsListener?.let { player?.removeAnalyticsListener(it) }
        analyticsListener = null
        player?.release()
        player = null
        decoderName = null
        // The renderer's pending cue task is removed from its handler before the renderer is
        // dropped.
        subtitleOverlayRenderer?.let { holder ->
            holder.pendingCuesTask?.let { holder.handler.removeCallbacks(it) }
            holder.pendingCuesTask = null
        }
        subtitleOverlayRenderer = null
        wasReleased = true
    }

    /**
     * Only delays from 0 to 5000 ms are allowed, and a step below 0 is refused with a notice. Each
     * change is applied to the renderer and persisted at once, which is why
     * finishSubtitleSync(true) has nothing left to write. At 5000 ms, further increases stay at
     * 5000.
     */
    fun adjustSubtitleSync(deltaMs: Int) {
        if (deltaMs < 0 && subtitleSyncOffset <= 0) {
            showSubtitleInfo("Earlier subtitle timing is not available with ExoPlayer")
            return
        }
        val current = subtitleSyncOffset
        val offset = ((if (current < 0) 0 else current) + deltaMs).coerceIn(0, 5000)
        subtitleSyncOffset = offset
        updateSubtitleSyncLabel()
        applySubtitleOffset(offset)
        settingsPreferences.subtitleSyncDelayMs = offset
        val text = if (offset == 0) "0ms" else if (offset > 0) "+${offset}ms" else "${offset}ms"
        showSubtitleInfo("Subtitle Sync: $text")
        AppLog.d("ExoPlayerPlaybackFragment: Subtitle sync adjusted to ${offset}ms")
    }

    /**
     * Moves the media volume by one index, clamped to the device range, without showing the system
     * volume panel (flags 0), unlike the up/down keys.
     */
    fun adjustVolume(delta: Int) {
        val manager = audioManager ?: return
        val volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val target = (volume + delta).coerceIn(0, maxVolume)
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0)
        updateVolumeDisplay()
        scheduleAutoHide()
        AppLog.d("ExoPlayerPlaybackFragment: Volume changed to $target/$maxVolume")
    }

    /** Applies the subtitle settings that changed while the player was in the background. */
    fun applyPendingUpdate() {
        applySubtitleStyle()
    }

    /**
     * Builds a caption style from the saved font, the subtitle color and the background alpha,
     * with a black outline edge and a transparent window. Errors loading the font fall back to the
     * default typeface. The text size is a fraction of the view: 100% gives 0.0533 and 150% about
     * 0.08.
     */
    fun applySubtitleStyle() {
        val font = settingsPreferences.subtitleFont
        val typeface: Typeface = try {
            when (font) {
                "sahel_bold" -> Typeface.createFromAsset(requireContext().assets, "fonts/Sahel-Bold.ttf")
                "vazirmatn_bold" -> Typeface.createFromAsset(requireContext().assets, "fonts/Vazirmatn-Bold.ttf")
                "vazirmatn_regular" -> Typeface.createFromAsset(requireContext().assets, "fonts/Vazirmatn-Regular.ttf")
                "sahel_regular" -> Typeface.createFromAsset(requireContext().assets, "fonts/Sahel-Regular.ttf")
                else -> Typeface.DEFAULT
            }
        } catch (e: Exception) {
            AppLog.e(e, "ExoPlayerPlaybackFragment: Error loading font $font, using default")
            Typeface.DEFAULT
        }
        // Only the alpha comes from settings; the background color is black.
        val backgroundColor = Color.argb(settingsPreferences.subtitleBackgroundAlpha, 0, 0, 0)
        val style = CaptionStyleCompat(
            subtitleColor,
            backgroundColor,
            Color.TRANSPARENT,
            CaptionStyleCompat.EDGE_TYPE_OUTLINE,
            Color.BLACK,
            typeface
        )
        subtitleView?.setStyle(style)
        val fraction = subtitleSizePercent / 100.0f * 0.0533f
        subtitleView?.setFixedTextSize(0, 0.0f)
        subtitleView?.setFractionalTextSize(fraction)
        AppLog.d(
            "ExoPlayerPlaybackFragment: Applied subtitle style - size=$subtitleSizePercent ($fraction), color=$subtitleColor, font=" +
                    settingsPreferences.subtitleFont
        )
    }

    /**
     * Has no effect while the renderer is null, as it is after onStop.
     */
    fun applySubtitleOffset(offsetMs: Int) {
        subtitleOverlayRenderer?.delayMillis = offsetMs.toLong()
        AppLog.d("ExoPlayerPlaybackFragment: Applied subtitle offset: ${offsetMs}ms")
    }

    fun audioCandidates(): List<TrackLanguages.CandidateTrack> {
        return audioTracks.map { TrackLanguages.CandidateTrack(it.id, it.language, it.name) }
    }

    /**
     * Turns each external file with a non-empty URL into a side-loaded subtitle configuration. The
     * MIME type comes from the file name's extension, case-insensitive, with SubRip for anything
     * unrecognised. The label is the language, or the file name when the language is empty. Each
     * configuration is flagged default, and a file whose build throws is logged and skipped
     * without affecting the others.
     */
    fun buildSubtitleConfigs(): List<MediaItem.SubtitleConfiguration> {
        if (externalSubtitleFiles.isEmpty()) {
            return emptyList()
        }
        val configs = ArrayList<MediaItem.SubtitleConfiguration>()
        for (file in externalSubtitleFiles) {
            var configuration: MediaItem.SubtitleConfiguration? = null
            if (file.url.isNotEmpty()) {
                try {
                    val mimeType = when {
                        file.fileName.endsWith(".srt", true) -> "application/x-subrip"
                        file.fileName.endsWith(".vtt", true) -> "text/vtt"
                        file.fileName.endsWith(".ass", true) || file.fileName.endsWith(".ssa", true) -> "text/x-ssa"
                        file.fileName.endsWith(".ttml", true) -> "application/ttml+xml"
                        else -> "application/x-subrip"
                    }
                    val builder = MediaItem.SubtitleConfiguration.Builder(Uri.parse(file.url))
                        .setMimeType(mimeType)
                        .setLanguage(file.language)
                    val label = file.language.ifEmpty { file.fileName }
                    configuration = builder.setLabel(label)
                        .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                        .build()
                } catch (e: Exception) {
                    AppLog.e(e, "ExoPlayerPlaybackFragment: Error building subtitle config for " + file.language)
                }
            }
            if (configuration != null) {
                configs.add(configuration)
            }
        }
        return configs
    }

    /**
     * Returns null for a stale epoch or a missing player. Otherwise it feeds the tracker the
     * current position for the active seek id and resolves a snapshot. The last argument says
     * whether the player position counts as live: playback has started, the connection holds, and
     * the state is ready or buffering, or ended when includeEnded is set. Every caller here passes
     * false.
     */
    fun getPlaybackPosition(includeEnded: Boolean): SeekTracker.PlaybackSnapshot? {
        val epoch = playbackSession.epoch
        if (!PlaybackSessionGuard.isCurrentEpoch(epoch)) {
            return null
        }
        val currentPlayer = player ?: return null
        positionTracker.onPlaybackProgress(playerGeneration, positionTracker.seekId, currentPlayer.currentPosition)
        val state = currentPlayer.playbackState
        return positionTracker.resolveSnapshot(
            playerGeneration,
            currentPlayer.currentPosition,
            currentPlayer.duration,
            playbackStarted && !connectionDropped &&
                    (state == Player.STATE_READY || state == Player.STATE_BUFFERING ||
                            includeEnded && state == Player.STATE_ENDED)
        )
    }

    /** Marks the episode as watched once 90% of it has been played. */
    fun trackWatched(positionMs: Long, durationMs: Long) {
        // Runs to a result once per fragment, because watchedTracked is set on every decision and
        // never cleared here. Only items with both a series id and an episode id take part. A
        // non-empty category for which CategoryFilter.isExcludedCategory returns false ends
        // tracking for the rest of the session.
        if (watchedTracked) return
        val series = seriesId
        val episode = episodeId
        if (series != null && episode != null) {
            val category = categoryName
            if (category != null && category.isNotEmpty()) {
                if (!WatchedEpisodesManager.CategoryFilter.isExcludedCategory(category)) {
                    AppLog.d("ExoPlayerPlaybackFragment: Skipping watched tracking for category: $category")
                    watchedTracked = true
                    return
                }
            }
            val percent = positionMs.toFloat() / durationMs * 100
            // The 90% test uses integer arithmetic on the clamped position, so a 2400000 ms
            // episode is marked at 2160000 ms. percent is used only in the log line.
            if (durationMs > 0L && positionMs.coerceIn(0L, durationMs) * 100 >= 90 * durationMs) {
                watchedTracked = true
                watchedTracker?.markEpisodeWatched(
                    series,
                    seriesName ?: "",
                    seasonId ?: "",
                    seasonNumber,
                    episode,
                    episodeNumber,
                    episodeName ?: streamTitle ?: "",
                    true,
                    category ?: ""
                )
                AppLog.d(
                    "ExoPlayerPlaybackFragment: Auto-marked episode as watched at " + percent.toInt() +
                            "% - " + episodeName + " (category: " + category + ")"
                )
                // When the season's episode ids and a non-blank season id are known, the season's
                // watched set is passed to healSeason with the current ids. The remaining
                // arguments are fixed values.
                val season = seasonId
                if (seasonEpisodeIds.isNotEmpty() && season != null && !season.isBlank()) {
                    val watchedIds = watchedTracker?.let { tracker ->
                        tracker.getWatchedEpisodeIds(series, season)
                    } ?: emptySet()
                    watchedTracker?.let { tracker ->
                        val trackingAllowed = if (category != null && category.isNotEmpty()) {
                            WatchedEpisodesManager.CategoryFilter.isExcludedCategory(category)
                        } else {
                            true
                        }
                        WatchedEpisodesManager.healSeason(
                            tracker, series, season, seasonEpisodeIds, trackingAllowed, null, watchedIds,
                            null, false, "playback", true, 16
                        )
                    }
                }
            }
        }
    }
}
