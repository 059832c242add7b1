/*
 * Shows a detail page for one VOD item and lets a remote or keyboard scroll it or leave it.
 * newInstance stores the item's JSON, the label of the previous screen and a flag in the fragment
 * arguments. onViewCreated then binds the views, parses the JSON with Gson and fills the title,
 * ratings, metadata, genre tags, description, creator, cast and poster. After that it launches
 * SeriesAboutRatingCoroutine on the view's lifecycle scope and restyles the views for the Hensoft
 * or Cinematic theme. KeyHandler scrolls with up and down, and leaves through pendingCallback or
 * the back stack; the lateinit views it uses exist only after onViewCreated has run.
 */
package com.elrenix.tvplayer.ui.series

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.google.gson.Gson
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.VodItem
import app.home.cinematic.FontLoader
import kotlinx.coroutines.launch
import app.log.AppLog
import app.vod.RatingRepository
import app.series.browser.SeriesAboutRatingCoroutine
import app.playback2.ImageUrls
import app.playback2.RatingCalculator
import app.playback2.SettingsPreferences

class SeriesAboutFragment : Fragment() {

    /**
     * When this is set, the select, center, back and escape keys call it instead of popping the
     * back stack; null keeps the default pop.
     */
    var pendingCallback: (() -> Unit)? = null
    /**
     * This and the other lateinit views are assigned only in onViewCreated, so reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var titleBar: TextView
    lateinit var aboutPoster: ImageView
    lateinit var aboutTitle: TextView
    lateinit var aboutOriginalTitle: TextView
    lateinit var inlineRatingContainer: LinearLayout
    lateinit var aboutRating: TextView
    lateinit var aboutRatingSource: TextView
    lateinit var aboutRtLabel: TextView
    lateinit var aboutRtScore: TextView
    lateinit var aboutYear: TextView
    lateinit var aboutCountry: TextView
    lateinit var aboutDuration: TextView
    lateinit var aboutDurationSeparator: TextView
    lateinit var genresContainer: LinearLayout
    lateinit var aboutDescription: TextView
    lateinit var creatorContainer: LinearLayout
    lateinit var aboutCreator: TextView
    lateinit var castContainer: LinearLayout
    lateinit var aboutCast: TextView
    lateinit var hintBack: TextView
    lateinit var aboutDivider: android.view.View
    lateinit var bottomHintBar: LinearLayout
    lateinit var aboutScrollView: ScrollView
    lateinit var ratingSeparator: TextView
    lateinit var yearSeparator: TextView
    /**
     * Stays null if the argument is missing or Gson fails, and then the whole populate block is
     * skipped, so the layout keeps its defaults.
     */
    var vodItem: VodItem? = null
    var previousScreen = "SEASONS"
    /**
     * When true, the back hint reads "BACK" instead of previousScreen.
     */
    var fromVodAbout = false

    /**
     * Both flags are read from SettingsPreferences independently, so both can be true; the theme
     * blocks then both run, and the Cinematic block runs last.
     */
    var isHensoftTheme = false
    var isCinematicTheme = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_series_about, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bind views
        titleBar = view.findViewById(R.id.title_bar)
        aboutPoster = view.findViewById(R.id.about_poster)
        aboutTitle = view.findViewById(R.id.about_title)
        aboutOriginalTitle = view.findViewById(R.id.about_original_title)
        inlineRatingContainer = view.findViewById(R.id.inline_rating_container)
        aboutRating = view.findViewById(R.id.about_rating)
        aboutRatingSource = view.findViewById(R.id.about_rating_source)
        aboutRtLabel = view.findViewById(R.id.about_rt_label)
        aboutRtScore = view.findViewById(R.id.about_rt_score)
        aboutYear = view.findViewById(R.id.about_year)
        aboutCountry = view.findViewById(R.id.about_country)
        aboutDurationSeparator = view.findViewById(R.id.about_duration_separator)
        aboutDuration = view.findViewById(R.id.about_duration)
        genresContainer = view.findViewById(R.id.genres_container)
        aboutDescription = view.findViewById(R.id.about_description)
        creatorContainer = view.findViewById(R.id.creator_container)
        aboutCreator = view.findViewById(R.id.about_creator)
        castContainer = view.findViewById(R.id.cast_container)
        aboutCast = view.findViewById(R.id.about_cast)
        hintBack = view.findViewById(R.id.hint_back)
        aboutDivider = view.findViewById(R.id.about_divider)
        bottomHintBar = view.findViewById(R.id.bottom_hint_bar)
        aboutScrollView = view.findViewById(R.id.about_scroll_view)
        ratingSeparator = view.findViewById(R.id.rating_separator)
        yearSeparator = view.findViewById(R.id.year_separator)

        // Get arguments
        arguments?.let {
            val vodItemJson = it.getString(ARG_VOD_ITEM)
            vodItemJson?.let { json ->
                try {
                    // A malformed JSON throws here; the exception is logged and vodItem stays
                    // null.
                    vodItem = Gson().fromJson(json, VodItem::class.java)
                } catch (e: Exception) {
                    AppLog.error(e, "Failed to parse VodItem")
                }
            }
            // The default applies when the key is absent, so a fragment built without newInstance
            // still shows "SEASONS".
            previousScreen = it.getString(ARG_PREVIOUS_SCREEN, "SEASONS")
            fromVodAbout = it.getBoolean(ARG_FROM_VOD_ABOUT, false)
        }

        // Set back hint
        val backHintText = if (fromVodAbout) "BACK" else previousScreen
        // For example, previousScreen "SEASONS" gives "◀  SEASONS", while fromVodAbout = true
        // gives "◀  BACK" whatever previousScreen holds.
        hintBack.text = "◀  $backHintText"

        // The root view must be focusable and hold focus, or KeyHandler never receives key events.
        view.isFocusableInTouchMode = true
        view.setOnKeyListener(KeyHandler(this))
        view.requestFocus()

        // Check theme
        val prefs = SettingsPreferences(requireContext())
        isHensoftTheme = prefs.getHomeTheme() == "hensoft"
        isCinematicTheme = prefs.isCinematicTheme

        // Populate
        vodItem?.let { item ->
            titleBar.text = "VIDEOCLUB / ${item.name} / ABOUT"

            aboutTitle.text = item.name

            // The original title appears only when it is non-blank and differs from the display
            // name, so an identical title is not shown twice.
            if (item.originalName.isNotBlank() && item.originalName != item.name) {
                aboutOriginalTitle.text = item.originalName
                aboutOriginalTitle.visibility = android.view.View.VISIBLE
            } else {
                aboutOriginalTitle.visibility = android.view.View.GONE
            }

            val vodId = item.id
            // The cached response may be null; when merge returns null, the entire rating row is
            // hidden.
            val ratingResponse = RatingRepository.getCachedRating(vodId)
            val merged = RatingCalculator.merge(item.ratingImdb, item.ratingKinopoisk, ratingResponse)

            if (merged != null) {
                aboutRating.text = merged.rating
                inlineRatingContainer.visibility = android.view.View.VISIBLE

                if (merged.source.isNotEmpty()) {
                    aboutRatingSource.text = merged.source
                    aboutRatingSource.visibility = android.view.View.VISIBLE
                } else {
                    aboutRatingSource.visibility = android.view.View.GONE
                }

                val rtScore = ratingResponse?.rottenTomatoes
                // A score of 87 shows "87%"; null or any value of 0 or below shows "-".
                aboutRtScore.text = if (rtScore != null && rtScore > 0) "$rtScore%" else "-"

                // With source "IMDb", rating "7.8" and rtScore 87, screen readers hear "IMDb 7.8
                // out of 10, Rotten Tomatoes 87 percent"; with an empty source and no score, they
                // hear "Rating 7.8 out of 10".
                val cdSource = if (merged.source.isNotEmpty()) merged.source else "Rating"
                val cdText = buildString {
                    append("$cdSource ${merged.rating} out of 10")
                    if (rtScore != null && rtScore > 0) append(", Rotten Tomatoes $rtScore percent")
                }
                inlineRatingContainer.contentDescription = cdText
            } else {
                inlineRatingContainer.visibility = android.view.View.GONE
            }

            // Blank year or country shows "N/A" instead of hiding the field, unlike duration
            // below.
            aboutYear.text = if (item.year.isNotBlank()) item.year else "N/A"
            aboutCountry.text = if (item.country.isNotBlank()) item.country else "N/A"

            // The duration and its separator are shown or hidden together, so no separator is left
            // dangling.
            if (item.duration.isNotBlank()) {
                aboutDuration.text = "${item.duration} min"
                aboutDuration.visibility = android.view.View.VISIBLE
                aboutDurationSeparator.visibility = android.view.View.VISIBLE
            } else {
                aboutDuration.visibility = android.view.View.GONE
                aboutDurationSeparator.visibility = android.view.View.GONE
            }

            // Genres
            if (item.genresStr.isNotBlank()) {
                // Clears any children the container already holds before the tags are added.
                genresContainer.removeAllViews()
                // For example, "Drama, ,Crime ,Thriller,Comedy,Mystery" becomes [Drama, Crime,
                // Thriller, Comedy]: blanks are dropped and only the first four are kept.
                val genresList = item.genresStr
                    .split(",")
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                    .take(4)

                for (genre in genresList) {
                    // Inflating against the container with attachToRoot false gives the tag the
                    // container's layout params; addView below adds it.
                    val tag = layoutInflater.inflate(
                        R.layout.item_genre_tag_about,
                        genresContainer,
                        false
                    ) as TextView

                    tag.text = genre

                    // Apply cinematic teal-blue background variant for the Cinematic theme
                    if (isCinematicTheme) {
                        tag.setBackgroundResource(R.drawable.genre_tag_background_teal_cinematic)
                    }

                    genresContainer.addView(tag)
                }
                genresContainer.visibility = android.view.View.VISIBLE
            } else {
                genresContainer.visibility = android.view.View.GONE
            }

            // Description
            aboutDescription.text = if (!item.description.isNullOrBlank()) {
                item.description
            } else {
                "No description available."
            }

            // Creator
            if (item.director.isNotBlank()) {
                aboutCreator.text = item.director
                creatorContainer.visibility = android.view.View.VISIBLE
            } else {
                creatorContainer.visibility = android.view.View.GONE
            }

            // Cast
            if (item.actors.isNotBlank()) {
                aboutCast.text = item.actors
                castContainer.visibility = android.view.View.VISIBLE
            } else {
                castContainer.visibility = android.view.View.GONE
            }

            // Poster
            val posterUrl = if (item.screenshotUri.isNotBlank()) {
                ImageUrls.resolveImageUrl(item.screenshotUri)
            } else if (!item.poster.isNullOrBlank()) {
                ImageUrls.resolveImageUrl(item.poster)
            } else {
                null
            }

            if (posterUrl != null) {
                // The app-wide Coil loader shows the placeholder while loading and the error
                // drawable on failure; RoundedCornersTransformation radii are in pixels, not dp.
                val imageLoader = Coil.imageLoader(aboutPoster.context)
                val request = ImageRequest.Builder(aboutPoster.context)
                    .data(posterUrl)
                    .target(aboutPoster)
                    .crossfade(true)
                    .placeholder(android.R.drawable.ic_menu_gallery)
                    .error(android.R.drawable.ic_menu_report_image)
                    .transformations(RoundedCornersTransformation(8f, 8f, 8f, 8f))
                    .build()
                imageLoader.enqueue(request)
            }

            // The job is tied to viewLifecycleOwner, so it is cancelled when the view is
            // destroyed; it receives this fragment and the parsed item.
            viewLifecycleOwner.lifecycleScope.launch(
                block = SeriesAboutRatingCoroutine(this@SeriesAboutFragment, item)
            )
        }

        // Hensoft styling runs after population and also when vodItem is null.
        if (isHensoftTheme) {
            view.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            titleBar.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            titleBar.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)
            bottomHintBar.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            hintBack.setTextColor(0xFF99A8B5.toInt())
            hintBack.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)

            // Apply glass effect to about_scroll_view: semi-transparent dark fill + subtle border
            val density = resources.displayMetrics.density
            // The corner radius scales with density. The stroke is at least 1px: density 0.75
            // gives (0.75).toInt() = 0, which is raised to 1.
            val glassDrawable = android.graphics.drawable.GradientDrawable().apply {
                setColor(0x99161A1D.toInt())
                cornerRadius = 12f * density
                val strokePx = (1 * density).toInt().coerceAtLeast(1)
                setStroke(strokePx, 0x15FFFFFF)
            }
            aboutScrollView.background = glassDrawable

            // Set padding: 16dp symmetric
            val paddingPx = (16 * density).toInt()
            (aboutScrollView.getChildAt(0) as? LinearLayout)?.setPadding(
                paddingPx, paddingPx, paddingPx, paddingPx
            )

            // Poster card: remove elevation
            (aboutPoster.parent as? CardView)?.cardElevation = 0f

            // Title: bold + shadow
            aboutTitle.typeface = android.graphics.Typeface.create("sans-serif", android.graphics.Typeface.BOLD)
            aboutTitle.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)

            // Original title: muted color + shadow
            aboutOriginalTitle.setTextColor(0xFF99A8B5.toInt())
            aboutOriginalTitle.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)

            // Description: light color + shadow
            aboutDescription.setTextColor(0xFFCCD6DE.toInt())
            aboutDescription.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)

            // Metadata values: muted color + shadow
            aboutYear.setTextColor(0xFF99A8B5.toInt())
            aboutYear.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)
            aboutCountry.setTextColor(0xFF99A8B5.toInt())
            aboutCountry.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)
            aboutDuration.setTextColor(0xFF99A8B5.toInt())
            aboutDuration.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)

            // Separators: dim color + shadow
            ratingSeparator.setTextColor(0xFF667788.toInt())
            ratingSeparator.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)
            yearSeparator.setTextColor(0xFF667788.toInt())
            yearSeparator.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)
            aboutDurationSeparator.setTextColor(0xFF667788.toInt())
            aboutDurationSeparator.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)

            // Rating labels: color + shadow
            aboutRatingSource.setTextColor(0xFFCCD6DE.toInt())
            aboutRatingSource.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)
            aboutRtLabel.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)
            aboutRtScore.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)
            aboutRating.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)

            // Apply shadow to all text views inside inline_rating_container
            for (i in 0 until inlineRatingContainer.childCount) {
                (inlineRatingContainer.getChildAt(i) as? TextView)
                    ?.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)
            }

            // Creator/Cast labels: light blue + shadow
            (creatorContainer.getChildAt(0) as? TextView)?.apply {
                setTextColor(0xFFCFEAFE.toInt())
                setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)
            }
            (castContainer.getChildAt(0) as? TextView)?.apply {
                setTextColor(0xFFCFEAFE.toInt())
                setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)
            }

            // Creator/Cast values: light color + shadow
            aboutCreator.setTextColor(0xFFCCD6DE.toInt())
            aboutCreator.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)
            aboutCast.setTextColor(0xFFCCD6DE.toInt())
            aboutCast.setShadowLayer(2f, 1f, 1f, android.graphics.Color.BLACK)

            // Divider: translucent white
            aboutDivider.setBackgroundColor(0x33FFFFFF)
        }

        // Cinematic theme colors and font
        if (isCinematicTheme) {
            val ctx = requireContext()
            bottomHintBar.setBackgroundColor(ContextCompat.getColor(ctx, R.color.cin_surface_1))
            hintBack.setTextColor(ContextCompat.getColor(ctx, R.color.cin_text_muted))
            hintBack.setTypeface(FontLoader.getMediumTypeface(ctx))
            aboutRating.setTextColor(ContextCompat.getColor(ctx, R.color.cin_amber))
            aboutRtScore.setTextColor(ContextCompat.getColor(ctx, R.color.cin_amber))
        }
    }

    /**
     * Scrolls by half the view's height: a 720px viewport moves 360px, and a height of 0 before
     * layout still moves 1px.
     */
    fun scrollAbout(scrollDown: Boolean) {
        val pageHeight = (aboutScrollView.height / 2).coerceAtLeast(1)
        aboutScrollView.smoothScrollBy(0, if (scrollDown) pageHeight else -pageHeight)
    }

    /**
     * Only ACTION_DOWN events are handled; key-up events return false, so other listeners can
     * still see them.
     */
    private class KeyHandler(private val fragment: SeriesAboutFragment) : android.view.View.OnKeyListener {
        override fun onKey(v: android.view.View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (event?.action != KeyEvent.ACTION_DOWN) return false

            val isDpadCenter = keyCode == KeyEvent.KEYCODE_DPAD_CENTER
            val isSelectKey = keyCode == KeyEvent.KEYCODE_BUTTON_A ||
                keyCode == KeyEvent.KEYCODE_ENTER ||
                keyCode == KeyEvent.KEYCODE_BUTTON_SELECT

            // Returning true consumes the key; unlisted keys return false and continue through
            // normal dispatch.
            return when {
                keyCode == KeyEvent.KEYCODE_DPAD_UP -> {fragment.scrollAbout(false); true}
                keyCode == KeyEvent.KEYCODE_DPAD_DOWN -> {fragment.scrollAbout(true); true}
                isSelectKey || isDpadCenter -> {
                    // invoke returns Unit, which is non-null, so the Elvis branch pops the back
                    // stack only when pendingCallback is null.
                    fragment.pendingCallback?.invoke() ?: fragment.parentFragmentManager.popBackStack()
                    true
                }
                // Back and escape behave the same as select.
                keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE -> {
                    fragment.pendingCallback?.invoke() ?: fragment.parentFragmentManager.popBackStack()
                    true
                }
                else -> false
            }
        }
    }

    companion object {
        private const val ARG_VOD_ITEM = "arg_vod_item"
        private const val ARG_PREVIOUS_SCREEN = "arg_previous_screen"
        private const val ARG_FROM_VOD_ABOUT = "arg_from_vod_about"

        /**
         * The item arrives as a JSON string and is parsed in onViewCreated, so the same string
         * must deserialize to VodItem through Gson.
         */
        fun newInstance(vodItemJson: String, previousScreen: String, fromVodAbout: Boolean): SeriesAboutFragment {
            val fragment = SeriesAboutFragment()
            val args = Bundle()
            args.putString(ARG_VOD_ITEM, vodItemJson)
            args.putString(ARG_PREVIOUS_SCREEN, previousScreen)
            args.putBoolean(ARG_FROM_VOD_ABOUT, fromVodAbout)
            fragment.arguments = args
            return fragment
        }
    }
}
