/*
 * Opens each detail and browse screen with the intent the app itself builds for a portal item,
 * then checks its text and the intent it starts. withPortal sets up billing, the stored activation
 * and the modern theme, then builds a HomeActivity from the login's intent to serve as the
 * launching context. json fetches an item from the portal through VodRepository and serialises it
 * with Gson, the same form the app's lists hand on. open builds whatever activity an intent names,
 * clickText and card find views by their shown text, and waitStarted returns the next started
 * intent from the Robolectric shadow, where stream URLs and ids are read.
 */
package com.elrenix.tvplayer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import app.playback2.FavoritesManager
import app.playback2.OperationResult
import app.playback2.SessionStore
import app.playback2.SettingsPreferences
import app.playback2.WatchedEpisodesManager
import app.vod.VodRepository
import com.elrenix.tvplayer.data.models.SubtitleFile
import com.elrenix.tvplayer.data.models.VodFile
import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.ui.details.DetailsActivity
import com.elrenix.tvplayer.ui.details.VodDetailsFragment
import com.elrenix.tvplayer.ui.files.FileSelectionActivity
import com.elrenix.tvplayer.ui.home.HomeActivity
import com.elrenix.tvplayer.ui.main.MainActivity
import com.elrenix.tvplayer.ui.movie.MovieBrowserActivity
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.BillingStandIn
import standin.PortalStandIn

/**
 * D1-D6: the detail screens and the main browse rows, opened with the intents the app's lists build for a portal item, show
 * the item, list its seasons, episodes and files, and start the player with the portal's link.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class DetailsTest {
    @Before
    fun newProcess() = TestSetup.newProcess()

    /**
     * A getter, so each use asks Robolectric for the current test's application rather than
     * keeping one across tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val player = "com.elrenix.tvplayer.ui.playback.PlaybackActivity"

    @Test
    fun cinematicDetailShowsTheSeriesItsEpisodesTogglesFavouriteAndPlaysTheResumeEpisode() = withPortal { portal, home ->
        SettingsPreferences(app).setHomeTheme("cinematic")
        // With the cinematic theme set first, the series launcher intent opens the layout that
        // carries detail_fav and detail_play.
        val screen = open(SeriesBrowserActivity.Launcher.createIntentFromJson(home, json("2000"), "Series"))
        ScreenText.waitFor({ "Episode 3" in ScreenText.of(screen) }, 20_000)
        // The whole header block is matched as one string, one line per view. Any change to the
        // separators or to the order of lines fails the check.
        assertTrue(ScreenText.of(screen).contains("Harbor Precinct\n2021  •  ★ 7.8 IMDb  •  Crime\nHarbor Precinct: a 2021 series.\nDirector: M. Hale\nCast: C. Park, D. Ruiz\nPlay S1·E1\nSeason 1\nSeason 2\n"))

        screen.findViewById<View>(R.id.detail_fav).performClick()
        // One click must leave exactly one favourite: the series' own id.
        assertEquals(listOf("2000"), FavoritesManager(app).getFavorites().map { it.vodId })

        screen.findViewById<View>(R.id.detail_play).performClick()
        val started = waitStarted(screen)
        assertEquals(player, started.component?.className)
        // Play starts on season 1, episode 1. The episode index is therefore 0, and the URL
        // carries series=1 and that episode's link id.
        assertEquals(portal.baseUrl() + "/media/clip.wav?type=vod&id=200001011&series=1", started.getStringExtra("stream_url"))
        assertEquals("2000", started.getStringExtra("extra_series_id"))
        assertEquals(0, started.getIntExtra("extra_current_episode_index", -1))
    }

    @Test
    fun movieBrowserShowsTheFilmAndPlaysTheChosenFile() = withPortal { portal, home ->
        val screen = open(MovieBrowserActivity.IntentFactory.createIntentFromJson(home, json("1000")))
        ScreenText.waitFor({ "720p" in ScreenText.of(screen) }, 20_000)
        assertTrue(ScreenText.of(screen).contains("VIDEOCLUB / The Quiet Harbor\n"))
        assertTrue(ScreenText.of(screen).contains("Director: \nA. Moreau\n720p\nThe Quiet Harbor\n"))

        // Clicking the film's title row plays its file. The link's id names the file, while
        // extra_vod_id keeps the film's id, which is where the position is saved.
        clickText(screen.window.decorView, "The Quiet Harbor")
        val started = waitStarted(screen)
        assertEquals(player, started.component?.className)
        assertEquals(portal.baseUrl() + "/media/clip.wav?type=vod&id=10001", started.getStringExtra("stream_url"))
        assertEquals("1000", started.getStringExtra("extra_vod_id"))
    }

    @Test
    fun seriesBrowserListsSeasonsThenEpisodesAndPlaysTheChosenEpisode() = withPortal { portal, home ->
        val screen = openSeason(home)
        clickText(screen.window.decorView, "Episode 2")
        // Clicking an episode opens a dialog. Its Play entry is looked up in the latest dialog's
        // own window, not the activity's.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "▶  Play")
        val started = waitStarted(screen)
        assertEquals(player, started.component?.className)
        assertEquals(portal.baseUrl() + "/media/clip.wav?type=vod&id=200001021&series=2", started.getStringExtra("stream_url"))
        // Episode 2 is index 1 in the season's zero-based episode list.
        assertEquals(1, started.getIntExtra("extra_current_episode_index", -1))
        assertEquals("2000", started.getStringExtra("extra_series_id"))
    }

    @Test
    fun seriesBrowserMarksAnEpisodeWatchedAndThenOffersToUnmarkIt() = withPortal { _, home ->
        val screen = openSeason(home)
        clickText(screen.window.decorView, "Episode 2")
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "✓  Mark as Watched")
        // The watched mark is stored under the series id together with the episode's own id.
        assertTrue(WatchedEpisodesManager(app).isEpisodeWatched("2000", "20000102"))

        clickText(screen.window.decorView, "Episode 2")
        // Clicking the same episode again shows Mark as Unwatched where Mark as Watched was.
        // endsWith relies on the dialog's text coming last in the screen text.
        assertTrue(ScreenText.of(screen).endsWith("Episode 2\n▶  Play\n✗  Mark as Unwatched\nCancel\n"))
    }

    @Test
    fun fileSelectionDrillsFromSeasonToEpisodeAndPlaysIt() = withPortal { portal, home ->
        val screen = open(FileSelectionActivity.IntentFactory.createIntent(home, Gson().fromJson(json("2000"), VodItem::class.java)))
        ScreenText.waitFor({ "Harbor Precinct Season 2" in ScreenText.of(screen) }, 20_000)
        assertTrue(ScreenText.of(screen).contains("FOUND 2 SEASONS\nVIDEOCLUB / HARBOR PRECINCT / SELECT SEASON\n"))
        clickText(screen.window.decorView, "Harbor Precinct Season 1")
        ScreenText.waitFor({ "Episode 4" in ScreenText.of(screen) }, 10_000)
        assertTrue(ScreenText.of(screen).contains("FOUND 4 EPISODES\nVIDEOCLUB / HARBOR PRECINCT / Harbor Precinct Season 1 / SELECT EPISODE\n"))

        clickText(screen.window.decorView, "Episode 2")
        val started = waitStarted(screen)
        assertEquals(player, started.component?.className)
        assertEquals(portal.baseUrl() + "/media/clip.wav?type=vod&id=200001021&series=2", started.getStringExtra("stream_url"))
        assertEquals(1, started.getIntExtra("extra_current_episode_index", -1))
    }

    @Test
    fun leanbackDetailsShowsTheFilmAndPlayOpensItsFileSelection() = withPortal { _, home ->
        val screen = open(DetailsActivity.Companion.createIntent(home, "1000", json("1000")))
        ScreenText.waitFor({ "IMDb: 7.1" in ScreenText.of(screen) }, 20_000)
        assertTrue(ScreenText.of(screen).contains("The Quiet Harbor\n2019 • 85 min • IMDb: 7.1\nThe Quiet Harbor, a 2019 film title.\n"))

        clickText(screen.window.decorView, "Play")
        val started = waitStarted(screen)
        assertEquals("com.elrenix.tvplayer.ui.files.FileSelectionActivity", started.component?.className)
        assertEquals("1000", started.getStringExtra("extra_movie_id"))
    }

    @Test
    fun mainBrowsePlaysAFilmCardAndOpensASeriesCardInDetails() = withPortal { portal, home ->
        val screen = open(Intent(home, MainActivity::class.java))
        ScreenText.waitFor({ card(screen, "Empires of Salt") != null }, 20_000)
        // The category row labels are checked in order as a single block.
        assertTrue(ScreenText.of(screen).contains("All\nMovies\nSeries\nDocumentaries\n"))

        card(screen, "Glass Houses")!!.performClick()
        val film = waitStarted(screen)
        assertEquals(player, film.component?.className)
        // A film card plays directly, while the series card below opens DetailsActivity with its
        // vod id.
        assertEquals(portal.baseUrl() + "/media/clip.wav?type=vod&id=1008", film.getStringExtra("stream_url"))
        assertEquals("1008", film.getStringExtra("extra_vod_id"))   // its position is saved and resumed under it
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val subtitles = film.getSerializableExtra("extra_subtitle_files") as List<SubtitleFile>
        assertEquals(listOf(portal.baseUrl() + "/media/glass-houses.es.srt"), subtitles.map { it.url })

        card(screen, "Harbor Precinct")!!.performClick()
        val series = waitStarted(screen)
        assertEquals("com.elrenix.tvplayer.ui.details.DetailsActivity", series.component?.className)
        assertEquals("2000", series.getStringExtra("vod_id"))
    }

    @Test
    fun cinematicDetailOfAFilmPlaysItsFile() = withPortal { portal, home ->
        SettingsPreferences(app).setHomeTheme("cinematic")
        val screen = open(MovieBrowserActivity.IntentFactory.createIntentFromJson(home, json("1000")))
        // Waits both for Play to appear and for the loading text to be gone, so the header read
        // next is the loaded one.
        ScreenText.waitFor({ "Play\n" in ScreenText.of(screen) && "Loading…" !in ScreenText.of(screen) }, 20_000)
        assertTrue(ScreenText.of(screen).contains("Movie\nThe Quiet Harbor\n2019  •  ★ 7.1 IMDb  •  Drama  •  1h 25m\n"))

        screen.findViewById<View>(R.id.detail_play).performClick()
        val started = waitStarted(screen)
        assertEquals(player, started.component?.className)
        assertEquals(portal.baseUrl() + "/media/clip.wav?type=vod&id=10001", started.getStringExtra("stream_url"))
        assertEquals("The Quiet Harbor", started.getStringExtra("stream_title"))
        assertEquals("1000", started.getStringExtra("extra_vod_id"))
    }

    @Test
    fun leanbackDetailsListsTheFilmsQualityOptionsAndPlaysTheChosenOneWithItsSubtitles() = withPortal { portal, home ->
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)   // a TV has no touch screen
        // By the film's id, as the main browse opens it: the details fetch the film with its files.
        val screen = open(DetailsActivity.Companion.createIntent(home, "1001", null))
        // The screen hosts the details fragment. Its leanback adapter holds the overview row first
        // and the quality row at index 1, which is why the wait needs more than one row.
        val details = (screen as FragmentActivity).supportFragmentManager.fragments.first() as VodDetailsFragment
        ScreenText.waitFor({ details.adapter!!.size() > 1 }, 20_000)   // the quality row, below the film's overview
        // It offers the film's video files, not its subtitle file.
        val row = details.adapter!!.get(1) as androidx.leanback.widget.ListRow
        // Only the two video files are listed, in order; the film's subtitle file is not part of
        // the row.
        assertEquals(listOf("10011", "10012"), (0 until row.adapter.size()).map { (row.adapter.get(it) as VodFile).id })
        // Moves focus down onto the quality row, because card titles only show on focus and card()
        // matches by title.
        pressDown(screen)
        ScreenText.waitFor({ card(screen, "1080 - en") != null && card(screen, "720 - fr") != null }, 5_000)
        assertTrue(ScreenText.of(screen), ScreenText.of(screen).contains("Quality & Language Options\n1080 - en\nHTTP\n"))

        card(screen, "720 - fr")!!.performClick()
        val started = waitStarted(screen)
        assertEquals(player, started.component?.className)
        // The chosen file's id ends the link, and the film's subtitle is passed on even though the
        // second file was picked.
        assertEquals(portal.baseUrl() + "/media/clip.wav?type=vod&id=10012", started.getStringExtra("stream_url"))
        assertEquals("1001", started.getStringExtra("extra_vod_id"))
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val subtitles = started.getSerializableExtra("extra_subtitle_files") as List<SubtitleFile>
        assertEquals(listOf(portal.baseUrl() + "/media/paper-lanterns.en.srt"), subtitles.map { it.url })
    }

    @Test
    fun mainBrowseInTvModeListsTheChannelRowsAndPlaysAChannel() = withPortal { portal, home ->
        // Any start mode but the video club's opens on the main menu, whose Live TV card shows the channel rows.
        val screen = open(Intent(home, MainActivity::class.java).putExtra("extra_start_mode", "mode_tv"))
        ScreenText.waitFor({ card(screen, "Live TV") != null }, 20_000)
        card(screen, "Live TV")!!.performClick()
        ScreenText.waitFor({ card(screen, "Metro Headlines") != null }, 20_000)
        assertTrue(ScreenText.of(screen).contains("News\nSports\nMovies\nKids\nLive TV\n"))

        card(screen, "Metro Headlines")!!.performClick()
        val started = waitStarted(screen)
        assertEquals(player, started.component?.className)
        // The channel id in the link is URL-encoded, with its slash written as %2F.
        assertEquals(portal.baseUrl() + "/media/clip.wav?type=itv&id=ch%2F101", started.getStringExtra("stream_url"))
        assertEquals("Metro Headlines", started.getStringExtra("stream_title"))
    }

    /** The leanback card titled [title] (its title shows only on focus). */
    private fun card(screen: Activity, title: String): View? {
        // A depth-first search of the view tree that returns the first ImageCardView whose title
        // equals the given title exactly. It returns null when none matches, which the waitFor
        // calls poll on.
        fun find(v: View): View? = when {
            v is androidx.leanback.widget.ImageCardView && v.titleText == title -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(screen.window.decorView)
    }

    /**
     * Each test body runs inside both servers, so use closes them even when an assertion throws.
     * The modern theme is set here, so a test that needs the cinematic layout overrides it inside
     * its body before opening its screen.
     */
    private fun withPortal(body: (PortalStandIn, HomeActivity) -> Unit) {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                TestSetup.pointBillingAt(billing.baseUrl())
                TestSetup.storeActivation(portal.baseUrl())
                SettingsPreferences(app).setHomeTheme("modern")
                val homeIntent = TestSetup.homeIntentFromLogin()
                body(portal, Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().visible().get())
            }
        }
    }

    /** The item as the portal describes it (get_vod_info), serialised as the app's lists hand it on. */
    private fun json(id: String): String =
        Gson().toJson((runBlocking { VodRepository(SessionStore(app)).getVodInfo(id) } as OperationResult.Success).data)

    /** The series browser on "Harbor Precinct", its seasons listed, then season 1 chosen. */
    private fun openSeason(home: HomeActivity): Activity {
        // Waits for both season rows with their episode counts before choosing season 1, then for
        // its fourth episode so the list is complete.
        val screen = open(SeriesBrowserActivity.Launcher.createIntentFromJson(home, json("2000"), "Series"))
        ScreenText.waitFor({ "Harbor Precinct Season 1\n4 Episodes\nHarbor Precinct Season 2\n4 Episodes\n" in ScreenText.of(screen) }, 20_000)
        clickText(screen.window.decorView, "Harbor Precinct Season 1")
        ScreenText.waitFor({ "Episode 4" in ScreenText.of(screen) }, 10_000)
        assertTrue(ScreenText.of(screen).contains("VIDEOCLUB / Harbor Precinct / Harbor Precinct Season 1\n"))
        return screen
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().visible().get()
    }

    private fun waitStarted(screen: Activity): Intent {
        ScreenText.waitFor({ shadowOf(screen).peekNextStartedActivity() != null }, 20_000)
        // nextStartedActivity removes the intent it returns, so each call sees only activities
        // started after the previous call.
        return shadowOf(screen).nextStartedActivity
    }

    /** DPAD_DOWN as the window delivers it: to the screen first and, unhandled, focus moves down. */
    private fun pressDown(screen: Activity) {
        // The !! calls throw if nothing has focus or no view lies below the focused one. The up
        // event is sent whether or not the down event was handled.
        if (!screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))) {
            screen.window.decorView.findFocus()!!.focusSearch(View.FOCUS_DOWN)!!.requestFocus(View.FOCUS_DOWN)
        }
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN))
    }

    /** Clicks the row or button that shows [label], as OK on it would. */
    private fun clickText(root: View, label: String) {
        val found = ArrayList<View>()
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT)
        // The match must be exact and visible, because findViewsWithText also matches substrings
        // and views that are not shown.
        var view: View = found.first { (it as TextView).text.toString() == label && it.isShown }
        // Walks up from the label to its nearest clickable ancestor, the row that owns the click.
        // If no ancestor is clickable, it stops at the root.
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.requestFocus()
        view.performClick()
        // Idles the main looper so the click's posted work, such as a dialog or an activity start,
        // has run before the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
