/*
 * Hosts full-screen playback by placing an ExoPlayer or LibVLC fragment, chosen by the
 * "playback_engine" preference, into one container and giving it the stream, subtitle and series
 * arguments taken from the launching intent. The companion builders and PlaybackIntents pack a
 * season's episodes into parallel lists. onCreate unpacks those lists, and the PlaybackCallback
 * methods move an episode index over them for next, previous and auto-play. Moving to another
 * episode fetches file options and then a playback link on IO threads, checks the session epoch
 * after each wait, and replaces the fragment. Key presses and focus loss go to whichever engine
 * fragment is in the container, and the episode index and fetched file ids are kept through
 * recreation in the saved state.
 */
package com.elrenix.tvplayer.ui.playback

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import auth.handleLoginRedirectIfNeeded
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.ShowBoxApplication
import com.elrenix.tvplayer.data.models.PlaybackResult
import com.elrenix.tvplayer.data.models.SubtitleFile
import com.elrenix.tvplayer.data.models.VodFileOption
import app.playback2.OperationResult
import app.playback2.PlaybackSessionGuard
import app.playback2.SessionStore
import app.playback2.SettingsPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.AppLog
import app.playback.EpisodeInfo
import app.playback.ExoPlayerPlaybackFragment
import app.playback.LibVlcPlaybackFragment
import app.playback.PlaybackCallback
import app.vod.VodRepository

/**
 * Activity for full-screen playback.
 * Uses VLC or ExoPlayer engine based on user preference.
 */
class PlaybackActivity : FragmentActivity(), PlaybackCallback {

    /**
     * Keys shared by the intent builders, onCreate and onSaveInstanceState.
     * EXTRA_CURRENT_EPISODE_INDEX and EXTRA_EPISODE_FILE_IDS are also reused as keys in the
     * saved-state bundle.
     */
    companion object {
        // Intent extras for series continuous playback
        const val EXTRA_EPISODE_FILE_IDS = "extra_episode_file_ids"
        /**
         * Together with EXTRA_EPISODE_FILE_IDS, these four keys carry parallel lists. Entry i of
         * each list describes the same episode, because createSeriesIntent maps every list from
         * one episodes list.
         */
        const val EXTRA_EPISODE_IDS = "extra_episode_ids" // Episode IDs for getting options
        const val EXTRA_SEASON_IDS = "extra_season_ids" // Season IDs for getting options
        const val EXTRA_EPISODE_TITLES = "extra_episode_titles" // Episode titles for display
        const val EXTRA_EPISODE_SERIES_NUMBERS = "extra_episode_series_numbers" // Series numbers for each episode
        const val EXTRA_CURRENT_EPISODE_INDEX = "extra_current_episode_index"
        /**
         * When another episode is loaded, this id is the first argument to getVodFileOptions,
         * ahead of that episode's season and episode ids.
         */
        const val EXTRA_MOVIE_ID = "extra_movie_id"
        const val EXTRA_AUTO_PLAY_ENABLED = "extra_auto_play_enabled"
        /**
         * createSeriesIntent always sets this to true. createIntent defaults it to false.
         */
        const val EXTRA_SHOW_CONTROLS_ON_START = "extra_show_controls_on_start"
        const val EXTRA_SERIES_ID = "extra_series_id"
        const val EXTRA_SERIES_NAME = "extra_series_name"
        const val EXTRA_SEASON_NUMBER = "extra_season_number"
        const val EXTRA_SUBTITLE_FILES = "extra_subtitle_files"
        /**
         * This value is passed through to the fragment as "category_name" in both the series and
         * the plain argument sets.
         */
        const val EXTRA_CATEGORY_NAME = "extra_category_name"
        /**
         * Only the non-series fragment arguments include this as "vod_id". createSeriesIntent
         * never writes it.
         */
        const val EXTRA_VOD_ID = "extra_vod_id"

        // The builders under the names the detail, my-lists and karaoke screens call them.

        /** A film: same extras as PlaybackIntents.createIntent. */
        fun createMovieIntent(
            context: Context,
            streamUrl: String,
            streamTitle: String,
            showControlsOnStart: Boolean,
            subtitleFiles: List<SubtitleFile>,
            categoryName: String,
            vodId: String,
        ): Intent = PlaybackIntents.createIntent(
            context, streamUrl, streamTitle, showControlsOnStart, subtitleFiles, categoryName, vodId,
        )

        /** A film with its external subtitle files; the header title is the category. */
        fun createIntentWithExtraSubtitles(
            context: Context,
            streamUrl: String,
            title: String,
            isMovie: Boolean,
            externalSubtitles: List<SubtitleFile>,
            headerTitle: String,
            vodItemId: String,
        ): Intent = PlaybackIntents.createIntent(
            context, streamUrl, title, isMovie, externalSubtitles, headerTitle, vodItemId,
        )

        /** An episode of a series, with the season's episode list for next/previous and auto-play. */
        @Suppress("LongParameterList")
        fun createEpisodeIntent(
            context: Context,
            streamUrl: String,
            title: String,
            episodes: List<EpisodeInfo>,
            currentEpisodeIndex: Int,
            movieId: String,
            autoPlayEnabled: Boolean,
            seriesId: String,
            seriesName: String,
            seasonNumber: Int,
            subtitleFiles: List<SubtitleFile>,
            categoryName: String,
        ): Intent = PlaybackIntents.createSeriesIntent(
            context, streamUrl, title, ArrayList(episodes), currentEpisodeIndex, movieId, autoPlayEnabled,
            seriesId, seriesName, seasonNumber, subtitleFiles, categoryName,
        )

        /**
         * A plain stream with default extras. A karaoke song is played under the "Music Videos"
         * category, which the positions store leaves out of resume and progress tracking.
         */
        fun createIntentWithDefaults(
            context: Context,
            streamUrl: String,
            streamTitle: String,
            isKaraoke: Boolean = false,
        ): Intent = PlaybackIntents.createIntent(
            context, streamUrl, streamTitle, categoryName = if (isKaraoke) "Music Videos" else "",
        )
    }

    /**
     * Assigned in onCreate after the login-redirect check. loadEpisodePlayback reads it again, so
     * the engine is re-chosen from the current preference for every episode change.
     */
    private lateinit var settingsPrefs: SettingsPreferences

    // Per-play binding (see PlaybackSessionGuard). In-flight loads from a stale epoch close the activity.
    private lateinit var playbackSession: PlaybackSessionGuard.Session

    // Auto-play state
    private var episodeFileIds: List<String> = emptyList()
    /**
     * A non-empty list is one of the three conditions, along with seriesId and a non-negative
     * index, that select the series fragment arguments and let canExit return true.
     */
    private var episodeIds: List<Int> = emptyList() // Episode IDs for getting options dynamically
    /**
     * createPlaybackFragment reads one entry as "season_id". It also checks whether all entries
     * are equal before it passes the season's episode ids.
     */
    private var seasonIds: List<Int> = emptyList() // Season IDs for each episode
    private var episodeTitles: List<String> = emptyList() // Episode titles for display
    /**
     * These stay strings here. They are parsed with toIntOrNull for "episode_number", and passed
     * raw as the series number when a playback link is fetched.
     */
    private var episodeSeriesNumbers: List<String> = emptyList() // Series numbers for each episode
    /**
     * -1 means no episode list. With -1, hasNext, hasPrevious and canExit all return false.
     */
    private var currentEpisodeIndex: Int = -1
    /**
     * Stays empty for plain playback, because only createSeriesIntent writes EXTRA_MOVIE_ID.
     */
    private var movieId: String = ""
    private var autoPlayEnabled: Boolean = false
    private var seriesId: String = ""
    private var seriesName: String = ""
    private var seasonNumber: Int = 0
    /**
     * Read from the intent and placed into the fragment arguments for both series and plain
     * playback.
     */
    private var categoryName: String = ""
    /**
     * Used only in the non-series branch of createPlaybackFragment.
     */
    private var vodId: String = ""
    /**
     * Set at the start of loadEpisodePlayback and cleared when a load finishes or fails. While it
     * is set, playNext and playPrevious return before they change currentEpisodeIndex, so a second
     * key press cannot skip an episode.
     */
    private var isLoading = false // Prevent multiple simultaneous loads

    /**
     * Reads every extra, restores the episode position after recreation, drops out if there is no
     * stream, and on first creation only adds the engine fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken before the redirect check, so the lateinit session is assigned on every path out
        // of onCreate. Its epoch is what each later episode load compares against.
        playbackSession = PlaybackSessionGuard.getSession(this)
        // When this returns true, onCreate stops here without a layout or a fragment.
        if (handleLoginRedirectIfNeeded()) return
        AppLog.playback("PlaybackActivity: onCreate")

        // R.id.playback_fragment_container in this layout is the single slot that every fragment
        // lookup and replace in this class uses.
        setContentView(R.layout.activity_playback)

        // Initialize settings
        settingsPrefs = SettingsPreferences(this)

        // Get stream URL from intent (required), title is optional (defaults to "Live TV")
        val streamUrl = intent.getStringExtra("stream_url")
        // Plain string keys, rather than companion constants, must match the ones written by
        // createIntent and createSeriesIntent.
        val streamTitle = intent.getStringExtra("stream_title") ?: "Live TV"

        // Get episode list for auto-play
        episodeFileIds = intent.getStringArrayListExtra(EXTRA_EPISODE_FILE_IDS) ?: emptyList()
        // A missing extra gives an empty list, which keeps the activity out of series mode.
        episodeIds = intent.getIntegerArrayListExtra(EXTRA_EPISODE_IDS) ?: emptyList()
        seasonIds = intent.getIntegerArrayListExtra(EXTRA_SEASON_IDS) ?: emptyList()
        episodeTitles = intent.getStringArrayListExtra(EXTRA_EPISODE_TITLES) ?: emptyList()
        episodeSeriesNumbers = intent.getStringArrayListExtra(EXTRA_EPISODE_SERIES_NUMBERS) ?: emptyList()
        // Without the extra the index is -1, so the episode navigation methods report nothing to
        // move to.
        currentEpisodeIndex = intent.getIntExtra(EXTRA_CURRENT_EPISODE_INDEX, -1)
        movieId = intent.getStringExtra(EXTRA_MOVIE_ID) ?: ""
        autoPlayEnabled = intent.getBooleanExtra(EXTRA_AUTO_PLAY_ENABLED, false)
        seriesId = intent.getStringExtra(EXTRA_SERIES_ID) ?: ""
        seriesName = intent.getStringExtra(EXTRA_SERIES_NAME) ?: ""
        // Defaults to 0 and is forwarded unchanged as "season_number".
        seasonNumber = intent.getIntExtra(EXTRA_SEASON_NUMBER, 0)
        categoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME) ?: ""
        vodId = intent.getStringExtra(EXTRA_VOD_ID) ?: ""
        // After recreation, the episode position and fetched file ids come from the saved state.
        if (savedInstanceState != null) {
            // The saved value wins over the intent, because the intent still holds the starting
            // index. For example, a start at index 2 followed by two playNext calls saves 4, and
            // recreation restores 4 rather than 2.
            currentEpisodeIndex = savedInstanceState.getInt(EXTRA_CURRENT_EPISODE_INDEX, currentEpisodeIndex)
            // loadEpisodePlayback writes fetched ids into this list, so the intent's original list
            // would lose them.
            episodeFileIds = savedInstanceState.getStringArrayList(EXTRA_EPISODE_FILE_IDS) ?: episodeFileIds
        }

        // Both null and "" end the activity before any fragment is created.
        if (streamUrl.isNullOrEmpty()) {
            AppLog.e("PlaybackActivity: No stream URL provided")
            finish()
            return
        }

        // Read only here; loadEpisodePlayback always passes true for the new episode.
        val showControlsOnStart = intent.getBooleanExtra(EXTRA_SHOW_CONTROLS_ON_START, false)
        // The unchecked cast gives null when the extra is missing or is another type, and the
        // Elvis operator then falls back to an empty list.
        @Suppress("UNCHECKED_CAST")
        val subtitleFiles = intent.getSerializableExtra(EXTRA_SUBTITLE_FILES) as? ArrayList<SubtitleFile>
            ?: arrayListOf()
        AppLog.playback("PlaybackActivity: Starting playback for - $streamTitle")
        AppLog.playback("PlaybackActivity: Stream URL - $streamUrl")
        AppLog.playback("PlaybackActivity: Episode list size=${episodeFileIds.size}, currentIndex=$currentEpisodeIndex, autoPlay=$autoPlayEnabled")
        AppLog.playback("PlaybackActivity: showControlsOnStart=$showControlsOnStart, subtitleFiles=${subtitleFiles.size}")

        // Only create the fragment on first creation, not on configuration change
        if (savedInstanceState == null) {
            // Select fragment based on user preference: VLC or ExoPlayer
            val engine = settingsPrefs.prefs.getString("playback_engine", "exoplayer") ?: "exoplayer"
            // Any stored value other than exactly "exoplayer" selects LibVLC.
            val useExoPlayer = engine == "exoplayer"
            AppLog.playback("PlaybackActivity: Using ${if (useExoPlayer) "ExoPlayer" else "VLC"} engine")
            // The series fields have already been set above, so this call can take the series
            // branch.
            val fragment = createPlaybackFragment(
                useExoPlayer = useExoPlayer,
                streamUrl = streamUrl,
                streamTitle = streamTitle,
                showControlsOnStart = showControlsOnStart,
                subtitleFiles = subtitleFiles,
            )
            // On recreation the FragmentManager restores the earlier fragment on its own. Guarding
            // this with savedInstanceState == null keeps a second fragment from replacing it.
            supportFragmentManager.beginTransaction()
                .replace(R.id.playback_fragment_container, fragment)
                .commit()
        }
    }

    /**
     * Clears pending key work when the window loses focus. Regaining focus does nothing here.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) {
            // Window lost focus — stop pending key processing in the fragment
            val fragment = supportFragmentManager.findFragmentById(R.id.playback_fragment_container)
            // The ExoPlayer fragment is reset through its fields directly, while LibVLC handles it
            // in onLeavePlayback. Any other fragment, or none, is left alone.
            when (fragment) {
                is ExoPlayerPlaybackFragment -> {
                    // Remove pending long-press callbacks and reset key state
                    fragment.mainHandler.removeCallbacks(fragment.longPressRunnable)
                    // Both flags are cleared so the next key press starts without a half-finished
                    // long-press.
                    fragment.longPressPending = false
                    fragment.longPressHandled = false
                    // Cancel the auto-hide controls timer
                    fragment.seekBar?.removeCallbacks(fragment.autoHideControlsRunnable)
                }
                is LibVlcPlaybackFragment -> {
                    // LibVLC does its own clean-up for leaving the screen.
                    fragment.onLeavePlayback()
                }
            }
        }
    }

    /**
     * Example: ACTION_UP of DPAD_LEFT skips the fragment and goes straight to super, while
     * ACTION_UP of ENTER is offered to the fragment.
     */
    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Forward every ACTION_DOWN, and ACTION_UP only for ENTER/DPAD_CENTER.
        val isEnterKey = event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                         event.keyCode == KeyEvent.KEYCODE_ENTER
        if (event.action == KeyEvent.ACTION_DOWN ||
            (event.action == KeyEvent.ACTION_UP && isEnterKey)) {
            // Forward D-pad/media keys to the active fragment
            val fragment = supportFragmentManager.findFragmentById(R.id.playback_fragment_container)
            // If the container holds neither engine fragment, the event goes to super at once.
            val handled = when (fragment) {
                is LibVlcPlaybackFragment -> fragment.onKey(event)
                is ExoPlayerPlaybackFragment -> fragment.handleKeyEvent(event)
                else -> return super.dispatchKeyEvent(event)
            }
            // If the fragment returns false, the event falls through to the normal activity
            // dispatch below.
            if (handled) return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Create the appropriate playback fragment based on engine setting.
     */
    private fun createPlaybackFragment(
        useExoPlayer: Boolean,
        streamUrl: String,
        streamTitle: String,
        showControlsOnStart: Boolean,
        subtitleFiles: List<SubtitleFile>,
    ): androidx.fragment.app.Fragment {
        // Check if we have series data
        if (seriesId.isNotEmpty() && currentEpisodeIndex >= 0 && episodeIds.isNotEmpty()) {
            // Each per-episode value falls back when the index is past its list. For example,
            // seasonIds [11, 11, 12] at index 2 gives "12", and at index 5 gives "".
            val seasonId =
                if (seasonIds.isNotEmpty() && currentEpisodeIndex < seasonIds.size) {
                    seasonIds[currentEpisodeIndex].toString()
                } else {
                    ""
                }
            // The index is already known to be non-negative from the outer condition. Only the
            // upper bound is checked here.
            val episodeId =
                if (episodeIds.isNotEmpty() && currentEpisodeIndex < episodeIds.size) {
                    episodeIds[currentEpisodeIndex].toString()
                } else {
                    ""
                }
            // "05" parses to 5. A value such as "E5" fails toIntOrNull and becomes 0.
            val episodeNumber =
                if (episodeSeriesNumbers.isNotEmpty() && currentEpisodeIndex < episodeSeriesNumbers.size) {
                    episodeSeriesNumbers[currentEpisodeIndex].toIntOrNull() ?: 0
                } else {
                    0
                }

            // Get all episode IDs for this season
            val seasonEpisodeIds =
                if (seasonIds.size == episodeIds.size && seasonIds.toSet().size == 1) {
                    // All episodes are from the same season
                    episodeIds.map { it.toString() }
                } else {
                    // Multiple seasons or mixed - can't determine season episodes reliably
                    emptyList()
                }

            // The season's episode ids are filled only when every episode shares one season. For
            // example, seasonIds [7, 7, 7] with episodeIds [101, 102, 103] gives ["101", "102",
            // "103"], while [7, 7, 8] gives an empty list. Both engines get identical bundles, so
            // a key renamed here must be renamed in both fragments.
            return if (useExoPlayer) {
                ExoPlayerPlaybackFragment().apply {
                    arguments =
                        Bundle().apply {
                            putString("stream_url", streamUrl)
                            putString("stream_title", streamTitle)
                            putBoolean("show_controls_on_start", showControlsOnStart)
                            // Copied into an ArrayList so the value can be stored as a
                            // Serializable.
                            putSerializable("subtitle_files", ArrayList(subtitleFiles))
                            putString("series_id", this@PlaybackActivity.seriesId)
                            putString("series_name", this@PlaybackActivity.seriesName)
                            putString("season_id", seasonId)
                            putInt("season_number", this@PlaybackActivity.seasonNumber)
                            // Copied into an ArrayList because putStringArrayList needs one.
                            putStringArrayList("season_episode_ids", ArrayList(seasonEpisodeIds))
                            putString("episode_id", episodeId)
                            putInt("episode_number", episodeNumber)
                            // The episode name is the same title that is shown as the stream
                            // title.
                            putString("episode_name", streamTitle)
                            putString("category_name", this@PlaybackActivity.categoryName)
                        }
                }
            } else {
                LibVlcPlaybackFragment().apply {
                    arguments =
                        Bundle().apply {
                            putString("stream_url", streamUrl)
                            putString("stream_title", streamTitle)
                            putBoolean("show_controls_on_start", showControlsOnStart)
                            putSerializable("subtitle_files", ArrayList(subtitleFiles))
                            putString("series_id", this@PlaybackActivity.seriesId)
                            putString("series_name", this@PlaybackActivity.seriesName)
                            putString("season_id", seasonId)
                            putInt("season_number", this@PlaybackActivity.seasonNumber)
                            putStringArrayList("season_episode_ids", ArrayList(seasonEpisodeIds))
                            putString("episode_id", episodeId)
                            putInt("episode_number", episodeNumber)
                            putString("episode_name", streamTitle)
                            putString("category_name", this@PlaybackActivity.categoryName)
                        }
                }
            }
        } else {
            // Regular playback without series data
            return if (useExoPlayer) {
                // Plain playback sends "vod_id" instead of any series, season or episode keys.
                ExoPlayerPlaybackFragment().apply {
                    arguments =
                        Bundle().apply {
                            putString("stream_url", streamUrl)
                            putString("stream_title", streamTitle)
                            putBoolean("show_controls_on_start", showControlsOnStart)
                            putSerializable("subtitle_files", ArrayList(subtitleFiles))
                            putString("category_name", this@PlaybackActivity.categoryName)
                            putString("vod_id", this@PlaybackActivity.vodId)
                        }
                }
            } else {
                LibVlcPlaybackFragment().apply {
                    arguments =
                        Bundle().apply {
                            putString("stream_url", streamUrl)
                            putString("stream_title", streamTitle)
                            putBoolean("show_controls_on_start", showControlsOnStart)
                            putSerializable("subtitle_files", ArrayList(subtitleFiles))
                            putString("category_name", this@PlaybackActivity.categoryName)
                            putString("vod_id", this@PlaybackActivity.vodId)
                        }
                }
            }
        }
    }

    // PlaybackCallback implementation
    override fun hasNext(): Boolean {
        // Measured against episodeFileIds only. For a list of 5, index 3 gives true because 3 < 4,
        // and index 4 gives false.
        return currentEpisodeIndex >= 0 && currentEpisodeIndex < episodeFileIds.size - 1
    }

    override fun hasPrevious(): Boolean {
        // Index 0 and the no-list value -1 both give false.
        return currentEpisodeIndex > 0
    }

    /**
     * With no next episode this ends the activity, so auto-play at the last episode closes
     * playback.
     */
    override fun playNext() {
        if (isLoading) return

        val nextEpisode =
            if (hasNext()) {
                val nextIndex = currentEpisodeIndex + 1
                // All five lists are read at nextIndex, but hasNext checked only episodeFileIds.
                // The lists therefore must stay the same length, as createSeriesIntent makes them.
                EpisodeInfo(
                    episodeFileIds[nextIndex],
                    episodeTitles[nextIndex],
                    episodeIds[nextIndex],
                    seasonIds[nextIndex],
                    episodeSeriesNumbers[nextIndex],
                )
            } else {
                null
            }

        if (nextEpisode != null) {
            AppLog.playback("PlaybackActivity: Loading next episode: ${nextEpisode.title}")
            // The index moves before the load because loadEpisodePlayback stores the fetched file
            // id at currentEpisodeIndex, and createPlaybackFragment reads the series values there.
            currentEpisodeIndex++
            loadEpisodePlayback(nextEpisode)
        } else {
            AppLog.playback("PlaybackActivity: No next episode available")
            // Unlike playPrevious, having nothing next closes the activity.
            finish()
        }
    }

    /**
     * Mirrors playNext but moves back one entry.
     */
    override fun playPrevious() {
        if (isLoading) return

        val prevEpisode =
            if (hasPrevious()) {
                val prevIndex = currentEpisodeIndex - 1
                EpisodeInfo(
                    episodeFileIds[prevIndex],
                    episodeTitles[prevIndex],
                    episodeIds[prevIndex],
                    seasonIds[prevIndex],
                    episodeSeriesNumbers[prevIndex],
                )
            } else {
                null
            }

        if (prevEpisode != null) {
            AppLog.playback("PlaybackActivity: Loading previous episode: ${prevEpisode.title}")
            // Decremented before loading for the same reason as in playNext.
            currentEpisodeIndex--
            loadEpisodePlayback(prevEpisode)
        } else {
            // At the first episode the current playback keeps going.
            AppLog.playback("PlaybackActivity: No previous episode available")
        }
    }

    /**
     * Called by the fragment when playback ends. It simply finishes the activity.
     */
    override fun finishPlayback() {
        AppLog.playback("PlaybackActivity: Playback ended, finishing activity")
        finish()
    }

    /**
     * The fragment asks this, and the answer comes straight from the intent flag.
     */
    override fun isAutoPlayEnabled(): Boolean {
        return autoPlayEnabled
    }

    /**
     * Uses the same test as the series branch of createPlaybackFragment.
     */
    override fun canExit(): Boolean {
        // Allow immediate exit only when playing series.
        return seriesId.isNotEmpty() && currentEpisodeIndex >= 0 && episodeIds.isNotEmpty()
    }

    /**
     * Pairs with the restore in onCreate. Only the index and the file ids are saved, because the
     * other lists never change after onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_CURRENT_EPISODE_INDEX, currentEpisodeIndex)
        outState.putStringArrayList(EXTRA_EPISODE_FILE_IDS, ArrayList(episodeFileIds))
    }

    /**
     * Runs each time the activity leaves the foreground, not only when it finishes.
     */
    override fun onStop() {
        super.onStop()
        // Flush pending user data while the sync manager is online.
        val app = application as? com.elrenix.tvplayer.ShowBoxApplication ?: return
        val mgr = app.userDataSyncManager
        // When offline, or when no manager exists, the pending data is left in place.
        if (mgr != null && mgr.isOnline.value) {
            mgr.flush()
        }
    }

    /**
     * Fetch file options and playback URL for an episode dynamically.
     */
    private fun loadEpisodePlayback(episode: EpisodeInfo) {
        // A stale session finishes the activity before any network work starts.
        if (!PlaybackSessionGuard.isCurrentEpoch(playbackSession.epoch)) { finish(); return }
        // Second guard for callers that reach here without passing through playNext or
        // playPrevious.
        if (isLoading) return
        isLoading = true

        // A fresh store and repository are built for each episode load.
        val sessionStore = SessionStore(this)
        val vodRepository = VodRepository(sessionStore)

        // Runs on the main thread. Only the two repository calls move to IO.
        lifecycleScope.launch {
            try {
                AppLog.playback("PlaybackActivity: Getting file options for episode - movieId=$movieId, seasonId=${episode.seasonId}, episodeId=${episode.episodeId}")
                // The result is awaited here, back on the main thread.
                val fileOptionsResult = withContext(Dispatchers.IO) {
                    vodRepository.getVodFileOptions(movieId, episode.seasonId, episode.episodeId)
                }
                // Another play may have started during the wait. A stale epoch finishes the
                // activity and leaves isLoading as it is.
                if (!PlaybackSessionGuard.isCurrentEpoch(playbackSession.epoch)) { finish(); return@launch }

                if (fileOptionsResult is OperationResult.Success) {
                    // A Success result's data is treated as the list of file options.
                    @Suppress("UNCHECKED_CAST")
                    val options = fileOptionsResult.data as List<VodFileOption>
                    // With no options there is nothing to play, so the activity closes.
                    if (options.isEmpty()) {
                        AppLog.e("PlaybackActivity: No file options for episode")
                        isLoading = false
                        finish()
                        return@launch
                    }

                    // Use the first option
                    val option = options.first()
                    // Only the first option is used, whatever the others contain.
                    AppLog.playback("PlaybackActivity: Got file ID=${option.id} for episode, getting playback link")

                    val playbackResult = withContext(Dispatchers.IO) {
                        // The episode's series number string is passed along with the chosen file
                        // id.
                        vodRepository.getVodPlaybackLinkWithSubtitles(option.id, episode.seriesNumber)
                    }
                    // The epoch is checked again after the second wait, before any state changes.
                    if (!PlaybackSessionGuard.isCurrentEpoch(playbackSession.epoch)) { finish(); return@launch }
                    if (playbackResult is OperationResult.Success) {
                        // A Success result's data is treated as a PlaybackResult that holds the
                        // URL and the subtitles.
                        val playbackData = playbackResult.data as PlaybackResult
                        val url = playbackData.playbackUrl
                        val subtitles = playbackData.subtitleFiles
                        AppLog.playback("PlaybackActivity: Got episode URL, replacing fragment")
                        // Logged under a fixed tag with the subtitle count and languages for this
                        // load path.
                        Log.w(
                            "ShowBoxSubtitles",
                            "episode_subs_attached path=loadEpisodePlayback count=${subtitles.size}" +
                                " langs=${subtitles.joinToString(",") { it.language }}",
                        )

                        // Store the fetched file id for the current episode
                        val updatedFileIds = episodeFileIds.toMutableList()
                        // The index was already moved by playNext or playPrevious. For example,
                        // index 3 in a list of 5 has entry 3 replaced with option.id, which
                        // onSaveInstanceState then keeps.
                        if (currentEpisodeIndex >= 0 && currentEpisodeIndex < updatedFileIds.size) {
                            updatedFileIds[currentEpisodeIndex] = option.id
                        }
                        episodeFileIds = updatedFileIds

                        // Re-create fragment with correct engine based on settings
                        val engine = settingsPrefs.prefs.getString("playback_engine", "exoplayer") ?: "exoplayer"
                        // The engine is chosen again here, so a changed preference takes effect on
                        // the next episode.
                        val useExoPlayer = engine == "exoplayer"
                        // The new fragment gets the fetched URL and subtitles. The replace below
                        // uses commitAllowingStateLoss because the coroutine can resume after the
                        // state has been saved, where a plain commit would throw.
                        val newFragment = createPlaybackFragment(
                            useExoPlayer = useExoPlayer,
                            streamUrl = url,
                            streamTitle = episode.title,
                            showControlsOnStart = true, // Show controls for the new episode
                            subtitleFiles = subtitles,
                        )

                        // Replace fragment without adding to backstack
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.playback_fragment_container, newFragment)
                            .commitAllowingStateLoss()

                        // Cleared only after the replace has been submitted, so a key press in
                        // between cannot start a second load.
                        isLoading = false
                    } else if (playbackResult is OperationResult.Failure) {
                        // A failed link fetch ends playback rather than keeping the old episode.
                        AppLog.e(
                            playbackResult.exception,
                            "PlaybackActivity: Failed to get playback URL",
                        )
                        isLoading = false
                        finish()
                    }
                } else if (fileOptionsResult is OperationResult.Failure) {
                    // A failed file-option fetch ends playback in the same way.
                    AppLog.e(
                        fileOptionsResult.exception,
                        "PlaybackActivity: Failed to get file options for episode",
                    )
                    isLoading = false
                    finish()
                }
            } catch (e: Exception) {
                // Any exception thrown in the block ends up here, clears the flag and closes the
                // activity.
                AppLog.e(
                    e,
                    "PlaybackActivity: Error loading episode",
                )
                isLoading = false
                finish()
            }
        }
    }

    /**
     * These builders write the same extra keys that onCreate reads, so the two sides must change
     * together.
     */
    object PlaybackIntents {
        /**
         * Create an intent for simple (non-auto-play) scenarios.
         * @param streamUrl URL to play
         * @param streamTitle Title to display
         * @param showControlsOnStart When true, show player controls immediately on playback start
         * @param subtitleFiles Optional external subtitle files to load
         * @param categoryName Category name
         * @param vodId VOD, Series, or Channel ID
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            streamUrl: String,
            streamTitle: String,
            showControlsOnStart: Boolean = false,
            subtitleFiles: List<SubtitleFile> = emptyList(),
            categoryName: String = "",
            vodId: String = "",
        ): Intent =
            Intent(context, PlaybackActivity::class.java).apply {
                // The literal keys "stream_url" and "stream_title" match the ones onCreate reads.
                putExtra("stream_url", streamUrl)
                putExtra("stream_title", streamTitle)
                putExtra(EXTRA_SHOW_CONTROLS_ON_START, showControlsOnStart)
                // Stored as a serializable ArrayList, which onCreate casts back to
                // ArrayList<SubtitleFile>.
                putExtra(EXTRA_SUBTITLE_FILES, ArrayList(subtitleFiles))
                // An empty category is the default for callers that don't pass one.
                putExtra(EXTRA_CATEGORY_NAME, categoryName)
                putExtra(EXTRA_VOD_ID, vodId)
            }

        /**
         * Create an intent for series playback with auto-play support.
         * @param streamUrl Initial episode stream URL
         * @param title Initial episode title
         * @param episodes List of all episodes (with fileId, title, episodeId, seasonId, seriesNumber)
         * @param currentEpisodeIndex Index of current episode
         * @param movieId Movie/series ID
         * @param autoPlayEnabled Whether to auto-play next episode
         * @param seriesId Series ID
         * @param seriesName Series title
         * @param seasonNumber Season number
         */
        @Suppress("LongParameterList")
        @JvmStatic
        fun createSeriesIntent(
            context: Context,
            streamUrl: String,
            title: String,
            episodes: ArrayList<EpisodeInfo>,
            currentEpisodeIndex: Int,
            movieId: String,
            autoPlayEnabled: Boolean,
            seriesId: String = "",
            seriesName: String = "",
            seasonNumber: Int = 0,
            subtitleFiles: List<SubtitleFile> = emptyList(),
            categoryName: String = "",
        ): Intent =
            Intent(context, PlaybackActivity::class.java).apply {
                // The title here is the starting episode's display title, read back as the stream
                // title.
                putExtra("stream_url", streamUrl)
                putExtra("stream_title", title)
                // Pack series metadata into separate arrays for intent
                putStringArrayListExtra(
                    EXTRA_EPISODE_FILE_IDS,
                    ArrayList(episodes.map { it.fileId }),
                )
                // Every list is mapped from the same episodes list in the same order, which keeps
                // index i aligned across all five arrays.
                putIntegerArrayListExtra(
                    EXTRA_EPISODE_IDS,
                    ArrayList(episodes.map { it.episodeId }),
                )
                putIntegerArrayListExtra(
                    EXTRA_SEASON_IDS,
                    ArrayList(episodes.map { it.seasonId }),
                )
                putStringArrayListExtra(
                    EXTRA_EPISODE_TITLES,
                    ArrayList(episodes.map { it.title }),
                )
                putStringArrayListExtra(
                    EXTRA_EPISODE_SERIES_NUMBERS,
                    ArrayList(episodes.map { it.seriesNumber }),
                )
                // The index refers to a position in the lists above, and onCreate checks it
                // against them.
                putExtra(EXTRA_CURRENT_EPISODE_INDEX, currentEpisodeIndex)
                putExtra(EXTRA_MOVIE_ID, movieId)
                putExtra(EXTRA_AUTO_PLAY_ENABLED, autoPlayEnabled)
                putExtra(EXTRA_SHOW_CONTROLS_ON_START, true) // Always show controls when navigating series episodes
                putExtra(EXTRA_SERIES_ID, seriesId)
                putExtra(EXTRA_SERIES_NAME, seriesName)
                // Forwarded as "season_number", separately from the per-episode season ids.
                putExtra(EXTRA_SEASON_NUMBER, seasonNumber)
                // Applies only to the first episode. Later episodes use the subtitles returned
                // with their playback link.
                putExtra(EXTRA_SUBTITLE_FILES, ArrayList(subtitleFiles))
                putExtra(EXTRA_CATEGORY_NAME, categoryName)
            }
    }
}
