/*
 * Drives the video club screens under Robolectric, each test against a PortalStandIn and a
 * BillingStandIn that use() closes when the test ends. A test opens a screen through openVideoClub
 * and waits with ScreenText.waitFor for known titles to show. It clicks rows by adapter position
 * and checks the Intent that the screen starts next, or builds that activity with open() and keeps
 * going. The helpers at the end share a pattern: idle the main looper so the click handlers and
 * adapter updates posted there have run before a view holder or dialog is read. ActorCache is
 * global state, so the teardown resets it after every test.
 */
package com.elrenix.tvplayer

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.grid.GridEntry
import app.grid.VodGridAdapter
import app.playback2.ActivationManager
import app.playback2.ActorCache
import app.playback2.FavoritesManager
import app.playback2.WatchedEpisodesManager
import app.vod.ui.CategoryFragment
import app.vod.ui.FileOptionAdapter
import app.vod.ui.FilterListAdapter
import app.vod.ui.PickingItem
import com.elrenix.tvplayer.ScreenText.press
import com.elrenix.tvplayer.data.models.VodFileOption
import com.elrenix.tvplayer.ui.grid.GridCategoryActivity
import com.elrenix.tvplayer.ui.vod.MovieDetailActivity
import com.elrenix.tvplayer.ui.vod.SeriesDetailActivity
import com.elrenix.tvplayer.ui.vod.VodGridActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import com.elrenix.tvplayer.VodGridTest.Companion.openVideoClub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.BillingStandIn
import standin.PortalStandIn

/** V4–V7: the video club's row view, the movie and series detail screens, the category grid screen and the actor filter. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class VodMoreTest {
    @Before
    fun newProcess() = TestSetup.newProcess()

    @After
    fun emptyCastCache() {   // a new process starts without the activation's cast lists
        // Both fields are reset so that a later test, such as
        // actorFilterShowsTheBillingServersMatches, finds the cache empty and not loaded, whatever
        // an earlier test filled in.
        ActorCache.actorsByLetter = emptyMap()
        ActorCache.loaded = false
    }

    @Test
    fun rowViewOpensAMovieWhoseDetailPlaysItsFile() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val rows = openVideoClub(portal, billing, "row")
                // The detail panel shows the first row's title, "Age of Bridges", while the
                // waited-for "Empires of Salt" is another row's text on the same screen.
                ScreenText.waitFor({ "Empires of Salt" in ScreenText.of(rows) }, 20_000)
                assertEquals("Age of Bridges", rows.findViewById<TextView>(R.id.detail_title).text.toString())

                clickRow(rows.findViewById(R.id.content_list), 0)
                val detail = open(rows, MovieDetailActivity::class.java.name)
                // The adapter can still be null before the files arrive, so a missing adapter
                // counts as zero items and the wait keeps polling.
                ScreenText.waitFor({ (detail.findViewById<RecyclerView>(R.id.files_grid).adapter?.itemCount ?: 0) > 0 }, 20_000)
                // Lets posted binds run, so the text read next and the holder found at position 0
                // below are filled in.
                ShadowLooper.idleMainLooper()
                val text = ScreenText.of(detail)
                assertTrue(text, text.contains("Age of Bridges") && text.contains("S. Okafor") && text.contains("R. Vance, L. Ito"))

                detail.findViewById<RecyclerView>(R.id.files_grid).findViewHolderForAdapterPosition(0)!!.itemView
                    .findViewById<View>(R.id.file_card).performClick()
                val play = started(detail)
                assertEquals("com.elrenix.tvplayer.ui.playback.PlaybackActivity", play.component!!.className)
                // The movie's id, 1011, shows up both in the stream link and in the vod id extra.
                assertTrue(play.getStringExtra("stream_url")!!.contains("1011"))
                assertEquals("1011", play.getStringExtra("extra_vod_id"))
            }
        }
    }

    @Test
    fun rowViewOpensASeriesWhoseSeasonListsEpisodesThatPlay() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val rows = openRowViewOnSeries(portal, billing)

                clickRow(rows.findViewById(R.id.content_list), 0)
                val detail = open(rows, SeriesDetailActivity::class.java.name)
                val seasons = detail.findViewById<RecyclerView>(R.id.seasons_list)
                ScreenText.waitFor({ (seasons.adapter?.itemCount ?: 0) > 0 }, 20_000)
                ShadowLooper.idleMainLooper()
                // Each season row reads its title, a newline, then its episode count. Season 2 is
                // the second row (position 1) and has 5 episodes.
                assertTrue(ScreenText.of(detail).contains("Cold Case Files Season 2\n5 Episodes\n"))

                // The first click on position 1 opens Season 2 and lists its episodes. The second
                // click on the same position, once "Episode 2" shows, lands on that episode and
                // plays it.
                clickRow(seasons, 1)
                ScreenText.waitFor({ "Episode 2" in ScreenText.of(detail) }, 20_000)
                ShadowLooper.idleMainLooper()
                clickRow(seasons, 1)
                val play = started(detail)
                assertEquals("com.elrenix.tvplayer.ui.playback.PlaybackActivity", play.component!!.className)
                assertEquals("2002", play.getStringExtra("extra_series_id"))
                assertEquals(2, play.getIntExtra("extra_season_number", 0))
                // Episode 2 is index 1, because the episode index is zero-based while the season
                // number (2) is not.
                assertEquals(1, play.getIntExtra("extra_current_episode_index", -1))
                assertEquals("Cold Case Files - Episode 2", play.getStringExtra("stream_title"))
                assertTrue(play.getStringExtra("stream_url")!!.contains("series=2"))
            }
        }
    }

    @Test
    fun rowViewTogglesAFavouriteMarksAnEpisodeWatchedAndPlaysIt() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val rows = openRowViewOnSeries(portal, billing)
                ShadowLooper.idleMainLooper()
                val app = RuntimeEnvironment.getApplication()
                rows.findViewById<View>(R.id.favorite_button).performClick()
                // 2002 is the series id; the same id is checked in the watched store and in the
                // playback extras.
                assertTrue(FavoritesManager(app).isFavorite("2002"))
                assertEquals("Remove from favourites", rows.findViewById<TextView>(R.id.favorite_button).text.toString())

                // Seasons, then season 2's episodes, then episode 2's file-option dialog.
                rows.findViewById<View>(R.id.seasons_button).performClick()
                val list = rows.findViewById<RecyclerView>(R.id.content_list)
                ScreenText.waitFor({ "Cold Case Files Season 2" in ScreenText.of(rows) }, 20_000)
                clickFileRow(list, 1)
                ScreenText.waitFor({ "Episode 2" in ScreenText.of(rows) }, 20_000)
                // The option is read before its dialog opens, so its id can be checked in
                // WatchedEpisodesManager after "Mark watched".
                val episode = (list.adapter as FileOptionAdapter).currentList[1] as VodFileOption
                clickFileRow(list, 1)
                pressDialogButton("Mark watched")
                ScreenText.waitFor({ WatchedEpisodesManager(app).isEpisodeWatched("2002", episode.id) }, 20_000)
                // Reopening the same episode's dialog shows the toggled label, proving the watched
                // state was read back.
                clickFileRow(list, 1)
                assertTrue(ScreenText.of(rows).contains("Unmark watched"))

                // Play fetches the episode's link and plays it with its season as the playlist.
                pressDialogButton("Play")
                val play = started(rows)
                assertEquals("com.elrenix.tvplayer.ui.playback.PlaybackActivity", play.component!!.className)
                assertEquals(1, play.getIntExtra("extra_current_episode_index", -1))
                assertTrue(play.getStringExtra("stream_url")!!.contains("series=2"))
            }
        }
    }

    @Test
    fun rowViewTurnsToAPortalPageWithDownOnTheLastRow() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val rows = openVideoClub(portal, billing, "row")
                ScreenText.waitFor({ "Empires of Salt" in ScreenText.of(rows) }, 20_000)
                // Position 0 of the category list is All. Its pages are numbered out of 6, and
                // reaching page 3 needs a new fetch from the portal.
                clickRow(rows.findViewById(R.id.category_list), 0)   // All: 6 pages, the third from the portal
                ScreenText.waitFor({ "Page 1 of 6" in ScreenText.of(rows) }, 20_000)
                val list = rows.findViewById<RecyclerView>(R.id.content_list)
                for (page in 2..3) {
                    ShadowLooper.idleMainLooper()
                    // DPAD_DOWN only turns the page from the last row, so focus goes to the last
                    // holder before each press.
                    list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.requestFocus()
                    press(rows, KeyEvent.KEYCODE_DPAD_DOWN)
                    // The new page's first row is laid out and shown in the detail panel.
                    ScreenText.waitFor({ "Page $page of 6" in ScreenText.of(rows) && firstRowTitle(list) == rows.findViewById<TextView>(R.id.detail_title).text.toString() }, 20_000)
                }
                // After pages 2 and 3, the first row of page 3 is "Kitchen Wars".
                assertEquals("Kitchen Wars", firstRowTitle(list))
            }
        }
    }

    @Test
    fun categoryGridGroupsTheCategoryByMonthPagesAndOpensAnItem() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                openVideoClub(portal, billing, "row")   // the portal session of the app's start
                val intent = Intent(RuntimeEnvironment.getApplication(), GridCategoryActivity::class.java)
                    .putExtra("category_id", "*").putExtra("category_title", "All")
                val grid = Robolectric.buildActivity(GridCategoryActivity::class.java, intent).setup().visible().get()
                ScreenText.waitFor({ "Cold Case Files" in ScreenText.of(grid) }, 20_000)
                ShadowLooper.idleMainLooper()
                // The screen text begins with a month header, then a card's rating, title and
                // year, then the next month's header: films are grouped under headers with the
                // newest month first.
                assertTrue(ScreenText.of(grid), ScreenText.of(grid).startsWith("March 2025\n7.8\nCold Case Files\n2019\nFebruary 2025\n"))

                val cards = grid.findViewById<RecyclerView>(R.id.grid_recycler_view)
                // Scrolled to the end, the grid asks for the next page and shows it after the ones
                // before, to the last of the category's films (each month's films under its header).
                val at = { id: String -> (cards.adapter as VodGridAdapter).currentList.indexOfFirst { it is GridEntry.Content && it.vodItem.id == id } }
                // Every poll scrolls to the current end, which makes the grid ask for its next
                // page, until film 1100 has been appended.
                ScreenText.waitFor({ cards.scrollToPosition(cards.adapter!!.itemCount - 1); at("1100") >= 0 }, 20_000)

                clickRow(cards, at("1000"))
                // Scrolling to film 1000 brings its month header, January 2024, onto the screen.
                assertTrue(ScreenText.of(grid), ScreenText.of(grid).contains("January 2024"))
                val next = started(grid)
                assertEquals("com.elrenix.tvplayer.ui.movie.MovieBrowserActivity", next.component!!.className)
                assertTrue(next.getStringExtra("extra_vod_item_json")!!.contains("\"id\":\"1000\""))
            }
        }
    }

    @Test
    fun actorFilterShowsTheBillingServersMatches() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                // The cast index an earlier activation saved; this start has nothing in memory.
                ActivationManager(RuntimeEnvironment.getApplication()).saveCastIndex(mapOf("C" to listOf("C. Park"), "R" to listOf("R. Vance")), null)
                val grid = openVideoClub(portal, billing, "card")
                ScreenText.waitFor({ "Empires of Salt" in ScreenText.of(grid) }, 20_000)
                grid.findViewById<View>(R.id.filter_container).performClick()
                ShadowLooper.idleMainLooper()
                val fragment = grid.supportFragmentManager.fragments.first()
                val dialog = fragment.childFragmentManager.findFragmentByTag("person_filter") as CategoryFragment
                ShadowLooper.idleMainLooper()
                // The lower-case query "park" must match "C. Park" but not "R. Vance", so the
                // match ignores case and the list holds exactly one name.
                dialog.searchEditText.setText("park")
                dialog.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
                val persons = dialog.personList.adapter as FilterListAdapter
                ScreenText.waitFor({ persons.currentList.isNotEmpty() }, 20_000)
                ShadowLooper.idleMainLooper()
                assertEquals(listOf("C. Park"), persons.currentList.map { (it as PickingItem).displayText })
                clickRow(dialog.personList, 0)
                ScreenText.waitFor({ "Harbor Precinct" in ScreenText.of(grid) }, 20_000)
                ShadowLooper.idleMainLooper()
                val text = ScreenText.of(grid)
                assertTrue(text, text.contains("Starfall Station") && text.contains("Cold Case Files") && !text.contains("Empires of Salt"))
                // The three matches come from the billing server's actor filter. The call check
                // below confirms that the request went there.
                assertEquals("3 of 3 items", grid.findViewById<TextView>(R.id.results_count_text).text.toString())
                assertTrue(billing.calls.toString(), billing.calls.any { it.endsWith("/filter-by-actor.php") })
            }
        }
    }

    private fun clickRow(list: RecyclerView, position: Int) {
        // A holder exists only for a laid-out position, so the list scrolls there and idles first;
        // otherwise findViewHolderForAdapterPosition returns null and !! fails.
        list.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Returns null rather than throwing while row 0 is not laid out, so it can sit inside a
     * waitFor condition.
     */
    private fun firstRowTitle(list: RecyclerView) = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.row_title)?.text?.toString()

    private fun clickFileRow(list: RecyclerView, position: Int) {
        // The idle before the click lets the list bind its holders. The idle after it lets the
        // click's posted work, such as opening the dialog or a new list, run.
        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.file_card).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun pressDialogButton(text: String) {
        val found = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // single() fails unless exactly one view in the latest dialog carries this text, so a
        // label matching two buttons fails the test.
        found.single().performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun started(screen: Activity): Intent {
        // peekNextStartedActivity leaves the intent queued for the wait. nextStartedActivity then
        // takes it off the queue, so a later call waits for a newer start.
        ScreenText.waitFor({ shadowOf(screen).peekNextStartedActivity() != null }, 20_000)
        return shadowOf(screen).nextStartedActivity
    }

    /** The screen [screen] started, checked to be [className], built and shown. */
    private fun open(screen: Activity, className: String): Activity {
        val intent = started(screen)
        assertEquals(className, intent.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(className) as Class<Activity>
        // The activity is built from the very intent the previous screen started, so its extras
        // come across unchanged.
        return Robolectric.buildActivity(type, intent).setup().visible().get()
    }

    /** The row view of the video club, on its Series category. */
    private fun openRowViewOnSeries(portal: PortalStandIn, billing: BillingStandIn): VodGridActivity {
        val rows = openVideoClub(portal, billing, "row")
        ScreenText.waitFor({ "Empires of Salt" in ScreenText.of(rows) }, 20_000)
        // Position 2 of the category list is Series, and "Harbor Precinct" is one of its titles.
        clickRow(rows.findViewById(R.id.category_list), 2)   // Series
        ScreenText.waitFor({ "Harbor Precinct" in ScreenText.of(rows) }, 20_000)
        return rows
    }
}
