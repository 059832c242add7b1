package beldatix

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activation.SwitchKeyListener2
import app.log.AppLog
import app.playback2.PlaybackController
import app.playback2.PlaybackSessionGuard
import app.playback2.SessionStore
import app.playback2.SettingsPreferences
import app.vod.BeldaTixRepository
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.AudioAlbum
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.MediaPlayer

/**
 * The Audio Club screen (the helpers also call it AudioBrowseFragment): a category panel (albums,
 * genres, artists), the album grid with paging, an album's tracks beside its info panel, and the
 * now-playing bar with play/pause, shuffle, repeat and seek. Audio plays through libVLC.
 */
class BeldaTixFragment : Fragment() {

    enum class ContentType { ALBUMS, TRACKS }

    enum class BrowseMode { MAIN, GENRES, PERFORMERS }

    lateinit var viewModel: BeldaTixViewModel
    lateinit var categoryAdapter: AudioCategoryAdapter
    lateinit var albumAdapter: AudioAlbumAdapter
    lateinit var trackAdapter: AudioTrackAdapter

    lateinit var categoryRecycler: RecyclerView
    lateinit var categoriesHeader: TextView
    lateinit var categoriesPanel: ViewGroup
    /** The opened album's details beside its tracks (AlbumSelectHandler fills them, HideViewsTask hides them). */
    lateinit var albumInfoPanel: ViewGroup
    lateinit var rightPanelDivider: View
    lateinit var albumInfoTitle: TextView
    lateinit var albumInfoArtist: TextView
    lateinit var albumInfoMeta: TextView
    lateinit var albumInfoPoster: ImageView
    /** Set while the content list is refilled in one batch, with its panels' focus held back. */
    @JvmField var contentBatchMode = false
    lateinit var contentPanel: ViewGroup
    lateinit var contentHeader: TextView
    lateinit var contentRecycler: RecyclerView
    lateinit var emptyStateContainer: View
    lateinit var emptyText: TextView
    lateinit var loadingProgress: ProgressBar
    lateinit var btnPlayPause: ImageView
    lateinit var btnShuffle: View
    lateinit var btnRepeat: ImageView
    lateinit var nowPlayingTrackName: TextView
    lateinit var nowPlayingSeekbar: SeekBar
    lateinit var nowPlayingTime: TextView
    lateinit var ambientContainer: View
    lateinit var ambientBgFront: ImageView
    lateinit var ambientBgBack: ImageView
    /** Which ambient view gets the next cover (AmbientBackgroundCoroutine.kt). */
    @JvmField var flip = false
    @JvmField var ambientJob: Job? = null
    /** The cover's palette job (ExtractPaletteColorsCoroutine.kt); AlbumSelectHandler starts it again for each album. */
    @JvmField var coverJob: Job? = null
    /** While true, AlbumSelectHandler leaves the palette and ambient jobs as they are. */
    @JvmField var restoring = false

    @JvmField var contentType = ContentType.ALBUMS
    @JvmField var browseMode = BrowseMode.MAIN
    @JvmField var selectedAlbum: AudioAlbum? = null
    /** The grid position of the opened album (AlbumSelectHandler). */
    @JvmField var selectedAlbumIndex = 0

    @JvmField var libVlc: LibVLC? = null
    @JvmField var mediaPlayer: MediaPlayer? = null
    @JvmField val handler = Handler(Looper.getMainLooper())
    /** The pending end of a seek (SeekListener); while [seeking] the bar is not moved by playback. */
    @JvmField var pendingRunnable: Runnable? = null
    @JvmField var seeking = false
    /**
     * D-pad seeking (SwitchKeyListener2): presses less than [seekResetWindow] ms apart count up
     * [seekPressCount] and seek further; [resetRunnable] clears [seeking] after the last press.
     */
    @JvmField var lastSeekTime = 0L
    @JvmField val seekResetWindow = 1000L
    @JvmField var seekPressCount = 0
    @JvmField var resetRunnable: Runnable? = null
    /** Player volume 0..100 (ControlClickListener lowers it in steps of 5). */
    @JvmField var volume = 100

    /**
     * The request whose media is in the player (PlayRequestHandler) and the epoch it started in;
     * player events (PlaybackEventHandler) and progress ticks (ProgressUpdater) of any other are dropped.
     */
    @JvmField var currentRequest: PlaybackController.PlaybackRequest? = null
    @JvmField var playbackEpoch = 0L
    /** Whether the player plays, as its last event said (PlaybackEventHandler). */
    @JvmField var playing = false
    @JvmField var progressUpdater: ProgressUpdater? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_audio_club, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        categoryRecycler = view.findViewById(R.id.category_recycler)
        categoriesHeader = view.findViewById(R.id.categories_header)
        categoriesPanel = view.findViewById(R.id.categories_panel)
        contentPanel = view.findViewById(R.id.content_panel)
        contentHeader = view.findViewById(R.id.content_header)
        contentRecycler = view.findViewById(R.id.content_recycler)
        emptyStateContainer = view.findViewById(R.id.empty_state_container)
        emptyText = view.findViewById(R.id.empty_text)
        loadingProgress = view.findViewById(R.id.loading_progress)
        btnPlayPause = view.findViewById(R.id.btn_play_pause)
        btnShuffle = view.findViewById(R.id.btn_shuffle)
        btnRepeat = view.findViewById(R.id.btn_repeat)
        nowPlayingTrackName = view.findViewById(R.id.now_playing_track_name)
        nowPlayingSeekbar = view.findViewById(R.id.now_playing_seekbar)
        nowPlayingTime = view.findViewById(R.id.now_playing_time)
        ambientContainer = view.findViewById(R.id.ambient_container)
        ambientBgFront = view.findViewById(R.id.ambient_bg_front)
        ambientBgBack = view.findViewById(R.id.ambient_bg_back)
        albumInfoPanel = view.findViewById(R.id.album_info_panel)
        rightPanelDivider = view.findViewById(R.id.right_panel_divider)
        albumInfoTitle = view.findViewById(R.id.album_info_title)
        albumInfoArtist = view.findViewById(R.id.album_info_artist)
        albumInfoMeta = view.findViewById(R.id.album_info_meta)
        albumInfoPoster = view.findViewById(R.id.album_info_poster)

        val settings = SettingsPreferences(requireContext())
        val compact = settings.homeTheme == "hensoft"
        val cinematic = settings.isCinematicTheme

        try {
            libVlc = LibVLC(requireContext(), arrayListOf("--aout=opensles", "--audio-time-stretch",
                "--network-caching=" + settings.getTvBufferMs()))
            mediaPlayer = MediaPlayer(libVlc)
        } catch (e: Exception) {
            AppLog.error(e, "BeldaTixFragment: Failed to initialize LibVLC")
        }

        val session = PlaybackSessionGuard.getSession(requireContext())
        val factory = BeldaTixViewModelFactory(BeldaTixRepository(SessionStore(requireContext())), session)
        viewModel = ViewModelProvider(this, factory)[BeldaTixViewModel::class.java]

        val categorySelected = CategorySelectListener(this)
        categoryAdapter = AudioCategoryAdapter({ item, position -> categorySelected.invoke(item, position) }, compact, cinematic)
        categoryRecycler.layoutManager = LinearLayoutManager(requireContext())
        categoryRecycler.adapter = categoryAdapter
        showMainCategories()

        val albumSelected = AlbumSelectHandler(this)
        val albumFocused = AlbumScrollListener(this)
        albumAdapter = AudioAlbumAdapter({ album -> albumSelected.invoke(album); Unit }, { album, position -> albumFocused.invoke(album, position); onAlbumFocused(album) }, compact, cinematic)
        val trackSelected = TrackSelectHandler(this)
        trackAdapter = AudioTrackAdapter({ track -> trackSelected.invoke(track); Unit }, TrackNoOpLambda.INSTANCE::invoke, compact, cinematic)
        contentRecycler.addOnScrollListener(EndlessScrollListener(this))
        showAlbums()

        btnPlayPause.setOnClickListener(PlaybackClickListener(this, 0))
        btnShuffle.setOnClickListener(ActionClickListener(0, this))
        btnRepeat.setOnClickListener { viewModel.cycleRepeat() }
        nowPlayingSeekbar.setOnSeekBarChangeListener(SeekListener(this))
        nowPlayingSeekbar.setOnKeyListener(SwitchKeyListener2(this, 1))

        observeViewModel()
        if (savedInstanceState == null || viewModel.albums.value == null) viewModel.applyFilter(0, 0)
    }

    private fun observeViewModel() {
        viewModel.albums.observe(viewLifecycleOwner) { albums ->
            albumAdapter.submitList(albums)
            if (contentType == ContentType.ALBUMS) showEmpty(albums.isEmpty(), "No albums")
        }
        viewModel.totalCount.observe(viewLifecycleOwner) { refreshUi() }
        viewModel.isLoadingTracks.observe(viewLifecycleOwner, ContentLoadingVisibilityLambda(this)::invoke)
        viewModel.isLoading.observe(viewLifecycleOwner, LoadingVisibilityLambda(this)::invoke)
        viewModel.error.observe(viewLifecycleOwner) { message ->
            if (message != null) showEmpty(true, message)
        }
        viewModel.genres.observe(viewLifecycleOwner, GenresObserver(this)::invoke)
        viewModel.performers.observe(viewLifecycleOwner, PerformersObserver(this)::invoke)
        val trackList = TrackListObserver(this)
        viewModel.tracks.observe(viewLifecycleOwner) { tracks ->
            trackList.invoke(tracks)
            if (contentType == ContentType.TRACKS) {
                showEmpty(tracks.isEmpty() && viewModel.isLoadingTracks.value != true, "No tracks")
            }
        }
        viewModel.playbackReady.observe(viewLifecycleOwner, PlayRequestHandler(this)::invoke)
        viewModel.currentTrack.observe(viewLifecycleOwner, NowPlayingUpdater(this)::invoke)
        viewModel.selectionStore.observe(viewLifecycleOwner, PlayPauseIconUpdater(this)::invoke)
        viewModel.shuffleEnabled.observe(viewLifecycleOwner, ShuffleButtonUpdater(this)::invoke)
        viewModel.repeatMode.observe(viewLifecycleOwner, RepeatModeObserver(this)::invoke)
    }

    // ---------------- Categories ----------------

    private fun showMainCategories() {
        browseMode = BrowseMode.MAIN
        CategoriesObserver(this).invoke(viewModel.categories.value)
        categoryAdapter.setSelectedPosition(0)
    }

    // ---------------- Albums and tracks ----------------

    private fun showAlbums() {
        contentType = ContentType.ALBUMS
        selectedAlbum = null
        contentRecycler.layoutManager = GridLayoutManager(requireContext(), 4)
        contentRecycler.adapter = albumAdapter
        HideViewsTask(this, 1).run()
        refreshUi()
        showEmpty(false, "")
    }

    /** A category other than "back" was picked: the content panel shows the album grid again. */
    fun resetBrowseState() = showAlbums()

    /** A focused album tints the background with its cover, once focus rests on it for 300 ms. */
    private fun onAlbumFocused(album: AudioAlbum) {
        ambientJob?.cancel()
        ambientJob = viewLifecycleOwner.lifecycleScope.launch { updateAmbientBackground(album) }
    }

    /**
     * An opened album (AlbumSelectHandler): [switchContent] puts its tracks in the content list,
     * then [afterSwitch] runs.
     */
    fun bindCallbacks(switchContent: () -> Any?, afterSwitch: () -> Any?) {
        switchContent()
        afterSwitch()
    }

    /** BACK in the track list returns to the album grid. */
    fun handleBack() {
        if (contentType == ContentType.TRACKS) {
            val album = selectedAlbum
            showAlbums()
            val index = viewModel.albums.value?.indexOfFirst { it.id == album?.id } ?: -1
            if (index >= 0) scrollToPosition(this, index)
        }
    }

    fun refreshUi() {
        contentHeader.text = when (contentType) {
            ContentType.ALBUMS -> "Albums (${viewModel.totalCount.value ?: 0})"
            ContentType.TRACKS -> "${selectedAlbum?.name ?: ""} - ${viewModel.tracks.value.orEmpty().size} tracks"
        }
    }

    private fun showEmpty(empty: Boolean, message: String) {
        emptyText.text = message
        emptyStateContainer.visibility = if (empty) View.VISIBLE else View.GONE
    }

    // ---------------- Playback ----------------

    /** Sets the volume; [apply] also hands it to the player now. */
    fun setVolume(level: Int, apply: Boolean) {
        volume = level
        if (apply) mediaPlayer?.setVolume(level)
    }

    /** Play or pause the loaded track as [playing] says. */
    fun setPlayingState(playing: Boolean) {
        btnPlayPause.setImageResource(if (playing) R.drawable.ic_pause else R.drawable.ic_play)
        val player = mediaPlayer ?: return
        if (playing && !player.isPlaying && viewModel.playbackReady.value != null) player.play()
        if (!playing && player.isPlaying) player.pause()
    }

    /** The play/pause button as the player's last event left it ([playing]). */
    fun refreshPlaybackUi() {
        btnPlayPause.setImageResource(if (playing) R.drawable.ic_pause else R.drawable.ic_play)
    }

    /** Play or pause the loaded track as the view model's playing flag says. */
    fun refreshPlaybackState() = setPlayingState(viewModel.playbackController.playing)

    /**
     * Moves playback to [percent] of the track; the bar is left to the user for 300 ms after a
     * drag ([immediate] false), or follows playback again at once.
     */
    fun seekTo(percent: Int, immediate: Boolean) {
        val player = mediaPlayer ?: return
        val length = player.length
        if (length <= 0) return
        val time = percent * length / 100
        nowPlayingTime.text = formatTime((time / 1000).toInt()) + " / " + formatTime((length / 1000).toInt())
        pendingRunnable?.let { handler.removeCallbacks(it) }
        player.time = time
        if (immediate) {
            seeking = false
        } else {
            seeking = true
            pendingRunnable = ContentHeightUpdater(this, 1).also { handler.postDelayed(it, 300L) }
        }
    }

    fun stopPlayback() {
        progressUpdater?.let { handler.removeCallbacks(it) }
        playbackEpoch++
        mediaPlayer?.setEventListener(null)
        try {
            mediaPlayer?.stop()
        } catch (_: Exception) {
            AppLog.warn("BeldaTixFragment: Unable to stop audio")
        }
        nowPlayingSeekbar.progress = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        stopPlayback()
        viewModel.stopPlayback()
        mediaPlayer?.release()
        libVlc?.release()
        mediaPlayer = null
        libVlc = null
    }

    companion object {
        // Markers that the decompiled helpers read (as R8 left them) when they first touch this class.
        const val DEFAULT_FLAGS = 0

        /** Static marker the decompiled helpers read. */
        const val nextId = 0

        /** 75 -> "1:15". */
        @JvmStatic
        fun formatTime(seconds: Int): String = "%d:%02d".format(seconds / 60, seconds % 60)

        /** A track's length for the now-playing bar, as [formatTime]. */
        @JvmStatic
        fun formatDuration(seconds: Int): String = formatTime(seconds)

        @JvmStatic
        fun scrollToPosition(fragment: BeldaTixFragment, position: Int) {
            fragment.contentRecycler.scrollToPosition(position)
        }

        /** refreshUi() as the decompiled helpers call it (default arguments, no mask bits used). */
        @JvmStatic
        @JvmName("refreshUi\$default")
        fun refreshUiDefault(fragment: BeldaTixFragment, mask: Int) = fragment.refreshUi()
    }
}
