/*
 * Shows a details screen for one video-on-demand title, received as a JSON VodItem in the fragment
 * arguments. onViewCreated does the work in a fixed order: it binds the views, reads the
 * arguments, sets up key handling, and reads the theme flags. It then fills in every field and
 * starts an async rating refresh. Last, it applies the optional hensoft and cinematic restyling on
 * top of the filled views. scrollAbout pages the scroll view by half its height and is public so
 * the key handler, which gets this fragment, can drive it.
 */
package app.ui.movie

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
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
import app.detail.KeyEventHandler
import app.home.cinematic.FontLoader
import app.log.AppLog
import app.playback2.ImageUrls
import app.playback2.RatingCalculator
import app.playback2.SettingsPreferences
import app.vod.RatingRepository
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.google.gson.Gson
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.VodItem
import kotlinx.coroutines.launch

class AboutMovieFragment : Fragment() {

    /** Set by MovieBrowserActivity; BACK/LEFT (KeyEventHandler kind 3) invokes it to close the about screen. */
    @JvmField var onCloseCallback: (() -> Unit)? = null

    // ── UI references ──
    private lateinit var titleBar: TextView
    private lateinit var aboutPoster: ImageView
    private lateinit var aboutTitle: TextView
    private lateinit var aboutOriginalTitle: TextView
    /**
     * These rating views are internal rather than private so module code that receives the
     * fragment, such as applyEnrichedRating, can update them after its async work.
     */
    internal lateinit var inlineRatingContainer: LinearLayout
    internal lateinit var aboutRating: TextView
    internal lateinit var aboutRatingSource: TextView
    private lateinit var aboutRtLabel: TextView
    internal lateinit var aboutRtScore: TextView
    private lateinit var aboutYear: TextView
    private lateinit var aboutCountry: TextView
    private lateinit var aboutDurationSeparator: TextView
    private lateinit var aboutDuration: TextView
    private lateinit var genresContainer: LinearLayout
    private lateinit var aboutDescription: TextView
    private lateinit var directorContainer: LinearLayout
    private lateinit var aboutDirector: TextView
    private lateinit var castContainer: LinearLayout
    private lateinit var aboutCast: TextView
    private lateinit var hintBack: TextView
    private lateinit var aboutDivider: View
    private lateinit var bottomHintBar: LinearLayout
    private lateinit var aboutScrollView: ScrollView
    private lateinit var ratingSeparator: TextView
    private lateinit var yearSeparator: TextView

    // ── Data ──
    private var vodItem: VodItem? = null
    /**
     * Picks the footer hint text, and stays false when the argument is absent.
     */
    private var fromVodAbout: Boolean = false

    var callback: (() -> Unit)? = null

    // Theme flags
    private var hensoftTheme = false

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_movie_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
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
        directorContainer = view.findViewById(R.id.director_container)
        aboutDirector = view.findViewById(R.id.about_director)
        castContainer = view.findViewById(R.id.cast_container)
        aboutCast = view.findViewById(R.id.about_cast)
        hintBack = view.findViewById(R.id.hint_back)
        aboutDivider = view.findViewById(R.id.about_divider)
        bottomHintBar = view.findViewById(R.id.bottom_hint_bar)
        aboutScrollView = view.findViewById(R.id.about_scroll_view)
        ratingSeparator = view.findViewById(R.id.rating_separator)
        yearSeparator = view.findViewById(R.id.year_separator)

        // Read arguments
        arguments?.let { args ->
            val itemJson = args.getString("arg_vod_item")
            // Only a value of true switches the footer hint to BACK; otherwise it reads FILE
            // OPTIONS.
            fromVodAbout = args.getBoolean("arg_from_vod_about", false)
            if (itemJson != null) {
                try {
                    vodItem = Gson().fromJson(itemJson, VodItem::class.java)
                } catch (e: Exception) {
                    AppLog.d(e, "Failed to parse VodItem")
                }
            }
        }

        // Update hint text
        hintBack.text = if (fromVodAbout) "◀  BACK" else "◀  FILE OPTIONS"

        // Set up focus and key handling for scrolling
        view.isFocusableInTouchMode = true
        // The root must be focusable in touch mode and hold focus, or this key listener never
        // receives D-pad events.
        view.setOnKeyListener(KeyEventHandler(3, this))
        view.requestFocus()

        // Detect theme
        val settings = SettingsPreferences(requireContext())
        // The theme flags are read before the content is filled because the genre tag loop below
        // checks cinematicTheme.
        hensoftTheme = settings.homeTheme == "hensoft"
        cinematicTheme = settings.isCinematicTheme

        // Populate content
        vodItem?.let { item ->
            // Title bar
            titleBar.text = "VIDEOCLUB / ${item.name} / ABOUT"

            // Title
            aboutTitle.text = item.name

            // Original title
            val originalName = item.originalName
            // The original title is shown only when it is non-blank and differs from the display
            // name, so a title whose two names match shows one line.
            if (!originalName.isBlank() && originalName != item.name) {
                aboutOriginalTitle.text = originalName
                aboutOriginalTitle.visibility = View.VISIBLE
            } else {
                aboutOriginalTitle.visibility = View.GONE
            }

            // Inline rating merged with source label + Rotten Tomatoes
            val itemId = item.id
            // This is a synchronous cache lookup and may return null, in which case rtScore is
            // also null.
            val ratings = RatingRepository.getCachedRating(itemId)
            val rtScore = ratings?.rottenTomatoes
            // When merge returns null, the run branch hides the whole inline rating row instead of
            // showing empty text.
            RatingCalculator.merge(item.ratingImdb, item.ratingKinopoisk, ratings)?.let { merged ->
                val ratingStr = merged.score
                aboutRating.text = ratingStr
                inlineRatingContainer.visibility = View.VISIBLE

                // Rating source label
                val sourceStr = merged.source
                if (sourceStr.isNotEmpty()) {
                    aboutRatingSource.text = sourceStr
                    aboutRatingSource.visibility = View.VISIBLE
                } else {
                    aboutRatingSource.visibility = View.GONE
                }

                // Rotten Tomatoes score
                aboutRtScore.text = if (rtScore != null && rtScore > 0) "$rtScore%" else "-"

                // TalkBack: full composite description
                val desc = buildString {
                    // With source "IMDb", score "7.4" and rtScore 85, this builds "IMDb 7.4 out of
                    // 10, Rotten Tomatoes 85 percent". With an empty source and no RT score, it
                    // builds "Rating 7.4 out of 10".
                    append(sourceStr.ifEmpty { "Rating" })
                    append(" $ratingStr out of 10")
                    if (rtScore != null && rtScore > 0) {
                        append(", Rotten Tomatoes $rtScore percent")
                    }
                }
                inlineRatingContainer.contentDescription = desc
            } ?: run {
                // No rating - hide the inline container
                inlineRatingContainer.visibility = View.GONE
            }

            // Year - show "N/A" if missing (not empty)
            val yearStr = if (!item.year.isBlank()) item.year else "N/A"
            aboutYear.text = yearStr

            // Country - show "N/A" if missing (not empty)
            val countryStr = if (!item.country.isBlank()) item.country else "N/A"
            aboutCountry.text = countryStr

            // Duration (minutes) — skip when missing
            val durationStr = item.duration
            // The duration and its separator are hidden together so no separator is left dangling
            // after the country.
            if (!durationStr.isBlank()) {
                aboutDuration.text = "$durationStr min"
                aboutDuration.visibility = View.VISIBLE
                aboutDurationSeparator.visibility = View.VISIBLE
            } else {
                aboutDuration.visibility = View.GONE
                aboutDurationSeparator.visibility = View.GONE
            }

            // Genres
            val genresStr = item.genresStr
            if (!genresStr.isBlank()) {
                // Clears any children already in the container before the tags are added, so tags
                // never stack up.
                genresContainer.removeAllViews()
                // For " Drama, ,Comedy,Action,Crime,War", trimming and dropping empties gives
                // Drama, Comedy, Action, Crime, War, and take(4) keeps the first four.
                val genres = genresStr.split(",")
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                    .take(4)
                for (genre in genres) {
                    // Inflating against the container gives the tag the right layout params, and
                    // attach=false leaves the addView call below as the only place it is added.
                    val genreView = layoutInflater.inflate(R.layout.item_genre_tag_about, genresContainer, false) as TextView
                    genreView.text = genre
                    // Under the cinematic theme each tag gets the teal background in place of the
                    // one from its layout.
                    if (cinematicTheme) {
                        genreView.setBackgroundResource(R.drawable.genre_tag_background_teal_cinematic)
                    }
                    genresContainer.addView(genreView)
                }
                genresContainer.visibility = View.VISIBLE
            } else {
                genresContainer.visibility = View.GONE
            }

            // Description - show "No description available." if missing
            val description = item.description
            // This uses isNullOrBlank, so a null description also gets the fallback text.
            aboutDescription.text = if (!description.isNullOrBlank()) {
                item.description
            } else {
                "No description available."
            }

            // Director
            if (!item.director.isBlank()) {
                aboutDirector.text = item.director
                directorContainer.visibility = View.VISIBLE
            } else {
                directorContainer.visibility = View.GONE
            }

            // Cast/Actors
            if (!item.actors.isBlank()) {
                aboutCast.text = item.actors
                castContainer.visibility = View.VISIBLE
            } else {
                castContainer.visibility = View.GONE
            }

            // Poster (use screenshot_uri when available, fall back to poster)
            val posterUrl = if (!item.screenshotUri.isBlank()) {
                ImageUrls.resolveImageUrl(item.screenshotUri)
            } else if (!item.poster.isNullOrBlank()) {
                ImageUrls.resolveImageUrl(item.poster)
            } else {
                null
            }
            if (posterUrl != null) {
                // Coil loads the image straight into the view, cross-fading from a system gallery
                // placeholder. It shows a system error icon on failure and rounds each corner by 8
                // pixels.
                aboutPoster.context.imageLoader.enqueue(
                    ImageRequest.Builder(aboutPoster.context)
                        .data(posterUrl)
                        .target(aboutPoster)
                        .crossfade(true)
                        .placeholder(android.R.drawable.ic_menu_gallery)
                        .error(android.R.drawable.ic_menu_report_image)
                        .transformations(RoundedCornersTransformation(8f, 8f, 8f, 8f))
                        .build()
                )
            }

            // Fetch ratings asynchronously
            viewLifecycleOwner.lifecycleScope.launch {
                applyEnrichedRating(this@AboutMovieFragment, item)
            }
        }

        // Apply hensoft theme
        applyGlassSurfaceIfHensoft(view)
        // Apply cinematic theme
        applyCinematicTheme()
    }

    // ── Key handling for scrolling (delegates to KeyEventHandler) ──



    fun scrollAbout(dirDown: Boolean) {
        // Pages by half the viewport height: 1080 px scrolls 540. The lower bound of 1 keeps a 1
        // px or not-yet-laid-out view moving at least one pixel.
        val step = (aboutScrollView.height / 2).coerceAtLeast(1)
        // Negative steps scroll up, and smoothScrollBy stops at the content edges.
        aboutScrollView.smoothScrollBy(0, if (dirDown) step else -step)
    }


    /**
     * Restyles the screen with transparent bars, a translucent glass surface
     * behind the scroll view, and text shadows when the hensoft theme is active.
     */
    private fun applyGlassSurfaceIfHensoft(view: View) {
        // Without the hensoft theme, the layout's own colors and backgrounds stay untouched.
        if (!hensoftTheme) return

        view.setBackgroundColor(android.graphics.Color.TRANSPARENT)

        // Transparent title bar — bg is fully transparent, text has shadow
        titleBar.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        titleBar.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())
        // Transparent footer
        bottomHintBar.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        hintBack.setTextColor(0xFF99A8B5.toInt())
        hintBack.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())

        // ScrollView — glass card
        val cornerRadius = 12f * resources.displayMetrics.density
        val glassBg = android.graphics.drawable.GradientDrawable().apply {
            setColor(0x9916191D.toInt())
            setCornerRadius(cornerRadius)
            val strokeWidth = (1 * resources.displayMetrics.density).toInt()
            // At density 0.75, 1 dp truncates to 0 px, so the stroke width is raised to 1 px to
            // keep the border visible.
            setStroke(if (strokeWidth < 1) 1 else strokeWidth, 0x15FFFFFF)
        }
        aboutScrollView.background = glassBg

        // Content padding
        val pad = (16 * resources.displayMetrics.density).toInt()
        // Padding is added only when the scroll view's single child is a LinearLayout; any other
        // child type is left as is.
        val contentLayout = aboutScrollView.getChildAt(0)
        if (contentLayout is LinearLayout) {
            contentLayout.setPadding(pad, pad, pad, pad)
        }

        // Poster — remove CardView elevation
        val posterCard = aboutPoster.parent as? CardView
        if (posterCard != null) {
            posterCard.cardElevation = 0f
        }

        // Text colors — primary text readable, secondary dimmer; shadows for legibility
        aboutTitle.typeface = Typeface.create("sans-serif", Typeface.BOLD)
        aboutTitle.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())
        aboutOriginalTitle.setTextColor(0xFF99A8B5.toInt())
        aboutOriginalTitle.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())
        aboutDescription.setTextColor(0xFFCCD6DE.toInt())
        aboutDescription.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())
        aboutYear.setTextColor(0xFF99A8B5.toInt())
        aboutYear.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())
        aboutCountry.setTextColor(0xFF99A8B5.toInt())
        aboutCountry.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())
        aboutDuration.setTextColor(0xFF99A8B5.toInt())
        aboutDuration.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())
        ratingSeparator.setTextColor(0xFF667788.toInt())
        ratingSeparator.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())
        yearSeparator.setTextColor(0xFF667788.toInt())
        yearSeparator.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())
        aboutDurationSeparator.setTextColor(0xFF667788.toInt())
        aboutDurationSeparator.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())
        aboutRatingSource.setTextColor(0xFFCCD6DE.toInt())
        aboutRatingSource.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())
        aboutRtLabel.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())
        aboutRtScore.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())
        aboutRating.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())
        // Also shadows any other TextView children of the rating row that have no field of their
        // own. Children that are not TextViews are skipped.
        for (i in 0 until inlineRatingContainer.childCount) {
            (inlineRatingContainer.getChildAt(i) as? TextView)?.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())
        }

        // Director & Cast labels + values — add shadows for legibility
        fun applyTextShadow(layout: android.widget.LinearLayout) {
            val label = layout.getChildAt(0) as? TextView
            label?.setTextColor(0xFFCFEAFE.toInt())
            label?.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())
        }
        applyTextShadow(directorContainer)
        applyTextShadow(castContainer)
        aboutDirector.setTextColor(0xFFCCD6DE.toInt())
        aboutDirector.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())
        aboutCast.setTextColor(0xFFCCD6DE.toInt())
        aboutCast.setShadowLayer(2f, 1f, 1f, 0xFF000000.toInt())

        // ── Divider color ──
        aboutDivider.setBackgroundColor(0x33FFFFFF.toInt())
    }

    // ── Cinematic theme ──
    private var cinematicTheme = false

    /**
     * Applies cinematic styling to the bottom hint bar, the hint text and
     * the rating colors when the cinematic theme is active.
     */
    private fun applyCinematicTheme() {
        // Without the cinematic theme, the hint bar and rating colors keep their layout values.
        if (!cinematicTheme) return

        val ctx = requireContext()

        // Theme-aware colors
        val cinMuted = ContextCompat.getColor(ctx, R.color.cin_text_muted)

        // ── Bottom hint bar ──
        bottomHintBar.setBackgroundColor(ContextCompat.getColor(ctx, R.color.cin_surface_1))

        // Key hint text
        hintBack.setTextColor(cinMuted)
        // The hint text takes the medium weight from FontLoader, loaded for this context.
        hintBack.typeface = FontLoader.getMediumTypeface(ctx)

        // The one accent color is shared by the merged score and the Rotten Tomatoes score so the
        // two read as a pair.
        val accent = ContextCompat.getColor(ctx, R.color.cin_amber)
        aboutRating.setTextColor(accent)
        aboutRtScore.setTextColor(accent)
    }
}
