/*
 * Shows a two-panel karaoke screen with a letter list beside a list of songs for the chosen
 * letter, and moves D-pad focus between the two panels. onViewCreated binds the views, reads the
 * theme settings, obtains the view model, builds both lists and their observers, and then starts
 * loading the letters and the songs for the current filter. A letter choice goes through
 * onLetterSelected to the view model's filter. LiveData observers then refresh the lists, the
 * headers and the loading state. The theme flags are read before the lists are built, because both
 * adapters receive them at construction.
 */
package karaoke

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.cinematic.FontLoader
import app.log.AppLog
import app.playback2.SettingsPreferences
import app.vod.KaraokeRepository
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.ShowBoxApplication
import com.elrenix.tvplayer.data.models.KaraokeSong
import com.elrenix.tvplayer.ui.karaoke.`KaraokeFragment$setupSongsList$layoutManager$1`
import com.elrenix.tvplayer.ui.playback.PlaybackActivity
import kotlinx.coroutines.launch

class KaraokeFragment : Fragment() {

    /**
     * Assigned in onViewCreated. SongsScrollListener reads it through the fragment, so no list
     * callback may run before that point.
     */
    internal lateinit var viewModel: KaraokeViewModel
    lateinit var alphabetAdapter: KaraokeAlphabetAdapter
    lateinit var songAdapter: KaraokeSongAdapter

    // Views
    lateinit var alphabetRecycler: RecyclerView
    lateinit var songsRecycler: RecyclerView
    lateinit var songsHeader: TextView
    lateinit var filterInfo: TextView
    lateinit var loadingProgress: ProgressBar
    lateinit var emptyText: TextView

    /**
     * Set from the home theme before setupRecyclerView runs, then passed to both adapters. It also
     * chooses the header text format in updateHeaders.
     */
    @JvmField var transparentMode = false
    @JvmField var cinematicMode = false

    /**
     * The letter position that D-pad left returns focus to. It is clamped to the letter list's
     * range before use, so a value past the end lands on the last letter.
     */
    @JvmField var alphabetIndex = 0

    // Set once the home's "letter" extra has been applied to the letter list (DispatchRunnable 7)
    @JvmField var letterPreselected = false
    @JvmField var selectedLetter: String? = null
    // Set while the song list fades out for a new letter (LetterSelectHandler)
    @JvmField var animating = false

    /**
     * Raised when a new letter replaces the current filter, at the same moment the song list jumps
     * back to the top.
     */
    @JvmField var hasPendingScroll = false
    private var lastFilter: String? = null
    private var pendingReload = false
    private val pageSize = 14

    /**
     * Starts playback of one song by passing its stream URL and singer name to PlaybackActivity.
     * isBlank rejects empty and whitespace-only URLs alike; those show a short toast and start
     * nothing.
     */
    fun playSong(song: KaraokeSong) {
        AppLog.d("KaraokeFragment: Playing song - ${song.singer}")
        val streamUrl = song.streamUrl
        if (streamUrl.isBlank()) {
            Toast.makeText(context, "No stream URL available", Toast.LENGTH_SHORT).show()
            return
        }
        // The karaoke flag is passed explicitly, and the remaining options come from the intent
        // builder's defaults.
        val intent = PlaybackActivity.Companion.createIntentWithDefaults(requireContext(), streamUrl, song.singer, isKaraoke = true)
        startActivity(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_karaoke, container, false)
    }

    /**
     * The steps run in a fixed order. The views are bound first, then the theme flags are read,
     * then the view model is created, and only then are the adapters and observers built, since
     * each step uses the ones before it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get views
        alphabetRecycler = view.findViewById(R.id.alphabet_recycler)
        songsRecycler = view.findViewById(R.id.songs_recycler)
        songsHeader = view.findViewById(R.id.songs_header)
        filterInfo = view.findViewById(R.id.filter_info)
        loadingProgress = view.findViewById(R.id.loading_progress)
        emptyText = view.findViewById(R.id.empty_text)

        // Check the home theme
        val settingsPrefs = SettingsPreferences(requireContext())
        // Transparent mode is on only when the stored home theme equals this exact name.
        transparentMode = settingsPrefs.homeTheme == "hensoft"
        cinematicMode = settingsPrefs.isCinematicTheme

        // Initialize ViewModel
        val sessionManager = (requireActivity().application as ShowBoxApplication).sessionManager
        val repository = KaraokeRepository(sessionManager)
        val factory = ViewModelFactory(repository)
        // The provider is scoped to this fragment. When a view model already exists, it is
        // returned and the factory is not used again, so the current filter survives view
        // recreation.
        viewModel = ViewModelProvider(this, factory).get(KaraokeViewModel::class.java)

        // Setup RecyclerViews
        setupRecyclerView()

        // Observe LiveData
        setupObservers()

        // Load data
        viewModel.viewModelScope.launch {
            viewModel.loadAbcList()
        }
        // With no filter chosen yet, "*" is used, which the headers show as "All".
        viewModel.loadSongs(viewModel.selectedFilter.value ?: "*", isSsoScreen = true)

        // Transparent mode clears the panel backgrounds and draws the texts white with a black
        // shadow so they stay readable over whatever lies behind. It also removes the song list's
        // vertical padding.
        if (transparentMode) {
            view.setBackgroundColor(Color.TRANSPARENT)
            val alphabetPanel = view.findViewById<View>(R.id.alphabet_panel)
            alphabetPanel?.setBackgroundColor(Color.TRANSPARENT)
            val alphabetHeader = view.findViewById<TextView>(R.id.alphabet_header)
            alphabetHeader?.setTextColor(Color.WHITE)
            alphabetHeader?.setShadowLayer(2f, 1f, 1f, Color.BLACK)
            songsHeader.setTextColor(Color.WHITE)
            songsHeader.setShadowLayer(2f, 1f, 1f, Color.BLACK)
            filterInfo.setTextColor(Color.WHITE)
            filterInfo.setShadowLayer(2f, 1f, 1f, Color.BLACK)
            emptyText.setTextColor(Color.WHITE)
            emptyText.setShadowLayer(2f, 1f, 1f, Color.BLACK)
            songsRecycler.setPadding(
                songsRecycler.paddingLeft, 0, songsRecycler.paddingRight, 0
            )
            (view.findViewById<LinearLayout>(R.id.main_container))?.getChildAt(1)?.visibility = View.GONE
            (view.findViewById<LinearLayout>(R.id.alphabet_panel))?.getChildAt(1)?.visibility = View.GONE
            (view.findViewById<LinearLayout>(R.id.songs_panel))?.getChildAt(1)?.visibility = View.GONE
            val density = resources.displayMetrics.density
            // The divider is given the screen density so its size scales with the display.
            alphabetRecycler.addItemDecoration(GradientDividerDecoration(density))
        }

        // Apply cinematic theme styling (overrides the transparent theme if both are set)
        if (cinematicMode) {
            val ctx = requireContext()
            val cinAccent = ContextCompat.getColor(ctx, R.color.cin_accent)
            val cinMuted = ContextCompat.getColor(ctx, R.color.cin_text_muted)
            view.setBackgroundResource(R.drawable.section_background_cinematic)
            val alphabetHeaderCin = view.findViewById<TextView>(R.id.alphabet_header)
            alphabetHeaderCin?.setTextColor(cinMuted)
            // The bold typeface is chosen from the header's current text. The header keeps the
            // text it was inflated with, because it is never rewritten.
            alphabetHeaderCin?.setTypeface(FontLoader.getBoldTypeface(ctx, alphabetHeaderCin.text), Typeface.NORMAL)
            songsHeader.setTextColor(cinMuted)
            songsHeader.setTypeface(FontLoader.getBoldTypeface(ctx, songsHeader.text), Typeface.NORMAL)
            loadingProgress.setIndeterminateTintList(ColorStateList.valueOf(cinAccent))
        }

        AppLog.d("KaraokeFragment: View created - Two-Panel Mode")
    }

    private fun setupRecyclerView() {
        // Alphabet list
        alphabetAdapter = KaraokeAlphabetAdapter(
            { item, position ->
                onLetterSelected(position, item.id)
            },
            transparentMode,
            cinematicMode
        )
        // Item animations are switched off, so updates to the rows redraw at once instead of
        // animating.
        alphabetRecycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = alphabetAdapter
            setHasFixedSize(true)
            itemAnimator = null
        }

        val actionDialog = SongActionDialog(this)
        songAdapter = KaraokeSongAdapter({ song ->
            playSong(song)
        }, actionDialog, transparentMode, cinematicMode)
        songsRecycler.apply {
            // The songs list uses its own layout manager, which is given this fragment.
            layoutManager = `KaraokeFragment$setupSongsList$layoutManager$1`(this@KaraokeFragment)
            adapter = songAdapter
            setHasFixedSize(false)
            itemAnimator = null
            // The song rows take focus first. The list itself takes focus only when no row accepts
            // it.
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            addOnScrollListener(SongsScrollListener(this@KaraokeFragment))

            // The child attach listener that attaches key handling is added only in transparent
            // mode.
            if (transparentMode) {
                addOnChildAttachStateChangeListener(
                    KeyListenerAttacher(this@KaraokeFragment)
                )
            }
        }

        if (transparentMode) {
            // Posting delays the focus request until the lists have been laid out, so the letter
            // panel starts with focus.
            songsRecycler.post {
                alphabetRecycler.requestFocus()
            }
        }
    }

    /**
     * Every observer is tied to viewLifecycleOwner. Updates therefore stop when the view is
     * destroyed, and a recreated view does not stack duplicate observers.
     */
    private fun setupObservers() {
        // Songs observer
        viewModel.songs.observe(viewLifecycleOwner, SongListConsumer(this)::invoke)

        // Total count
        viewModel.totalSongs.observe(viewLifecycleOwner, object : Observer<Int> {
            // The delivered value is ignored. updateHeaders rereads the song list and filter from
            // the view model.
            override fun onChanged(value: Int) {
                updateHeaders()
            }
        })

        // Loading state
        viewModel.loading.observe(viewLifecycleOwner, LoadingVisibilityObserver(this)::invoke)

        viewModel.error.observe(viewLifecycleOwner, ToastObserver(this)::invoke)

        // ABC list
        viewModel.abcItems.observe(viewLifecycleOwner, AlphabetListBuilder(this)::invoke)

        // Selected filter changes
        viewModel.selectedFilter.observe(viewLifecycleOwner, RefreshOnEventObserver(this)::invoke)
    }

    /**
     * Choosing the letter that is already selected reloads its songs, unless a load is in
     * progress; a null loading state counts as idle. Any other letter changes the filter, scrolls
     * the songs to the top and clears the song selection. For example, tapping "B" while "B" is
     * loading does nothing.
     */
    private fun onLetterSelected(position: Int, letter: String) {
        val isSameFilter = viewModel.selectedFilter.value == letter
        if (isSameFilter) {
            if (viewModel.loading.value != true) {
                viewModel.loadSongs(letter, isSsoScreen = true)
            }
            return
        }
        viewModel.selectFilter(letter)
        hasPendingScroll = true
        songsRecycler.scrollToPosition(0)
        // -1 marks no selection. D-pad right clamps it to 0, so focus then lands on the first
        // song.
        songAdapter.selectedPosition = -1
    }

    /**
     * The count comes from the size of the loaded song list. For the filter "A" with 12 songs,
     * transparent mode shows "KARAOKE / A /" and "12 songs". Other modes show "12 Songs" and
     * "Filter: A", and "*" is shown as "All".
     */
    fun updateHeaders() {
        val total = viewModel.songs.value?.size ?: 0
        val selected = viewModel.selectedFilter.value ?: "*"
        val label = if (selected == "*") "All" else selected
        if (transparentMode) {
            songsHeader.text = "KARAOKE / $label /"
            filterInfo.text = "$total songs"
        } else {
            songsHeader.text = "$total Songs"
            filterInfo.text = "Filter: $label"
        }
    }

    /**
     * Only key-down events are handled. The method returns true to consume a left or right press
     * that crosses panels, and false for every other key so default focus handling runs. A panel
     * counts as focused when it or any descendant holds focus.
     */
    fun handleDpadKey(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        val alphabetFocused = alphabetRecycler.hasFocus() ||
            alphabetRecycler.findFocus() != null
        val songsFocused = songsRecycler.hasFocus() ||
            songsRecycler.findFocus() != null

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (songsFocused) {
                    // An empty letter list has no position to move to
                    if (alphabetAdapter.itemCount > 0) {
                        // With 27 letters and alphabetIndex 30, the target becomes 26.
                        val target = alphabetIndex.coerceIn(0, alphabetAdapter.itemCount - 1)
                        alphabetRecycler.scrollToPosition(target)
                        // The row's view holder may not exist until the scroll has been laid out,
                        // so the focus request waits for the next frame.
                        alphabetRecycler.post {
                            alphabetRecycler.findViewHolderForAdapterPosition(target)?.itemView?.requestFocus()
                        }
                    }
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (alphabetFocused) {
                    if (songAdapter.itemCount > 0) {
                        // With no song selected, the -1 clamps to 0 and focus goes to the first
                        // song.
                        val currentIdx = songAdapter.selectedPosition.coerceIn(0, songAdapter.itemCount - 1)
                        songsRecycler.scrollToPosition(currentIdx)
                        songsRecycler.post {
                            songsRecycler.findViewHolderForAdapterPosition(currentIdx)?.itemView?.requestFocus()
                        }
                    }
                    // The press is consumed even when there are no songs, so focus stays in the
                    // letter panel.
                    return true
                }
            }
        }
        return false
    }

    companion object {
        // Static marker the decompiled helpers read before touching the fragment
        const val DEFAULT_FLAGS = 0
    }
}
