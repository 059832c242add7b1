package beldatix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.AppLog
import app.playback2.PlaybackController
import app.playback2.PlaybackSessionGuard
import app.vod.BeldaTixRepository
import com.elrenix.tvplayer.data.models.AudioAlbum
import com.elrenix.tvplayer.data.models.AudioGenre
import com.elrenix.tvplayer.data.models.AudioPerformer
import com.elrenix.tvplayer.data.models.AudioTrack
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The Audio Club (BeldaTix) view model, also called AudioViewModel by the helpers: the album grid
 * with its genre/artist filter and paging, an album's tracks, and the playback queue with shuffle
 * and repeat. The loads themselves are the Load*Coroutine.kt extensions; a track is resolved by
 * PlayTrackCoroutine.kt and handed to the fragment's player through [playbackReady].
 */
class BeldaTixViewModel(
    @JvmField val repository: BeldaTixRepository,
    @JvmField var playbackSession: PlaybackSessionGuard.Session
) : ViewModel() {

    /** A resolved stream for a still-current request. */
    data class PlaybackReady(@JvmField val request: PlaybackController.PlaybackRequest, @JvmField val url: String)

    enum class RepeatMode { OFF, ALL, ONE }

    /** An entry of the main category list. */
    data class CategoryEntry(@JvmField val categoryId: String, @JvmField val categoryName: String)

    // ---- Album grid (LoadAlbumsCoroutine.kt) ----
    internal val _albums = MutableLiveData<List<AudioAlbum>>()
    @JvmField val albums: LiveData<List<AudioAlbum>> = _albums
    internal val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading
    internal val _isRefreshing = MutableLiveData(false)
    internal val _totalItems = MutableLiveData(0)
    @JvmField val totalCount: LiveData<Int> = _totalItems
    internal val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error
    internal var currentPage = 1
    /** The album filter: a genre or an artist id, 0 = any. */
    @JvmField var genreId = 0
    @JvmField var performerId = 0
    internal var hasMore = true

    // ---- Categories (LoadGenresCoroutine.kt, LoadPerformersCoroutine.kt) ----
    /** The main list: all albums, browse by genre, browse by artist (ids read by the fragment). */
    @JvmField val categories = MutableLiveData(listOf(
        CategoryEntry("all", "Albums"),
        CategoryEntry("genres", "Genres"),
        CategoryEntry("performers", "Artists")
    ))
    internal val _genres = MutableLiveData<List<AudioGenre>>()
    val genres: LiveData<List<AudioGenre>> = _genres
    val performers = MutableLiveData<List<AudioPerformer>>()

    // ---- Album tracks (LoadTracksCoroutine.kt, LoadPlaylistCoroutine.kt) ----
    /** The opened album and its tracks; AlbumSelectHandler sets them and starts [trackJob]. */
    @JvmField internal val _selectedAlbum = MutableLiveData<AudioAlbum?>()
    @JvmField val selectedAlbum: LiveData<AudioAlbum?> = _selectedAlbum
    @JvmField internal val _tracks = MutableLiveData<List<AudioTrack>>()
    @JvmField val tracks: LiveData<List<AudioTrack>> = _tracks
    internal val _tracksError = MutableLiveData<String?>()
    internal val _isLoadingTracks = MutableLiveData(false)
    val isLoadingTracks: LiveData<Boolean> = _isLoadingTracks
    internal val _playlist = MutableLiveData<List<AudioTrack>>()
    @JvmField val allTracks: LiveData<List<AudioTrack>> = _playlist
    @JvmField var trackJob: Job? = null

    // ---- Playback (PlayTrackCoroutine.kt) ----
    @JvmField val playbackController = PlaybackController()
    /** The album whose tracks are playing, and the tracks queued when none is loaded yet. */
    @JvmField internal val currentAlbum = MutableLiveData<AudioAlbum?>()
    internal val fallbackTracks = MutableLiveData<List<AudioTrack>>()
    internal val _currentIndex = MutableLiveData(0)
    internal val _playbackReady = MutableLiveData<PlaybackReady?>()
    val playbackReady: LiveData<PlaybackReady?> = _playbackReady
    /** Whether the player should be playing; SelectionRefreshAction writes it after a media key. */
    @JvmField val selectionStore = MutableLiveData(false)
    @JvmField val shuffleEnabled = MutableLiveData(false)
    @JvmField var shuffledList: List<AudioTrack> = emptyList()
    val repeatMode = MutableLiveData(RepeatMode.OFF)
    /** The track being played (or last asked for). */
    val currentTrack = MutableLiveData<AudioTrack?>()

    /** Shows albums of one artist or one genre (0 = any), from the first page. */
    fun applyFilter(performer: Int, genre: Int) {
        viewModelScope.launch { loadAlbums(true, genre, performer, 1) }
    }

    /** The grid again from its first page, under the filter it has (the retry button). */
    fun reload() = applyFilter(performerId, genreId)

    /** The next three pages of the grid, while there are more and none is loading. */
    fun loadNextPage() {
        if (!hasMore || _isLoading.value == true || _isRefreshing.value == true) return
        _isLoading.value = true
        viewModelScope.launch { loadAlbums(false, genreId, performerId, currentPage + 1) }
    }

    fun loadCategories(genresWanted: Boolean) {
        viewModelScope.launch { if (genresWanted) loadGenres() else loadPerformers() }
    }

    /** Playback ids are only valid for this account's session. */
    fun sourceId(): String = "${playbackSession.accountKey}:${playbackSession.restoreRevision}"

    fun currentSelectionKey(): String = sourceId()

    fun currentKey(): String = sourceId()

    fun isCurrent(request: PlaybackController.PlaybackRequest): Boolean =
        playbackController.isCurrent(request, sourceId())

    /** [request] is current and should be playing (PlaybackEventHandler). */
    fun isActive(request: PlaybackController.PlaybackRequest): Boolean =
        isCurrent(request) && playbackController.playing

    fun runIfCurrent(request: PlaybackController.PlaybackRequest, block: () -> Unit) {
        if (isCurrent(request)) block()
    }

    internal fun runForRequest(request: PlaybackController.PlaybackRequest, block: () -> Unit) =
        runIfCurrent(request, block)

    /**
     * Makes [track] the current request and resolves its stream; the tracks shown at that moment
     * become the queue for next, previous and the end of a track.
     */
    fun requestPlayback(track: AudioTrack, album: AudioAlbum?) {
        if (!PlaybackSessionGuard.isCurrentEpoch(playbackSession.epoch)) return
        val queue = _tracks.value.orEmpty()
        if (queue.any { it.id == track.id }) fallbackTracks.value = queue
        if (shuffleEnabled.value == true && shuffledList.none { it.id == track.id }) {
            shuffledList = queue.shuffled()
        }
        currentAlbum.value = album
        currentTrack.value = track
        playbackController.generation += 1
        val request = PlaybackController.PlaybackRequest(
            PlaybackController.SourceIdentity(sourceId(), album?.id, track.id),
            playbackController.generation
        )
        playbackController.activeRequest = request
        playbackController.playing = true
        selectionStore.value = true
        viewModelScope.launch { playTrackCoroutine(album, request, track) }
    }

    /** The order tracks play in: shuffled while shuffle is on. */
    private fun queue(): List<AudioTrack> {
        val tracks = fallbackTracks.value.orEmpty()
        return if (shuffleEnabled.value == true && shuffledList.isNotEmpty()) shuffledList else tracks
    }

    private fun step(delta: Int, wrap: Boolean): Boolean {
        val queue = queue()
        val current = queue.indexOfFirst { it.id == currentTrack.value?.id }
        if (queue.isEmpty() || current < 0) return false
        var next = current + delta
        if (next !in queue.indices) {
            if (!wrap) return false
            next = (next + queue.size) % queue.size
        }
        requestPlayback(queue[next], currentAlbum.value)
        return true
    }

    fun next() { step(1, true) }

    fun previous() { step(-1, true) }

    /** End of a track: the same again (repeat one), the next, or stop after the last (repeat off). */
    fun onEnded() {
        val track = currentTrack.value ?: return
        when (repeatMode.value) {
            RepeatMode.ONE -> requestPlayback(track, currentAlbum.value)
            RepeatMode.ALL -> step(1, true)
            else -> if (!step(1, false)) stopPlayback()
        }
    }

    /** Play/pause of the loaded track, while this session is current. */
    fun togglePlayback() {
        PlaybackSessionGuard.runIfCurrent(playbackSession.epoch,
            SelectionRefreshAction(this, app.playback2.PlaybackCommand.PLAY_PAUSE, 0))
    }

    /** Another account signed in: nothing of the old queue may play on. */
    fun clearState() {
        stopPlayback()
        currentTrack.value = null
        currentAlbum.value = null
        fallbackTracks.value = emptyList()
        shuffledList = emptyList()
    }

    fun onPlaybackFailed() {
        stopPlayback()
        _error.value = "Unable to play this track"
    }

    fun stopPlayback() {
        playbackController.reset()
        _playbackReady.value = null
        selectionStore.value = false
    }

    /** Off, all, one, off... */
    fun cycleRepeat() {
        val modes = RepeatMode.values()
        repeatMode.value = modes[((repeatMode.value ?: RepeatMode.OFF).ordinal + 1) % modes.size]
        AppLog.info("BeldaTixViewModel: Repeat ${repeatMode.value}")
    }

    companion object {
        /** applyFilter as the decompiled helpers call it: mask bit 1 = any artist, bit 2 = any genre. */
        @JvmStatic
        @JvmName("applyFilter\$default")
        fun applyFilterDefault(vm: BeldaTixViewModel, performer: Int, genre: Int, mask: Int) =
            vm.applyFilter(if (mask and 1 != 0) 0 else performer, if (mask and 2 != 0) 0 else genre)
    }
}
