/*
 * Shows a series detail screen from a VodItem passed as a Gson JSON argument. It fills the hero
 * and credits views from that item and from the cached external rating, then drives a drill-down
 * from seasons to episodes to playback. One fileOptions LiveData carries seasons, episodes or an
 * episode's files, depending on the arguments given to loadFileOptions, so the fields openSeason
 * and pendingEpisode tell the observer and the row click handler which level the list is at. An
 * episode click saves the shown rows as the playlist, requests the episode's files, asks for the
 * first file's playback link and starts PlaybackActivity. Back closes an open season, and
 * otherwise finishes the activity.
 */
package app.vod.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import app.playback2.ImageUrls
import app.playback2.RatingCalculator
import app.playback2.SessionStore
import app.playback2.WatchedEpisodesManager
import app.vod.RatingRepository
import app.vod.VodRepository
import com.google.gson.Gson
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.VodItem
import kotlinx.coroutines.launch

// Series detail screen: info, ratings and the seasons list
class SeriesDetailFragment : Fragment() {
    /**
     * Set from the arguments in onViewCreated; every later step returns early or does nothing
     * while it is null.
     */
    @JvmField var vodItem: VodItem? = null
    private lateinit var viewModel: VodViewModel
    // Watched episode manager
    private lateinit var watchedEpisodesManager: WatchedEpisodesManager

    // UI references to hero section
    private lateinit var posterImage: ImageView
    /**
     * Filled by displayContent and hidden when the merged rating is null.
     */
    lateinit var ratingBadge: android.widget.LinearLayout
    lateinit var ratingText: TextView
    lateinit var ratingSource: TextView
    /**
     * Its visibility is never changed here; displayContent always gives it text, either a
     * percentage or a dash.
     */
    lateinit var rtBadge: android.widget.LinearLayout
    lateinit var rtScore: TextView
    private lateinit var titleText: TextView
    private lateinit var originalTitleText: TextView
    private lateinit var yearText: TextView
    private lateinit var durationText: TextView
    /**
     * Shown and hidden together with durationText.
     */
    private lateinit var durationSeparator: TextView
    private lateinit var countryText: TextView
    /**
     * Cleared and refilled with at most four chips whenever displayContent runs with genres
     * present.
     */
    private lateinit var genresContainer: android.widget.LinearLayout
    private lateinit var descriptionText: TextView

    // Credits section
    private lateinit var directorContainer: android.widget.LinearLayout
    private lateinit var directorText: TextView
    private lateinit var castContainer: android.widget.LinearLayout
    private lateinit var castText: TextView

    // Seasons section
    lateinit var seasonsList: RecyclerView
    /**
     * Made visible before each season load and hidden by the next fileOptions or error emission.
     */
    lateinit var seasonsLoading: android.widget.LinearLayout
    lateinit var seasonsEmpty: TextView

    // Adapter
    lateinit var seasonAdapter: SeasonAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_series_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize managers
        watchedEpisodesManager = WatchedEpisodesManager(requireContext())

        // Get the VOD item
        val vodItemJson = arguments?.getString(ARG_VOD_ITEM_JSON)
        // A missing argument or a parse exception finishes the host activity. A null parse result
        // only returns, before any view or the ViewModel is set up.
        if (vodItemJson != null) {
            try {
                vodItem = Gson().fromJson(vodItemJson, VodItem::class.java)
                AppLog.d("SeriesDetailFragment: Parsed VOD item - id=${vodItem?.id}, name=${vodItem?.name}")
                if (vodItem == null) return
            } catch (e: Exception) {
                AppLog.e(e, "SeriesDetailFragment: Failed to parse VOD item")
                activity?.finish()
                return
            }
        } else {
            AppLog.w("SeriesDetailFragment: No VOD item provided")
            activity?.finish()
            return
        }

        // Initialize hero views
        posterImage = view.findViewById(R.id.series_poster)
        // Every lateinit view is bound before setupObservers and displayContent, which read these
        // fields.
        ratingBadge = view.findViewById(R.id.rating_badge)
        ratingText = view.findViewById(R.id.rating_text)
        ratingSource = view.findViewById(R.id.rating_source)
        rtBadge = view.findViewById(R.id.rt_badge)
        rtScore = view.findViewById(R.id.rt_score)
        titleText = view.findViewById(R.id.series_title)
        originalTitleText = view.findViewById(R.id.series_original_title)
        yearText = view.findViewById(R.id.series_year)
        durationText = view.findViewById(R.id.series_duration)
        durationSeparator = view.findViewById(R.id.duration_separator)
        countryText = view.findViewById(R.id.series_country)
        genresContainer = view.findViewById(R.id.genres_container)
        descriptionText = view.findViewById(R.id.series_description)

        // Initialize credits views
        directorContainer = view.findViewById(R.id.director_container)
        directorText = view.findViewById(R.id.series_director)
        castContainer = view.findViewById(R.id.cast_container)
        castText = view.findViewById(R.id.series_cast)

        // Initialize seasons views
        val seasonsHeader = view.findViewById<TextView>(R.id.seasons_header)
        seasonsList = view.findViewById(R.id.seasons_list)
        seasonsLoading = view.findViewById(R.id.seasons_loading)
        seasonsEmpty = view.findViewById(R.id.seasons_empty)

        // Initialize ViewModel
        val sessionStore = app.playback2.SessionStore(requireContext())
        val repository = app.vod.VodRepository(sessionStore)
        val viewModelFactory = ViewModelFactory(repository)
        // ViewModelProvider calls the factory only when no VodViewModel exists yet for this
        // fragment, so a recreated view reuses the existing one and its loaded data.
        viewModel = ViewModelProvider(this, viewModelFactory)[VodViewModel::class.java]

        // Setup observers
        setupObservers()

        // Initialize adapter
        seasonAdapter = SeasonAdapter(
            { option -> onRowClicked(option) },
            vodItem?.id ?: "",
            watchedEpisodesManager
        )

        // Setup RecyclerView
        seasonsList.apply {
            layoutManager = LinearLayoutManager(context)
            // setupObservers already registered observers that use seasonAdapter. LiveData
            // delivers to them only once the view lifecycle reaches STARTED, after this method
            // returns, so the adapter is in place before any emission arrives.
            adapter = seasonAdapter
            setHasFixedSize(false)
        }

        // Always entered here, because the early returns above have already handled a null
        // vodItem.
        vodItem?.let { item ->
            // Display content
            displayContent(item)

            // Refresh the cached rating in the background
            viewModel.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                val currentItem = item
                // Runs on the IO dispatcher in viewModelScope, so the job outlives a recreated
                // view and ends when the ViewModel is cleared.
                val existingRating = RatingRepository.getCachedRating(currentItem.id)

                // Refetch when an external result exists but the cached rating has no scores
                if (existingRating != null && currentItem.externalResult > 0 && (existingRating.imdbRating ?: 0.0) <= 0) {
                    // Example: externalResult 1 with a cached imdbRating of null or 0.0 triggers
                    // this fetch, while a missing cache entry or an imdbRating of 7.5 skips it.
                    val updatedRating = RatingRepository.getEnrichedRating(currentItem.id)

                    if (updatedRating != null) {
                        // displayContent reads the rating from RatingRepository each time it runs,
                        // so the enrichedRating observer redraws the hero section once it is cached.
                        RatingRepository.cache?.putAll(mutableMapOf(updatedRating.vodId to updatedRating))
                        // postValue is required off the main thread; the observer still receives
                        // the value on the main thread.
                        viewModel.enrichedRatingMutable.postValue(updatedRating)
                    }
                }
            }

            // Load seasons
            AppLog.d("SeriesDetailFragment: Loading seasons for series ID: ${item.id}")
            // Shown before the request so the spinner stays until the fileOptions observer hides
            // it.
            seasonsLoading.visibility = View.VISIBLE
            // With only the series id, the result is treated as the season list, because
            // openSeason is null at this point.
            viewModel.loadFileOptions(item.id)
        }

        // Handle back button
        view.isFocusableInTouchMode = true
        // isFocusableInTouchMode together with requestFocus lets the root view receive key events
        // such as BACK.
        view.requestFocus()
        view.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && openSeason != null) {
                // openSeason is cleared before reloading, so the next fileOptions result and the
                // next row click are handled as seasons again. Only ACTION_DOWN is acted on, and
                // returning true consumes the key.
                openSeason = null
                vodItem?.let { viewModel.loadFileOptions(it.id) }
                true
            } else if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                // With no season open, BACK closes the whole screen.
                activity?.finish()
                true
            } else {
                false
            }
        }
    }

    /**
     * All four observers are bound to viewLifecycleOwner, so they stop with the view and are not
     * stacked again when the view is recreated.
     */
    private fun setupObservers() {
        // Observe file options (episodes organized by seasons)
        viewModel.fileOptions.observe(viewLifecycleOwner) { seasons ->
            seasonsLoading.visibility = View.GONE
            // The files of a clicked episode: the first one is played.
            if (pendingEpisode != null) {
                // While an episode's files are awaited, the emission never reaches the list. The
                // episode rows stay on screen, and onEpisodeFiles takes the first file.
                seasonsList.visibility = View.VISIBLE
                onEpisodeFiles(seasons.orEmpty())
                return@observe
            }

            // A null or empty result shows the empty text. Otherwise the rows replace whatever
            // level was shown before.
            if (seasons.isNullOrEmpty()) {
                seasonsList.visibility = View.GONE
                seasonsEmpty.visibility = View.VISIBLE
                AppLog.w("SeriesDetailFragment: No seasons/episodes available")
            } else {
                seasonsEmpty.visibility = View.GONE
                seasonsList.visibility = View.VISIBLE

                // Whether these rows are seasons or episodes depends on openSeason at click time;
                // this observer treats both the same way.
                seasonAdapter.submitList(seasons)
                AppLog.d("SeriesDetailFragment: Displaying ${seasons.size} seasons")
            }
        }

        // Observe loading state
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading == true) {
                // Only a true value changes visibility. The fileOptions and error observers set
                // the state that follows.
                seasonsLoading.visibility = View.VISIBLE
                seasonsList.visibility = View.GONE
                seasonsEmpty.visibility = View.GONE

            }
        }

        // Observe errors
        viewModel.error.observe(viewLifecycleOwner) { errorMessage ->
            if (!errorMessage.isNullOrEmpty()) {
                AppLog.w("SeriesDetailFragment: Error: $errorMessage")
                // On any error the list is emptied and the empty text is shown, whichever level
                // was loading.
                seasonAdapter.submitList(emptyList<com.elrenix.tvplayer.data.models.VodFileOption>())
                seasonsList.visibility = View.GONE
                seasonsEmpty.visibility = View.VISIBLE
                seasonsLoading.visibility = View.GONE
            }
        }

        // Observe rating updates
        viewModel.enrichedRating.observe(viewLifecycleOwner) { rating ->
            if (rating != null) {
                // Redraws the whole hero from vodItem. displayContent reads the new rating from
                // RatingRepository's cache, not from the observed value.
                vodItem?.let { displayContent(it) }
            }
        }

    }

    /**
     * Fills every hero and credit view from the item plus the cached rating. It runs once at start
     * and again on each rating update, so each branch must leave its views correct when repeated.
     */
    private fun displayContent(item: VodItem) {
        // Title
        titleText.text = item.name

        // Original title (only show if different from name)
        if (item.originalName.isNotBlank() && item.originalName != item.name) {
            // Example: name and originalName both "Dark" leave the view untouched, while a
            // distinct, non-blank originalName is shown.
            originalTitleText.text = item.originalName
            originalTitleText.visibility = View.VISIBLE
        }

        // Merge the embedded ratings with the cached external rating
        val externalRating = RatingRepository.getCachedRating(item.id)
        // merge receives both embedded ratings and the cached external one, and a null result
        // hides the badge.
        val displayRating = app.playback2.RatingCalculator.merge(
            item.ratingImdb, item.ratingKinopoisk, externalRating
        )

        // Rating badge
        if (displayRating != null) {
            val rating = displayRating.score
            ratingText.text = rating
            ratingBadge.visibility = View.VISIBLE

            //  Show source label
            val source = displayRating.source
            if (source.isNotEmpty()) {
                ratingSource.text = source
                ratingSource.visibility = View.VISIBLE
            } else {
                ratingSource.visibility = View.GONE
            }

            // Example: an empty source with score "8.1" reads "Rating 8.1 out of 10".
            ratingBadge.contentDescription = "${source.ifEmpty { "Rating" }} $rating out of 10"
        } else {
            ratingBadge.visibility = View.GONE
        }

        // Rotten Tomatoes - show score or a dash
        val rtScoreValue = externalRating?.rottenTomatoes
        val rtDisplay = when {
            // Example: rottenTomatoes 87 shows "87%", and null or 0 shows "-".
            rtScoreValue != null && rtScoreValue > 0 -> "$rtScoreValue%"
            else -> "-"
        }
        rtScore.text = rtDisplay

        // Accessibility for rotten tomatoes badge
        rtBadge.contentDescription = if (rtScoreValue != null && rtScoreValue > 0) {
            "Rotten Tomatoes score $rtScoreValue percent"
        } else {
            "Rotten Tomatoes score not available"
        }

        // Display genres as chips
        if (item.genresStr.isNotBlank()) {
            // Cleared first so repeated calls from the rating observer do not append duplicate
            // chips.
            genresContainer.removeAllViews()
            // Example: "Drama, , Crime ,Thriller" yields Drama, Crime and Thriller, and only the
            // first four entries become chips.
            val genres = item.genresStr.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            genres.take(4).forEach { genre ->
                val chip = layoutInflater.inflate(R.layout.item_genre_tag, genresContainer, false) as TextView
                chip.text = genre
                genresContainer.addView(chip)
            }
            genresContainer.visibility = View.VISIBLE
        } else {
            genresContainer.visibility = View.GONE
        }

        // Year
        if (item.year.isNotBlank()) {
            yearText.text = item.year
            yearText.visibility = View.VISIBLE
        } else {
            yearText.visibility = View.GONE
        }

        // Duration (per episode)
        if (item.duration.isNotBlank()) {
            // Example: duration "45" shows "45 min/ep" along with the separator.
            durationText.text = "${item.duration} min/ep"
            durationText.visibility = View.VISIBLE
            durationSeparator.visibility = View.VISIBLE
        } else {
            durationText.visibility = View.GONE
            durationSeparator.visibility = View.GONE
        }

        // Country
        if (item.country.isNotBlank()) {
            countryText.text = item.country
            countryText.visibility = View.VISIBLE
        } else {
            countryText.visibility = View.GONE
        }

        // Description
        descriptionText.text = if (!item.description.isNullOrBlank()) {
            // A null or blank description falls back to fixed text, so this view never stays
            // stale.
            item.description
        } else {
            "No description available"
        }

        // Director
        if (item.director.isNotBlank()) {
            directorText.text = item.director
            directorContainer.visibility = View.VISIBLE
        } else {
            directorContainer.visibility = View.GONE
        }

        // Cast
        if (item.actors.isNotBlank()) {
            castText.text = item.actors
            castContainer.visibility = View.VISIBLE
        } else {
            castContainer.visibility = View.GONE
        }

        // Poster image - prefer the screenshot, fall back to the poster
        val posterUrl = if (item.screenshotUri.isNotBlank()) {
            // screenshotUri wins over poster, and both pass through resolveImageUrl. When neither
            // is set, no request is made.
            app.playback2.ImageUrls.resolveImageUrl(item.screenshotUri)
        } else if (!item.poster.isNullOrBlank()) {
            app.playback2.ImageUrls.resolveImageUrl(item.poster)
        } else {
            null
        }

        if (posterUrl != null) {
            AppLog.d("SeriesDetailFragment: Loading poster from $posterUrl")
            // Coil loads asynchronously into posterImage, with a placeholder, an error drawable
            // and 12-pixel rounded corners.
            val imageLoader = coil.Coil.imageLoader(posterImage.context)
            val requestBuilder = coil.request.ImageRequest.Builder(posterImage.context)
            requestBuilder.data(posterUrl)
            requestBuilder.target(posterImage)
            requestBuilder.crossfade(true)
            requestBuilder.placeholder(android.R.drawable.ic_menu_gallery)
            requestBuilder.error(android.R.drawable.ic_menu_report_image)
            requestBuilder.transformations(coil.transform.RoundedCornersTransformation(12f, 12f, 12f, 12f))
            imageLoader.enqueue(requestBuilder.build())
        }
    }

    // Season open in the list (its episodes are shown), the episode whose files are awaited, and
    // the episodes of the open season (the player's playlist).
    private var openSeason: com.elrenix.tvplayer.data.models.VodFileOption? = null
    /**
     * Non-null only between an episode click and the next fileOptions emission, and while it is
     * set the observer routes that emission to onEpisodeFiles.
     */
    private var pendingEpisode: com.elrenix.tvplayer.data.models.VodFileOption? = null
    /**
     * The episode rows saved at click time; startEpisode builds the playlist and the start index
     * from them.
     */
    private var seasonEpisodes: List<com.elrenix.tvplayer.data.models.VodFileOption> = emptyList()

    // A season row opens its episodes in the same list; an episode row asks for its files.
    private fun onRowClicked(option: com.elrenix.tvplayer.data.models.VodFileOption) {
        val item = vodItem ?: return
        val season = openSeason
        // With no season open, the rows are seasons: the clicked one is remembered and its
        // episodes are loaded by season id, which becomes 0 when the id is not numeric.
        if (season == null) {
            AppLog.d("SeriesDetailFragment: Season clicked - id=${option.id}, name=${option.name}")
            openSeason = option
            viewModel.loadFileOptions(item.id, option.id.toIntOrNull() ?: 0)
        } else {
            AppLog.d("SeriesDetailFragment: Episode clicked - id=${option.id}, series=${option.seriesNumber}")
            // filterIsInstance keeps only the VodFileOption rows from the adapter's current list.
            seasonEpisodes = seasonAdapter.currentList.filterIsInstance<com.elrenix.tvplayer.data.models.VodFileOption>()
            pendingEpisode = option
            // Series, season and episode ids together request the episode's files, and the result
            // returns through fileOptions.
            viewModel.loadFileOptions(item.id, season.id.toIntOrNull() ?: 0, option.id.toIntOrNull() ?: 0)
        }
    }

    // The first file of the episode gets its playback link; the player starts when it arrives.
    private fun onEpisodeFiles(files: List<com.elrenix.tvplayer.data.models.VodFileOption>) {
        // Cleared before the empty check, so later fileOptions emissions are listed again even
        // when the episode has no file.
        val episode = pendingEpisode ?: return
        pendingEpisode = null
        val file = files.firstOrNull()
        if (file == null) {
            AppLog.w("SeriesDetailFragment: No file options available for this episode")
            return
        }
        val owner = viewLifecycleOwner
        // Only the first file is used, and the episode's seriesNumber goes along with its id.
        viewModel.getPlaybackLink(file.id, episode.seriesNumber)
        // A one-shot observer: it skips null or blank values and removes itself on the first real
        // URL, so one click starts the player once. Because it is tied to the view lifecycle, it
        // is dropped if the view goes first.
        viewModel.playbackUrl.observe(owner, object : androidx.lifecycle.Observer<String?> {
            override fun onChanged(value: String?) {
                if (value.isNullOrBlank()) return
                viewModel.playbackUrl.removeObserver(this)
                startEpisode(episode, value)
            }
        })
    }

    private fun startEpisode(episode: com.elrenix.tvplayer.data.models.VodFileOption, url: String) {
        val item = vodItem ?: return
        val season = openSeason
        val seasonId = season?.id?.toIntOrNull() ?: 0
        // SeasonParser derives the number from the season's seasonNumber and name, and it is 0
        // when no season is open.
        val seasonNumber = if (season != null) parsing.SeasonParser.parseSeasonNumber(season.seasonNumber, season.name) else 0
        // Example: an episode with a blank name and seriesNumber 3 becomes "Episode 3", and a
        // non-numeric id gives 0 as its numeric id.
        val playlist = seasonEpisodes.map {
            app.playback.EpisodeInfo(it.id, it.name.ifBlank { "Episode " + it.seriesNumber }, it.id.toIntOrNull() ?: 0, seasonId, it.seriesNumber)
        }
        val title = item.name + " - " + episode.name.ifBlank { "Episode " + episode.seriesNumber }
        AppLog.d("SeriesDetailFragment: Launching player for $title")
        // The start index is the clicked episode's position in seasonEpisodes, or 0 if it is
        // absent. item.id is passed twice, auto-play-next comes from SettingsPreferences, and
        // subtitles come from the ViewModel's current value or an empty list.
        val intent = com.elrenix.tvplayer.ui.playback.PlaybackActivity.createEpisodeIntent(
            requireContext(), url, title, playlist, seasonEpisodes.indexOf(episode).coerceAtLeast(0), item.id,
            app.playback2.SettingsPreferences(requireContext()).isAutoPlayNext(), item.id, item.name, seasonNumber,
            viewModel.subtitles.value.orEmpty(), ""
        )
        startActivity(intent)
    }

    companion object {
        /**
         * The Bundle key that onViewCreated reads for the VodItem JSON.
         */
        private const val ARG_VOD_ITEM_JSON = "arg_vod_item_json"
    }
}
