/*
 * Shows one movie's details from a VodItem passed as JSON in the fragment arguments, and plays a
 * file option the user picks. onViewCreated binds the views and builds a VodViewModel over a
 * VodRepository. It then registers LiveData observers, parses the item and fills the metadata
 * through bindMovie. Last, it asks the view model for enriched ratings, file options and
 * subtitles. Picking an option requests a stream link, and when playbackUrl emits, startPlayback
 * opens PlaybackActivity with whatever subtitle list was last received; filesLoading is toggled by
 * the loading observer, the click handler and the playbackUrl observer alike.
 */
package app.vod.ui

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import app.playback2.CategoryCacheManager
import app.playback2.ImageUrls
import app.playback2.RatingCalculator
import app.playback2.SessionStore
import app.vod.RatingRepository
import app.vod.VodRepository
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.google.gson.Gson
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.SubtitleFile
import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.ui.playback.PlaybackActivity

/**
 * Movie/VOD detail screen with poster image, rating, genres, duration, country,
 * description, director, cast and file options.
 */
class MovieDetailFragment : Fragment() {

    /**
     * Set from the argument JSON in onViewCreated; if parsing fails it stays null, so playback
     * falls back to the title "Video" and an empty item id.
     */
    @JvmField var vodItem: VodItem? = null
    lateinit var viewModel: VodViewModel

    // Views
    private lateinit var posterImage: ImageView
    lateinit var ratingBadge: LinearLayout
    lateinit var ratingText: TextView
    lateinit var ratingSource: TextView    // IMDb, Kinopoisk, etc.
    lateinit var rtBadge: LinearLayout
    lateinit var rtScore: TextView
    private lateinit var titleText: TextView
    private lateinit var originalTitleText: TextView
    private lateinit var yearText: TextView
    private lateinit var durationText: TextView
    private lateinit var countryText: TextView
    private lateinit var genresContainer: LinearLayout
    private lateinit var descriptionText: TextView
    private lateinit var directorContainer: LinearLayout
    private lateinit var directorText: TextView
    private lateinit var castContainer: LinearLayout
    private lateinit var castText: TextView
    lateinit var filesGrid: RecyclerView
    lateinit var filesLoading: LinearLayout
    lateinit var filesEmpty: TextView

    /**
     * Replaced on every subtitles emission (null becomes an empty list); startPlayback passes
     * whatever list is held at that moment, so playback started before subtitles arrive carries
     * none.
     */
    @JvmField var subtitles: List<SubtitleFile> = emptyList()

    /**
     * Assigned later in onViewCreated than the fileOptions observer that uses it; LiveData only
     * delivers values once the view lifecycle is started, which is after this assignment.
     */
    lateinit var fileAdapter: FileOptionAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_movie_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bind views
        posterImage = view.findViewById(R.id.movie_poster)
        ratingBadge = view.findViewById(R.id.rating_badge)
        ratingText = view.findViewById(R.id.rating_text)
        ratingSource = view.findViewById(R.id.rating_source)
        rtBadge = view.findViewById(R.id.rt_badge)
        rtScore = view.findViewById(R.id.rt_score)
        titleText = view.findViewById(R.id.movie_title)
        originalTitleText = view.findViewById(R.id.movie_original_title)
        yearText = view.findViewById(R.id.movie_year)
        durationText = view.findViewById(R.id.movie_duration)
        countryText = view.findViewById(R.id.movie_country)
        genresContainer = view.findViewById(R.id.genres_container)
        descriptionText = view.findViewById(R.id.movie_description)
        directorContainer = view.findViewById(R.id.director_container)
        directorText = view.findViewById(R.id.movie_director)
        castContainer = view.findViewById(R.id.cast_container)
        castText = view.findViewById(R.id.movie_cast)
        filesGrid = view.findViewById(R.id.files_grid)
        filesLoading = view.findViewById(R.id.files_loading)
        filesEmpty = view.findViewById(R.id.files_empty)

        // Initialize ViewModel
        val sessionStore = SessionStore(requireContext())
        val vodRepository = VodRepository(sessionStore)
        // The provider is scoped to this fragment, so the factory only runs when no VodViewModel
        // exists yet; a recreated view reuses the same instance and its LiveData, and the freshly
        // built repository is then unused.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(vodRepository)
        )[VodViewModel::class.java]

        // Observe fileOptions
        viewModel.fileOptions.observe(viewLifecycleOwner) { options ->
            if (options.isNotEmpty()) {
                // Empty lists are ignored, so a previously shown list or empty-state text stays as
                // it was.
                fileAdapter.submitList(options)
                filesGrid.visibility = View.VISIBLE
                filesEmpty.visibility = View.GONE
                AppLog.info("MovieDetailFragment: Displaying ${options.size} file options in grid")
            }
        }

        // Observe loadError
        viewModel.loadError.observe(viewLifecycleOwner) { error ->
            if (error != null && error.isNotEmpty()) {
                // loadError hides the grid and shows the message, while the plain error observer
                // below only shows its text and leaves the grid's visibility alone.
                filesEmpty.text = "Error: $error"
                filesEmpty.visibility = View.VISIBLE
                filesGrid.visibility = View.GONE
                AppLog.warn("MovieDetailFragment: Load error: $error")
            }
        }

        // Observe loading
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            filesLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        // Observe error
        viewModel.error.observe(viewLifecycleOwner) { errorMsg ->
            if (errorMsg != null && errorMsg.isNotEmpty()) {
                filesEmpty.text = errorMsg
                filesEmpty.visibility = View.VISIBLE
            }
        }

        // Observe subtitles
        viewModel.subtitles.observe(viewLifecycleOwner) { subs ->
            subtitles = subs ?: emptyList()
            AppLog.info("MovieDetailFragment: Loaded ${subtitles.size} external subtitles")
        }

        // Observe ratings
        viewModel.enrichedRating.observe(viewLifecycleOwner) { ratings ->
            if (ratings != null) {
                // bindRatings runs only when at least one of the two enriched values is present,
                // so an empty result keeps the badge that bindMovie set up.
                if (ratings.imdbRating != null || ratings.rottenTomatoes != null) {
                    bindRatings(ratings)
                }
            }
        }

        // Initialize file adapter with click listener
        fileAdapter = FileOptionAdapter { fileOption ->
            // The option's link is asked for; playback starts when playbackUrl arrives.
            filesLoading.visibility = View.VISIBLE
            // The spinner shown here is hidden again when playbackUrl emits a non-null link or
            // when the loading LiveData reports false.
            viewModel.loadStreamUrl(fileOption.id, null)
        }
        // Each non-null link launches PlaybackActivity once; the title falls back to "Video" when
        // no item was parsed.
        viewModel.playbackUrl.observe(viewLifecycleOwner) { url ->
            if (url != null) {
                filesLoading.visibility = View.GONE
                startPlayback(url, vodItem?.name ?: "Video")
                viewModel.clearSubtitleError()
            }
        }
        filesGrid.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = fileAdapter
            // Size may change as options arrive, so the RecyclerView is told its size is not
            // fixed.
            setHasFixedSize(false)
        }

        // Get VOD item from arguments
        val vodItemJson = arguments?.getString("arg_vod_item_json")
        // A missing argument finishes the host activity; a malformed one is only logged, leaving
        // the metadata unbound and no file options requested.
        if (vodItemJson != null) {
            try {
                vodItem = Gson().fromJson(vodItemJson, VodItem::class.java)
                bindMovie()
                // bindMovie runs before these requests, so it shows the rating RatingRepository
                // already has cached; fresh enriched data arrives later through the enrichedRating
                // observer and overwrites the badge.
                vodItem?.let { item ->
                    // Fetch enriched ratings
                    viewModel.fetchEnrichedRating(item)
                    AppLog.info("MovieDetailFragment: Loading file options with subtitles for movie ID: ${item.id}")
                    filesLoading.visibility = View.VISIBLE
                    viewModel.loadFileOptionsWithSubtitles(item.id)
                }
            } catch (e: Exception) {
                AppLog.error(e, "MovieDetailFragment: Failed to parse VOD item")
            }
        } else {
            AppLog.warn("MovieDetailFragment: No VOD item provided")
            activity?.finish()
        }

        // Handle back navigation
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                // Only ACTION_DOWN pops the host activity's fragment back stack; returning true
                // consumes that event, and other keys fall through with false.
                activity?.supportFragmentManager?.popBackStack()
                true
            } else false
        }
    }

    /**
     * Launch playback with the selected stream URL and external subtitles.
     */
    private fun startPlayback(streamUrl: String, title: String) {
        AppLog.info("MovieDetailFragment: Starting playback with ${subtitles.size} external subtitles")

        // Get category title for header display (if available)
        val categoryTitle = vodItem?.categoryId?.let { categoryId ->
            val categoryCacheManager = CategoryCacheManager(requireContext())
            categoryCacheManager.getCategoryTitle(categoryId)
        } ?: ""

        // Use PlaybackActivity method that handles external subtitles
        val intent = PlaybackActivity.createIntentWithExtraSubtitles(
            context = requireContext(),
            streamUrl = streamUrl,
            title = title,
        isMovie = true,
            externalSubtitles = subtitles,
            headerTitle = categoryTitle,
            vodItemId = vodItem?.id ?: ""
        )
        // requireContext throws if the fragment is no longer attached when the link arrives.
        startActivity(intent)
    }

    /**
     * Bind movie metadata to views from the VodItem.
     * Includes title, rating, genres, year, duration, country, description, director, cast and poster.
     */
    private fun bindMovie() {
        val item = vodItem ?: return

        // Title
        titleText.text = item.name

        // Original title (shown below title)
        if (!item.originalName.isNullOrBlank() && item.originalName != item.name) {
            originalTitleText.text = item.originalName
            originalTitleText.visibility = View.VISIBLE
        }

        // Ratings — merge IMDb and Kinopoisk ratings with the cached enriched rating.
        val enrichedRating = RatingRepository.getCachedRating(item.id)
        // RatingCalculator.merge combines the item's IMDb and Kinopoisk values with the cached
        // enriched rating; a null result hides the badge entirely.
        val mergedRating = RatingCalculator.merge(
            item.ratingImdb,
            item.ratingKinopoisk,
            enrichedRating
        )
        if (mergedRating != null) {
            val ratingVal = mergedRating.value
            ratingText.text = ratingVal
            ratingBadge.visibility = View.VISIBLE
            val src = mergedRating.source
            if (src.isNotEmpty()) {
                ratingSource.text = src
                ratingSource.visibility = View.VISIBLE
            } else {
                ratingSource.visibility = View.GONE
            }
            // For example, source "IMDb" with value "7.8" reads "IMDb 7.8 out of 10"; an empty
            // source reads "Rating 7.8 out of 10".
            val ratingDesc = "${if (src.isNotEmpty()) src else "Rating"} $ratingVal out of 10"
            ratingBadge.contentDescription = ratingDesc
        } else {
            ratingBadge.visibility = View.GONE
        }

        // Rotten Tomatoes — taken from the enriched rating
        val rtValue = enrichedRating?.rottenTomatoes
        // Zero or negative scores count as missing and show "-", matching the accessibility text
        // below.
        if (rtValue != null && rtValue > 0) {
            rtScore.text = "$rtValue%"
        } else {
            rtScore.text = "-"
        }
        // Set Rotten Tomatoes content description for accessibility
        rtBadge.contentDescription = if (rtValue != null && rtValue > 0) {
            "Rotten Tomatoes score $rtValue percent"
        } else {
            "Rotten Tomatoes score not available"
        }

        // Genres
        if (!item.genresStr.isNullOrBlank()) {
            // Cleared first so binding again does not add duplicate chips.
            genresContainer.removeAllViews()
            // For example, "Drama, ,Comedy ,Crime,War,History" gives chips Drama, Comedy, Crime
            // and War: each piece is trimmed, blanks are dropped and at most four are kept.
            item.genresStr.split(",").map { it.trim() }.filter { it.isNotEmpty() }.take(4).forEach { genreName ->
                val chip = layoutInflater
                    .inflate(R.layout.item_genre_tag, genresContainer, false) as TextView
                chip.text = genreName
                genresContainer.addView(chip)
            }
            genresContainer.visibility = View.VISIBLE
        } else {
            genresContainer.visibility = View.GONE
        }

        // Year
        if (!item.year.isNullOrBlank()) {
            yearText.text = item.year
            yearText.visibility = View.VISIBLE
        } else {
            yearText.visibility = View.GONE
        }

        // Duration — numeric minutes are shown as hours and minutes, other text as is
        if (!item.duration.isNullOrBlank()) {
            var durationStr = item.duration
            // Numeric minutes are split with integer division: "135" gives "2h 15m", "120" gives
            // "2h 0m", "45" gives "45m"; non-numeric text such as "1h 30m" is shown unchanged.
            val durationMins = durationStr.toIntOrNull()
            if (durationMins != null) {
                val hours = durationMins / 60
                val mins = durationMins % 60
                durationStr = if (hours > 0) "${hours}h ${mins}m" else "${mins}m"
            }
            durationText.text = durationStr
            durationText.visibility = View.VISIBLE
        } else {
            durationText.visibility = View.GONE
        }

        // Country
        if (!item.country.isNullOrBlank()) {
            countryText.text = item.country
            countryText.visibility = View.VISIBLE
        } else {
            countryText.visibility = View.GONE
        }

        // Description — show "No description available." when empty
        if (!item.description.isNullOrBlank()) {
            descriptionText.text = item.description
        } else {
            descriptionText.text = "No description available."
        }

        // Director
        if (!item.director.isNullOrBlank()) {
            directorText.text = item.director
            directorContainer.visibility = View.VISIBLE
        }

        // Cast
        if (!item.actors.isNullOrBlank()) {
            castText.text = item.actors
            castContainer.visibility = View.VISIBLE
        }

        // Load poster from screenshotUri (movie item image) with fallback to poster field
        val posterUrl = when {
            // screenshotUri is read without a null check and preferred over poster; both pass
            // through ImageUrls.resolveImageUrl, and with neither present no request is made, so
            // the ImageView keeps its layout content.
            item.screenshotUri.isNotBlank() -> ImageUrls.resolveImageUrl(item.screenshotUri)
            !item.poster.isNullOrBlank() -> ImageUrls.resolveImageUrl(item.poster)
            else -> null
        }
        if (posterUrl != null) {
            AppLog.info("MovieDetailFragment: Loading poster from $posterUrl")
            loadPoster(posterUrl)
        }
    }

    /**
     * Load poster image using Coil image loader.
     */
    private fun loadPoster(url: String) {
        // Uses Coil's shared loader; the request targets posterImage directly, shows a placeholder
        // while loading and a report icon on failure, and rounds every corner by 12.
        val imageLoader = Coil.imageLoader(posterImage.context)
        val request = ImageRequest.Builder(posterImage.context)
            .data(url)
            .target(posterImage)
            .crossfade(true)
            .placeholder(android.R.drawable.ic_menu_gallery)
            .error(android.R.drawable.ic_menu_report_image)
            .transformations(
                RoundedCornersTransformation(
                    topLeft = 12f,
                    topRight = 12f,
                    bottomLeft = 12f,
                    bottomRight = 12f
                )
            )
            .build()
        imageLoader.enqueue(request)
    }

    /**
     * Bind enriched rating data to the rating views.
     */
    private fun bindRatings(ratings: com.elrenix.tvplayer.data.models.EnrichedRating) {
        // Update ratingText with available rating data
        val ratingVal = ratings.imdbRating?.let { String.format("%.1f", it) }
            ?: ratings.rottenTomatoes?.let { String.format("%.1f", it / 10.0) }

        // The IMDb value wins and is formatted to one decimal; otherwise the Rotten Tomatoes
        // percent is divided by ten, so 87 becomes "8.7". String.format uses the default locale,
        // so the separator may be a comma.
        if (!ratingVal.isNullOrEmpty()) {
            ratingText.text = ratingVal
            ratingBadge.visibility = View.VISIBLE
        }

        // Rotten Tomatoes score
        ratings.rottenTomatoes?.takeIf { it > 0 }?.let { rtScore.text = "$it%" }

        // Source label
        val source = when {
            // The label follows the same precedence as the value above, so it always names the
            // source of the shown number; it is only ever set here, never hidden.
            ratings.imdbRating != null -> "IMDb"
            ratings.rottenTomatoes != null -> "RT"
            else -> ""
        }
        if (source.isNotEmpty()) {
            ratingSource.text = source
            ratingSource.visibility = View.VISIBLE
        }
    }

    /**
     * Forwards to the private startPlayback, so Java callers get the same subtitle list and
     * category lookup; the fragment must still be attached, since that method calls
     * requireContext.
     */
    companion object {
        /** Static entry used by the Java result handlers (file click, playback URL). */
        @JvmStatic
        fun startPlayback(fragment: MovieDetailFragment, streamUrl: String, title: String) =
            fragment.startPlayback(streamUrl, title)
    }
}
