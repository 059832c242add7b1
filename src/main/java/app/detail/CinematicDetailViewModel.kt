/*
 * Drives a movie or series detail screen: it fetches options from VodRepository on IO coroutines
 * and publishes the result as one UiState, kept in currentState under stateLock and posted to
 * LiveData. `item` must be set before loadDetails. A series then flows through applySeriesOptions,
 * loadSeason and showEpisodes, which picks the play-button episode through chooseResumeEpisode and
 * resumePercent, then requests episode meta. The counters loadRequestId and seasonRequestId let
 * slower, older fetches drop their results. playEpisode and playMovieFile share the
 * playbackPending guard, build a player Intent and post it or a toast. refreshResumeState patches
 * only the resume fields when the screen comes back.
 */
package app.detail

import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.vod.VodRepository
import com.elrenix.tvplayer.data.models.CinMeta
import com.elrenix.tvplayer.data.models.EpisodeMetaEntry
import com.elrenix.tvplayer.data.models.InProgressSeries
import com.elrenix.tvplayer.data.models.PlaybackResult
import com.elrenix.tvplayer.data.models.SubtitleFile
import com.elrenix.tvplayer.data.models.VodFile
import com.elrenix.tvplayer.data.models.VodFileOption
import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.ui.playback.PlaybackActivity
import app.playback2.ActivationViewModel
import app.playback2.PlaybackPositions
import app.playback2.SeriesStructureManager
import app.playback2.SessionStore
import app.playback2.SettingsPreferences
import app.playback2.WatchedEpisodesManager
import app.playback2.HistoryManager
import app.playback2.OperationResult
import app.playback2.CategoryCacheManager
import app.playback.EpisodeInfo
import app.seasons.resolveSeasonNumber
import app.log.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loads movie and series state for the cinematic detail screen and exposes it
 * as [state], plus one-shot events the screen observes ([playIntent], [toast])
 * so it can redraw the options row and launch the player.
 */
class CinematicDetailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Render state for the options row + episode grid. [Message] covers the
     * empty and error cases.
     */
    sealed class UiState {
        /**
         * Initial state before any load finishes; refreshResumeState does nothing while it is
         * current.
         */
        object Idle : UiState()
        /**
         * Both Messages built in this class keep the default retryable = true.
         */
        data class Message(@JvmField val text: String, @JvmField val retryable: Boolean = true) : UiState()
        /**
         * Also used for a series whose options are neither seasons nor episodes, mapped into
         * VodFile entries.
         */
        data class MovieFiles(@JvmField val files: List<VodFile>) : UiState()
        /**
         * Built whole only in showEpisodes and in loadSeason's empty-season branch; every other
         * change copies the current value through updateState, so meta, notice and resume fields
         * can be patched without rebuilding the rest.
         */
        data class SeriesSeasons(
            @JvmField val seasons: List<VodFileOption>,
            @JvmField val activeSeason: VodFileOption?,
            @JvmField val episodes: List<VodFileOption>,
            @JvmField val watchedIds: Set<String>,
            // Episode being resumed, paired with its watched percentage; both
            // null when nothing is in progress.
            @JvmField val resumeEpisodeId: String?,
            @JvmField val resumePct: Int?,
            // Label of the selected season ("Season N").
            @JvmField val seasonLabel: String,
            // Whether the episode-row title carries the season label.
            @JvmField val showSeasonPill: Boolean,
            // Season number used to key episode meta; 0 when unresolved.
            @JvmField val metaSeasonNumber: Int = 0,
            // Per-episode meta for the selected season, keyed by episode number.
            // Empty until loaded.
            @JvmField val episodeMeta: Map<Int, EpisodeMetaEntry> = emptyMap(),
            @JvmField val seasonOverview: String? = null,
            @JvmField val seasonAirDate: String? = null,
            // Set when the requested season has no episodes; the previous
            // season stays selected.
            @JvmField val emptySeasonNotice: String? = null,
            @JvmField val switchingSeason: Boolean = false
        ) : UiState()
    }

    companion object {
        private const val TAG = "CinDetailVM"

        @JvmField val TRAILER = Regex("trailer")

        /** "Season N" when the number resolves, else the option's own name. */
        @JvmStatic
        fun seasonLabel(option: VodFileOption): String {
            // A positive result counts as resolved. A result of 3 gives "Season 3"; a result of 0
            // with the name "Specials" gives "Specials"; a result of 0 with a blank name gives
            // "Season".
            val number = resolveSeasonNumber(option.seasonNumber, option.name)
            return if (number > 0) {
                "Season $number"
            } else {
                option.name.ifBlank { "Season" }
            }
        }
    }

    /**
     * Every fetch and link request below goes through this repository on Dispatchers.IO.
     */
    val streamRepository = VodRepository(SessionStore(application))
    private val historyStore = HistoryManager(application)
    @JvmField val progressStore = WatchedEpisodesManager(application)
    private val episodeProgress = PlaybackPositions(application)
    private val settings = SettingsPreferences(application)
    /**
     * Snapshot of the auto-play-next setting, compared in refreshResumeState to detect that the
     * setting changed while the player was open.
     */
    private var autoResume = settings.isAutoPlayNext()
    /**
     * Records the series' season ids and the episode ids of each loaded season.
     */
    private val rosterCache = SeriesStructureManager(application)

    /**
     * Must be assigned before loadDetails or any load or play call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: VodItem
    /**
     * Passed to history and to the episode player intent; for movies it also replaces the category
     * title when not blank.
     */
    @JvmField var preferredLanguage = ""
    @JvmField var movieFiles: List<VodFile> = emptyList()
    @JvmField var seasons: List<VodFileOption> = emptyList()
    @JvmField var activeSeason: VodFileOption? = null
    @JvmField var episodes: List<VodFileOption> = emptyList()
    /**
     * Season id as text from the last showEpisodes call; "0" for a series without seasons.
     */
    @JvmField var currentSeasonId = ""

    // Episode ids already watched in the active season, and the episode the
    // play button starts.
    @JvmField var watchedIds: Set<String> = emptySet()
    /**
     * Written only by chooseResumeEpisode; null when the active season has no episodes.
     */
    @JvmField var episodeOption: VodFileOption? = null
    // Resolved season number per entry of [seasons], used to key episode meta.
    @Volatile private var seasonNumbers: List<Int> = emptyList()

    // Generations: a load or season switch bumps its counter, and async work
    // drops its result when the counter no longer matches.
    @Volatile @JvmField var seasonRequestId: Int = 0
    /**
     * Bumped by loadDetails; a details fetch that returns after a newer call has started is
     * discarded.
     */
    @Volatile var loadRequestId: Int = 0
    /**
     * Set before a playback coroutine starts and cleared in its finally block, so taps made while
     * a link is being created are ignored.
     */
    @Volatile private var playbackPending: Boolean = false
    /**
     * Guards currentState so the state write and its post happen together and in the same order.
     */
    private val stateLock = Any()
    /**
     * Synchronous copy of the last state; postValue delivers later, so updateState and
     * refreshResumeState read this instead of mutableState.value.
     */
    @Volatile private var currentState: UiState = UiState.Idle
    // Last play-button label chosen by chooseResumeEpisode, readable before the posted value lands.
    @Volatile private var lastPlayLabel: String = "Play"

    @JvmField val mutableState = MutableLiveData<UiState>(currentState)
    @JvmField val state: LiveData<UiState> = mutableState
    @JvmField val mutableMeta = MutableLiveData<CinMeta?>(null)
    @JvmField val meta: LiveData<CinMeta?> = mutableMeta
    /**
     * The flag is false until something playable is loaded and goes back to false when a season or
     * movie has nothing to play.
     */
    @JvmField val mutablePlayLabel = MutableLiveData(HeroPlay("Play", false))
    @JvmField val playLabel: LiveData<HeroPlay> = mutablePlayLabel
    /**
     * Each launch posts a new ValueHolder wrapping the Intent built by playEpisode or
     * playMovieFile.
     */
    private val mutablePlayIntent = MutableLiveData<ValueHolder<Intent>>()
    @JvmField val playIntent: LiveData<ValueHolder<Intent>> = mutablePlayIntent
    @JvmField val mutableRefresh = MutableLiveData<ValueHolder<Unit>>()
    @JvmField val refresh: LiveData<ValueHolder<Unit>> = mutableRefresh
    private val mutableToast = MutableLiveData<ValueHolder<String>>()
    @JvmField val toast: LiveData<ValueHolder<String>> = mutableToast

    /**
     * Splits the series options into seasons or a flat episode list and shows
     * the season the viewer last watched (or the first one).
     */
    suspend fun applySeriesOptions(options: List<VodFileOption>) {
        // The two filters are independent, but season options win: when any exist, the episode
        // options are not used.
        val seasonOptions = options.filter { it.isSeason }
        val episodeOptions = options.filter { it.isEpisode }
        if (seasonOptions.isNotEmpty()) {
            // Example: names resolving to [1, 2, 0] give seasonNumbers [1, 2, 0]; a third season
            // of 0 later gets no meta key.
            val resolved = seasonOptions.map { resolveSeasonNumber(it.seasonNumber, it.name) }
            seasons = seasonOptions
            seasonNumbers = resolved
            // When nothing resolves, loadSeason keys episode meta by roster position instead.
            if (resolved.none { it > 0 }) {
                Log.w(
                    TAG,
                    "season_meta_key tier=4_roster_ordinal series=" + item.id + " seasons=" + resolved.size +
                        " reason=portal_numbered_none"
                )
            }
            // Cache the roster as season ids in portal order.
            rosterCache.setSeasons(item.id, seasonOptions.map { it.id })
            val progress: InProgressSeries? =
                progressStore.getInProgressSeries().firstOrNull { it.seriesId == item.id }
            // Example: progress says season 2 and the options resolve to [1, 2, 3], so the second
            // option opens. With no progress, or no match, the first season opens.
            val startSeason = if (progress != null && progress.lastWatchedSeasonNumber > 0) {
                seasonOptions.firstOrNull {
                    resolveSeasonNumber(it.seasonNumber, it.name) == progress.lastWatchedSeasonNumber
                } ?: seasonOptions.first()
            } else {
                seasonOptions.first()
            }
            // The counter is bumped before loading so any earlier loadSeason still in flight drops
            // its result; the load then runs inside this same coroutine.
            seasonRequestId++
            loadSeason(startSeason, seasonRequestId, true)
            return
        }
        // Flat episode list: season key "0", label "Season 1", no pill, meta season 1. Non-numeric
        // episode numbers sort as 0, ahead of the numbered ones.
        if (episodeOptions.isNotEmpty()) {
            seasons = emptyList()
            activeSeason = null
            rosterCache.setSeasons(item.id, listOf("0"))
            showEpisodes(
                episodeOptions.sortedBy { it.seriesNumber.toIntOrNull() ?: 0 },
                "0",
                "Season 1",
                false,
                1
            )
        } else if (options.isNotEmpty()) {
            // Options that are neither seasons nor episodes are treated as directly playable
            // files.
            val files = options.map { option ->
                VodFile(id = option.id, name = option.name, quality = option.quality, cmd = option.cmd)
            }
            movieFiles = files
            setState(UiState.MovieFiles(files))
            mutablePlayLabel.postValue(HeroPlay("Play", true))
        } else {
            // Also reached when the fetch failed, because loadDetails passes an empty list for a
            // Failure.
            setState(UiState.Message("No episodes available for this series"))
        }
    }

    /** The episode the play button starts, updating the button's label. */
    private fun chooseResumeEpisode(positions: List<ActivationViewModel.WatchEntry>): VodFileOption? {
        // An empty season clears the pick and disables the button, with no resume label.
        if (episodes.isEmpty()) {
            episodeOption = null
            mutablePlayLabel.postValue(HeroPlay("Play", false))
            return null
        }
        val season = activeSeason
        // 0 when there is no active season (flat list) or its number does not resolve.
        val seasonNumber = if (season != null) resolveSeasonNumber(season.seasonNumber, season.name) else 0
        val progress: InProgressSeries? =
            progressStore.getInProgressSeries().firstOrNull { it.seriesId == item.id }
        // With seasonNumber 0, this also matches progress whose last watched season is 0.
        val sameSeason = progress != null && progress.lastWatchedSeasonNumber == seasonNumber
        // Any saved position for this title counts when its percentage is 1..99. Example: 600000
        // ms of 2400000 ms gives 25, which counts; the percentage is computed in Long before
        // toInt.
        val partlyWatched = positions.any { entry ->
            entry.vodId == item.id && entry.durationMs > 0L &&
                (entry.positionMs * 100 / entry.durationMs).toInt() in 1 until 100
        }
        // Keeps the order of [episodes], which showEpisodes sorted by episode number.
        val unwatched = episodes.filter { it.id !in watchedIds }
        // Resume is offered only with auto-play-next on, the same season and a partly watched
        // position. It picks the unwatched episode numbered like the last watched one; a
        // non-numeric number becomes -1 here.
        val resumePick = if (settings.isAutoPlayNext() && sameSeason && partlyWatched) {
            episodes.firstOrNull {
                (it.seriesNumber.toIntOrNull() ?: -1) == progress!!.lastWatchedEpisodeNumber && it.id !in watchedIds
            }
        } else {
            null
        }
        // Example in the same season: last watched 4, watched ids cover 1 to 4, so episode 5 is
        // picked. A different season takes the first unwatched episode, or the first episode when
        // all are watched.
        val pick = resumePick ?: if (sameSeason) {
            unwatched.firstOrNull { (it.seriesNumber.toIntOrNull() ?: 0) > progress!!.lastWatchedEpisodeNumber }
                ?: unwatched.firstOrNull()
                ?: episodes.first()
        } else {
            unwatched.firstOrNull() ?: episodes.first()
        }
        episodeOption = pick
        val action = if (resumePick != null) "Resume" else "Play"
        val episodeNumber = pick.seriesNumber.toIntOrNull()
        // Example: season 2, episode 5 resumed gives "Resume S2·E5"; an unresolved season number
        // gives just "Resume" or "Play".
        val label = if (seasonNumber > 0 && episodeNumber != null) {
            "$action S$seasonNumber\u00b7E$episodeNumber"
        } else {
            action
        }
        // Stored directly because resumePercent reads it right after this call, before the posted
        // label has been delivered.
        lastPlayLabel = label
        mutablePlayLabel.postValue(HeroPlay(label, true))
        return pick
    }

    /** Fetches per-episode meta for [seasonNumber] when the episodes carry numbers. */
    private fun loadEpisodeMeta(seasonNumber: Int, generation: Int, episodes: List<VodFileOption>) {
        // Only positive numeric episode numbers are requested. Example: "1", "2", "x" gives [1,
        // 2].
        val episodeNumbers = episodes.mapNotNull { it.seriesNumber.toIntOrNull() }.filter { it > 0 }
        if (episodeNumbers.isEmpty()) {
            Log.w(
                TAG,
                "cin_meta_skip reason=no_episode_numbers series=" + item.id + " season=" + seasonNumber +
                    " episodes=" + episodes.size
            )
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val episodeMeta = streamRepository.getEpisodeMeta(item.id, seasonNumber, episodeNumbers)
            // A season switch since the request makes the result stale, so it is dropped.
            if (generation != seasonRequestId) return@launch
            // Meta is applied only if the screen still shows a series for the same meta season
            // number; otherwise the transform returns null and the state is left unchanged.
            updateState { current ->
                (current as? UiState.SeriesSeasons)
                    ?.takeIf { it.metaSeasonNumber == seasonNumber }
                    ?.copy(episodeMeta = episodeMeta)
            }
        }
    }

    /**
     * Loads movie or series files for [item] and publishes them as [state].
     * Each call bumps the generation so stale results are dropped.
     */
    fun loadDetails() {
        loadRequestId++
        val generation = loadRequestId
        // Season 0 and episode 0 ask the repository for the series' top-level options.
        if (item.isSeries) {
            viewModelScope.launch(Dispatchers.IO) {
                val result = streamRepository.getOptions(item.id, 0, 0)
                if (generation != loadRequestId) return@launch
                // applySeriesOptions, and with it the first loadSeason, runs inside this IO
                // coroutine.
                applySeriesOptions(if (result is OperationResult.Success) result.data else emptyList())
            }
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                val result = streamRepository.getMovieFiles(item.id)
                if (generation != loadRequestId) return@launch
                // A failed movie fetch shows an empty file list with the play button disabled.
                val files = if (result is OperationResult.Success) result.data else emptyList()
                movieFiles = files
                setState(UiState.MovieFiles(files))
                mutablePlayLabel.postValue(HeroPlay("Play", files.isNotEmpty()))
            }
        }
    }

    /**
     * Loads the episodes of [season]. An empty season keeps the previous
     * season selected and shows a notice instead.
     */
    suspend fun loadSeason(season: VodFileOption, generation: Int, showSeasonPill: Boolean) {
        // Captured before anything changes so an empty season can put the previous one back.
        val previousSeason = activeSeason
        // A non-numeric season id becomes 0, which asks for the top-level options again.
        val seasonId = season.id.toIntOrNull() ?: 0
        val result = streamRepository.getOptions(item.id, seasonId, 0)
        if (generation != seasonRequestId) return
        // A failure and a successful empty answer both take the empty-season path.
        val loaded = if (result is OperationResult.Success) result.data.filter { it.isEpisode } else emptyList()
        if (loaded.isEmpty()) {
            // Only a successful empty answer is cached as an empty season; a failure leaves the
            // cache as it was.
            if (result is OperationResult.Success) {
                val seriesId = item.id
                val seasonKey = seasonId.toString()
                synchronized(rosterCache) {
                    if (seriesId.isNotBlank() && seasonKey.isNotBlank()) {
                        rosterCache.setEpisodes(seriesId, seasonKey, emptyList())
                    }
                }
            }
            // Holds the state actually chosen inside the lock so the meta check below looks at
            // what was published.
            var published: UiState.SeriesSeasons? = null
            updateState { current ->
                val notice = "No episodes in " + seasonLabel(season)
                val previousLabel = previousSeason?.let { seasonLabel(it) } ?: "Season"
                // Example: Season 1 is shown and Season 4 comes back empty. The episodes and meta
                // of Season 1 stay, its label returns, and the notice reads "No episodes in Season
                // 4". With no series state yet, an episode-less SeriesSeasons is built.
                val next = (current as? UiState.SeriesSeasons)?.copy(
                    activeSeason = previousSeason,
                    seasonLabel = previousLabel,
                    showSeasonPill = showSeasonPill,
                    emptySeasonNotice = notice,
                    switchingSeason = false
                ) ?: UiState.SeriesSeasons(
                    seasons,
                    previousSeason,
                    emptyList(),
                    emptySet(),
                    null,
                    null,
                    previousLabel,
                    showSeasonPill,
                    emptySeasonNotice = notice
                )
                published = next
                next
            }
            val shown = published
            // The kept state may still lack meta for its episodes, for example when that fetch was
            // dropped, so it is requested again for the current generation.
            if (shown != null && shown.episodeMeta.isEmpty() && shown.metaSeasonNumber > 0 &&
                shown.episodes.isNotEmpty()
            ) {
                loadEpisodeMeta(shown.metaSeasonNumber, seasonRequestId, shown.episodes)
            }
            return
        }
        // The active season changes only once its episode list is known to be non-empty.
        activeSeason = season
        val position = seasons.indexOfFirst { it.id == season.id }
        val resolved = seasonNumbers
        // Prefer the resolved number; fall back to the roster position when
        // no season carries one.
        val metaSeasonNumber = if (position >= 0 && position < resolved.size) {
            if (resolved.any { it > 0 }) resolved[position] else position + 1
        } else {
            0
        }
        if (position < 0) {
            Log.w(
                TAG,
                "season_meta_key tier=4_index_miss series=" + item.id + " season=" + season.id +
                    " roster=" + seasonNumbers.size
            )
        } else if (seasonNumbers.none { it > 0 }) {
            Log.w(
                TAG,
                "season_meta_key tier=4_roster_ordinal series=" + item.id + " season=" + season.id +
                    " name='" + season.name + "' guessed=" + metaSeasonNumber + " position=" + (position + 1)
            )
        }
        showEpisodes(
            loaded.sortedBy { it.seriesNumber.toIntOrNull() ?: 0 },
            seasonId.toString(),
            seasonLabel(season),
            showSeasonPill,
            metaSeasonNumber
        )
    }

    /**
     * Season id, number and title are captured before launching so a season switch during the
     * fetch does not change them.
     */
    fun playEpisode(episode: VodFileOption) {
        if (playbackPending) return
        playbackPending = true
        val season = activeSeason
        val seasonId = season?.id?.toIntOrNull() ?: 0
        val seasonNumber = if (season != null) resolveSeasonNumber(season.seasonNumber, season.name) else 0
        val seasonTitle = season?.let { seasonLabel(it) } ?: "Season 1"
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The episode's own options are fetched, and the first one is the file to play.
                val filesResult = streamRepository.getOptions(item.id, seasonId, episode.id.toIntOrNull() ?: 0)
                val option = if (filesResult is OperationResult.Success) filesResult.data.firstOrNull() else null
                if (option == null) {
                    mutableToast.postValue(ValueHolder("Having trouble starting playback"))
                    return@launch
                }
                // The episode's number goes with the link request; a movie sends null instead.
                when (val result = streamRepository.createLink(option.id, episode.seriesNumber)) {
                    is OperationResult.Success -> {
                        val playback: PlaybackResult = result.data
                        val playbackUrl = playback.playbackUrl
                        if (playbackUrl.isBlank()) {
                            mutableToast.postValue(ValueHolder("Having trouble starting playback"))
                            return@launch
                        }
                        // History is recorded only after a usable URL exists.
                        historyStore.addToHistory(item, preferredLanguage)
                        // If the episode is no longer in [episodes], indexOf gives -1, and the
                        // player starts at the first entry.
                        val startIndex = episodes.indexOf(episode).coerceAtLeast(0)
                        // The playlist covers the whole active season in list order; a blank name
                        // becomes "Episode N" and a non-numeric id becomes 0.
                        val playlist = episodes.map { entry ->
                            val entryTitle = entry.name.ifBlank { "Episode " + entry.seriesNumber }
                            EpisodeInfo(
                                entry.id,
                                entryTitle,
                                entry.id.toIntOrNull() ?: 0,
                                seasonId,
                                entry.seriesNumber
                            )
                        }
                        val episodeName = episode.name.ifBlank { "Episode " + episode.seriesNumber }
                        // Example: "Show - Season 2 - Pilot".
                        val title = StringBuilder().apply {
                            append(item.name)
                            if (seasonTitle.isNotBlank()) {
                                append(" - $seasonTitle")
                            }
                            append(" - $episodeName")
                        }.toString()
                        val intent = PlaybackActivity.createEpisodeIntent(
                            getApplication<Application>(),
                            playbackUrl,
                            title,
                            playlist,
                            startIndex,
                            item.id,
                            settings.isAutoPlayNext(),
                            item.id,
                            item.name,
                            seasonNumber,
                            playback.subtitleFiles,
                            preferredLanguage
                        )
                        mutablePlayIntent.postValue(ValueHolder(intent))
                    }
                    is OperationResult.Failure -> {
                        AppLog.error(result.exception, "CinematicDetail: episode create_link failed")
                        mutableToast.postValue(ValueHolder("Having trouble starting playback"))
                    }
                }
            } finally {
                // Runs on every exit, including the early returns and exceptions, so playback can
                // be requested again.
                playbackPending = false
            }
        }
    }

    fun playMovieFile(file: VodFile) {
        if (playbackPending) return
        playbackPending = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                when (val result = streamRepository.createLink(file.id, null)) {
                    is OperationResult.Success -> {
                        val playback: PlaybackResult = result.data
                        val playbackUrl = playback.playbackUrl
                        if (playbackUrl.isBlank()) {
                            mutableToast.postValue(ValueHolder("Having trouble starting playback"))
                            return@launch
                        }
                        // Movies are recorded in history with an empty language.
                        historyStore.addToHistory(item, "")
                        val name = item.name
                        val subtitleFiles: List<SubtitleFile> = playback.subtitleFiles
                        // The category shown by the player is the preferred language when set,
                        // otherwise the cached title of the item's category.
                        val category = if (preferredLanguage.isNotBlank()) {
                            preferredLanguage
                        } else {
                            CategoryCacheManager(getApplication<Application>()).getCategoryTitle(item.categoryId)
                        }
                        val intent = PlaybackActivity.createMovieIntent(
                            getApplication<Application>(),
                            playbackUrl,
                            name,
                            true,
                            subtitleFiles,
                            category,
                            item.id
                        )
                        mutablePlayIntent.postValue(ValueHolder(intent))
                    }
                    is OperationResult.Failure -> {
                        AppLog.error(result.exception, "CinematicDetail: movie create_link failed")
                        mutableToast.postValue(ValueHolder("Having trouble starting playback"))
                    }
                }
            } finally {
                playbackPending = false
            }
        }
    }

    /**
     * Replaces the whole state; used when a load publishes a new kind of state or a fresh season.
     */
    fun setState(s: UiState) {

        synchronized(stateLock) {

            currentState = s

            // postValue may be called from any thread; when several values are posted before the
            // main thread runs, observers receive only the last.
            mutableState.postValue(s)

        }

    }

    /**
     * Re-resolves the resume pick after the player returns, without refetching
     * seasons, episodes, or episode meta. Skipped unless a series is shown and
     * it is not switching seasons; without [force], also skipped when neither
     * the watched ids nor the auto-play-next setting changed.
     */
    fun refreshResumeState(force: Boolean) {
        // Reads the synchronous copy, so a state posted but not yet delivered is still taken into
        // account.
        val current = currentState as? UiState.SeriesSeasons ?: return
        if (current.switchingSeason) {
            return
        }
        val seasonId = activeSeason?.id?.toIntOrNull() ?: 0
        // Watched ids are keyed by the season id as text, "0" for a flat list or a non-numeric id.
        val watched = progressStore.getWatchedEpisodeIds(item.id, seasonId.toString())
        val autoResume = settings.isAutoPlayNext()
        // Sets compare by content, so an unchanged watched list with the same setting skips the
        // recompute.
        if (force || watched != watchedIds || autoResume != this.autoResume) {
            this.autoResume = autoResume
            watchedIds = watched
            // Saved positions are reloaded because the player may have just written new ones.
            val positions = episodeProgress.getContinueWatching(false)
            val pick = chooseResumeEpisode(positions)
            val resumePct = resumePercent(pick, positions)
            // Only the resume-related fields are patched; episodes and meta stay. If the state is
            // no longer a series, the transform returns null and nothing is posted.
            updateState { published ->
                (published as? UiState.SeriesSeasons)?.copy(
                    activeSeason = activeSeason,
                    watchedIds = watchedIds,
                    resumeEpisodeId = if (resumePct != null && pick != null) pick.id else null,
                    resumePct = resumePct
                )
            }
        }
    }

    /** Publishes [list] as the active season's episodes and requests their meta. */
    private fun showEpisodes(
        list: List<VodFileOption>,
        seasonId: String,
        label: String,
        showSeasonPill: Boolean,
        metaSeasonNumber: Int
    ) {
        // Fields are set before chooseResumeEpisode runs, because it reads episodes, watchedIds
        // and activeSeason.
        episodes = list
        currentSeasonId = seasonId
        // Cache the episode ids of this season in display order.
        rosterCache.setEpisodes(item.id, seasonId, list.map { it.id })
        watchedIds = progressStore.getWatchedEpisodeIds(item.id, seasonId)
        val positions = episodeProgress.getContinueWatching(false)
        // Must run before resumePercent, which reads the label this call stores.
        val pick = chooseResumeEpisode(positions)
        val resumePct = resumePercent(pick, positions)
        // The defaults clear any earlier meta, empty-season notice and switching flag.
        setState(
            UiState.SeriesSeasons(
                seasons,
                activeSeason,
                episodes,
                watchedIds,
                if (resumePct != null && pick != null) pick.id else null,
                resumePct,
                label,
                showSeasonPill,
                metaSeasonNumber
            )
        )
        // Meta needs a positive season number; 0 means neither a resolved number nor a roster
        // position was available.
        if (metaSeasonNumber > 0) {
            loadEpisodeMeta(metaSeasonNumber, seasonRequestId, list)
        } else {
            Log.w(TAG, "cin_meta_skip reason=unresolved_season series=" + item.id + " label=" + label)
        }
    }

    /** Watched percentage (1..99) of the latest position for this title while the button resumes. */
    private fun resumePercent(pick: VodFileOption?, positions: List<ActivationViewModel.WatchEntry>): Int? {
        // Null unless an episode is picked, auto-play-next is on and the stored label is a Resume
        // label.
        if (pick == null) return null
        if (!settings.isAutoPlayNext()) return null
        val label = lastPlayLabel
        if (!label.startsWith("Resume")) return null
        // The most recent saved position for this title is used, even if it differs from the entry
        // that made the title count as partly watched.
        val best = positions
            .filter { it.vodId == item.id && it.durationMs > 0L }
            .maxByOrNull { it.timestampMs } ?: return null
        // Example: 1800000 ms of 3600000 ms gives 50. A result of 0 or 100 gives null, so no
        // percentage is shown.
        val pct = (best.positionMs * 100 / best.durationMs).toInt()
        return if (pct in 1 until 100) pct else null
    }

    /**
     * The transform runs under the lock against currentState; returning null leaves the state
     * unchanged and posts nothing.
     */
    fun updateState(transform: (UiState) -> UiState?) {

        synchronized(stateLock) {

            val current = currentState

            val next = transform(current) ?: return

            currentState = next

            mutableState.postValue(next)

        }

    }
}
