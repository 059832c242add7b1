/*
 * Drives My Lists end to end under Robolectric. Each test seeds favourites, history or watched
 * episodes through the app's own managers, and sometimes seeds server-side data too. openMyLists
 * then points the app at PortalStandIn and BillingStandIn, walks login to the modern home and
 * builds MyListsActivity on top. Interaction goes through small helpers: rowWith finds a
 * RecyclerView row by its exact visible text, click and longClick act on that row, chooseAction
 * presses the matching button in the latest dialog, and cards reads the grid's titles in layout
 * order. Assertions check both the grid and the stores behind it, polling with ScreenText.waitFor
 * because sync and list updates arrive asynchronously.
 */
package com.elrenix.tvplayer

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.playback2.FavoritesManager
import app.playback2.HiddenStore
import app.playback2.HistoryManager
import app.playback2.SettingsPreferences
import app.playback2.WatchedEpisodesManager
import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.ui.home.HomeActivity
import com.elrenix.tvplayer.ui.mylists.MyListsActivity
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
import java.net.HttpURLConnection
import java.net.URL

/** M1, M2: My Lists shows the stored favourites (as synced) and history with their counts, sorts, filters, opens an item, removes, hides and moves items and clears Recent. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class MyListsTest {
    /**
     * Runs before every test, ahead of the seeding each test does through the managers below.
     */
    @Before
    fun newProcess() = TestSetup.newProcess()

    /**
     * A getter, so each use reads the application Robolectric holds for the running test rather
     * than one captured when the instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The two fixture items differ in seriesFlag, "0" for the film and "1" for the series, which
     * is what splits the Movies and Series counts and what the Movies filter keeps apart.
     */
    private val film = VodItem(id = "1000", name = "The Quiet Harbor", categoryId = "10", seriesFlag = "0")
    private val series = VodItem(id = "2000", name = "Harbor Precinct", categoryId = "11", seriesFlag = "1")

    @Test
    fun favouritesListShowsStoredFavouritesWithTheirCountsSortsThemFiltersFilmsAndOpensTheChosenOne() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                // The film was added long ago on another device, the series here: the start-up sync
                // pushes the series and pulls both, each with its time of adding.
                post(billing.baseUrl() + "api/v1/user-data/push.php", """{"activation_code":"AB12CD34EF56","changes":[
                    {"type":"vodFavorite","action":"add","data":{"vodId":"1000","name":"The Quiet Harbor","isSeries":false},"timestamp":1000}]}""")
                // The series is added locally, so it reaches the billing server only through the
                // start-up sync push, while the film is already on the server with timestamp 1000.
                FavoritesManager(app).toggleFavorite(series)
                // Waiting for 2 stored favourites means the sync has pulled the film in before My
                // Lists is built and reads the store.
                val lists = openMyLists(portal, billing) { FavoritesManager(app).favorites.size == 2 }
                ScreenText.waitFor({ "Harbor Precinct" in ScreenText.of(lists) && "The Quiet Harbor" in ScreenText.of(lists) }, 20_000)
                assertTrue(portal.calls.contains("vod/get_vod_info"))
                // Counts come from each category row's category_count text: All 2 is Movies 1 (the
                // film, pushed with isSeries false) plus Series 1.
                assertEquals(listOf("2", "1", "1"), listOf("All", "Movies", "Series").map { count(lists, it) })

                // Sort buttons sit in sortMenuContainer in the order of
                // MyListsActivity.SORT_LABELS, so a label's index picks its button.
                lists.sortMenuContainer.getChildAt(MyListsActivity.SORT_LABELS.indexOf("Recently added")).performClick()
                // Recently added puts the series, added during this run, before the film, whose
                // adding time is only 1000.
                ScreenText.waitFor({ cards(lists) == listOf("Harbor Precinct", "The Quiet Harbor") }, 5_000)

                // Z-A puts "The Quiet Harbor" (T) before "Harbor Precinct" (H); A-Z below restores
                // H before T.
                lists.sortMenuContainer.getChildAt(MyListsActivity.SORT_LABELS.indexOf("Name Z-A")).performClick()
                ScreenText.waitFor({ cards(lists) == listOf("The Quiet Harbor", "Harbor Precinct") }, 5_000)
                lists.sortMenuContainer.getChildAt(MyListsActivity.SORT_LABELS.indexOf("Name A-Z")).performClick()
                ScreenText.waitFor({ cards(lists) == listOf("Harbor Precinct", "The Quiet Harbor") }, 5_000)

                // Clicks the category_content view inside the Movies row, not the row itself.
                click(lists.categoriesList, "Movies", R.id.category_content)
                // Waiting for the series to leave before asserting the exact list keeps the check
                // from reading a half-updated grid.
                ScreenText.waitFor({ "Harbor Precinct" !in cards(lists) }, 5_000)
                assertEquals(listOf("The Quiet Harbor"), cards(lists))

                // childId 0 clicks the card row itself.
                click(lists.favoritesGrid, "The Quiet Harbor", 0)
                val started = shadowOf(lists).nextStartedActivity
                assertEquals("com.elrenix.tvplayer.ui.movie.MovieBrowserActivity", started.component?.className)
                // Id 1000 in the JSON extra ties the started screen to the film and not the
                // series.
                assertTrue(started.getStringExtra("extra_vod_item_json")!!.contains("\"id\":\"1000\""))
            }
        }
    }

    @Test
    fun removingAFavouriteTakesItOffTheListAndOutOfTheStoreAndClearRecentEmptiesRecent() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                FavoritesManager(app).toggleFavorite(film)
                FavoritesManager(app).toggleFavorite(series)
                // A history entry that is not a favourite, so a Recent category exists while the
                // grid starts with the 2 favourites only.
                HistoryManager(app).addToHistory(VodItem(id = "1001", name = "Paper Lanterns", categoryId = "10"), "Movies")
                val lists = openMyLists(portal, billing)
                ScreenText.waitFor({ cards(lists).size == 2 }, 20_000)

                // The long press opens the action dialog whose button chooseAction then presses.
                longClick(lists.favoritesGrid, "Harbor Precinct")
                chooseAction("Remove from My List")
                ScreenText.waitFor({ cards(lists) == listOf("The Quiet Harbor") }, 5_000)
                // Checks the store as well as the grid: only vod 1000 is left, so the removal is
                // persisted.
                assertEquals(listOf("1000"), FavoritesManager(app).getFavorites().map { it.vodId })

                click(lists.categoriesList, "Recent", R.id.category_content)
                ScreenText.waitFor({ cards(lists) == listOf("Paper Lanterns") }, 5_000)
                longClick(lists.favoritesGrid, "Paper Lanterns")
                chooseAction("Clear Recent")
                // Recent is looked for as a label on its own line of ScreenText output, so "Clear
                // Recent" or other text containing the word does not match.
                ScreenText.waitFor({ "\nRecent\n" !in ScreenText.of(lists) }, 5_000)
                // The cleared entry's id 1001 ends up in HiddenStore's recent set.
                assertEquals(setOf("1001"), HiddenStore(app).readHidden().recent)
                // The emptied list gives way to all favourites.
                ScreenText.waitFor({ cards(lists) == listOf("The Quiet Harbor") }, 5_000)
            }
        }
    }

    @Test
    fun hidingTakesASeriesOffWatchingAndAFilmOffRecentAndStoresThem() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                WatchedEpisodesManager(app).markEpisodeWatched("2000", "Harbor Precinct", "2000:1", 1, "2000:1:1", 1, "Pilot", true, "")
                HistoryManager(app).addToHistory(VodItem(id = "1001", name = "Paper Lanterns", categoryId = "10"), "Movies")
                val lists = openMyLists(portal, billing)
                ScreenText.waitFor({ "\nWatching\n" in ScreenText.of(lists) }, 20_000)
                click(lists.categoriesList, "Watching", R.id.category_content)
                ScreenText.waitFor({ cards(lists) == listOf("Harbor Precinct") }, 20_000)
                longClick(lists.favoritesGrid, "Harbor Precinct")
                chooseAction("Hide from Watching")
                ScreenText.waitFor({ "\nWatching\n" !in ScreenText.of(lists) }, 5_000)
                // Hiding from Watching stores the series id 2000 in HiddenStore's watching set.
                assertEquals(setOf("2000"), HiddenStore(app).readHidden().watching)

                click(lists.categoriesList, "Recent", R.id.category_content)
                ScreenText.waitFor({ cards(lists) == listOf("Paper Lanterns") }, 5_000)
                longClick(lists.favoritesGrid, "Paper Lanterns")
                chooseAction("Hide from Recent")
                ScreenText.waitFor({ "\nRecent\n" !in ScreenText.of(lists) }, 5_000)
                assertEquals(setOf("1001"), HiddenStore(app).readHidden().recent)
                assertEquals(listOf("1001"), HistoryManager(app).loadHistory().map { it.vodId })   // hidden, not deleted
            }
        }
    }

    @Test
    fun movingAFavouriteReordersTheGridAndTheStoredOrder() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val ids = mapOf("The Quiet Harbor" to "1000", "Paper Lanterns" to "1001", "Harbor Precinct" to "2000")
                // Adds the three items in map order, each add asking for a sync.
                for ((name, id) in ids) FavoritesManager(app).toggleFavorite(VodItem(id = id, name = name, categoryId = "10"))
                val lists = openMyLists(portal, billing)
                // syncStore holds the queued changes; hasPending() turning false below means every
                // add has been pushed.
                val queue = (app as ShowBoxApplication).userDataSyncManager.syncStore
                // The syncs that the adds asked for have pushed the favourites and taken the server's
                // copy; a pull after the moves would lay the server's order over them.
                ScreenText.waitFor({ billing.calls.contains("/api/v1/user-data/fetch.php") && !queue.hasPending() && TestSetup.syncIdle() && cards(lists).size == 3 }, 20_000)
                // Takes the grid's order as found, so the expected orders below are built from a,
                // b and c rather than fixed names.
                val (a, b, c) = cards(lists)

                longClick(lists.favoritesGrid, c)
                chooseAction("Move to start")
                // Move to start on c turns [a, b, c] into [c, a, b].
                ScreenText.waitFor({ cards(lists) == listOf(c, a, b) }, 5_000)
                longClick(lists.favoritesGrid, a)
                // Move right on a swaps it with its right neighbour: [c, a, b] becomes [c, b, a].
                chooseAction("Move right")
                ScreenText.waitFor({ cards(lists) == listOf(c, b, a) }, 5_000)

                // Maps the names back to ids, so the stored order must match the grid: the ids of
                // c, b and a.
                assertEquals(listOf(c, b, a).map { ids[it] }, FavoritesManager(app).getFavorites().map { it.vodId })
            }
        }
    }

    /** From the app's start (login with a stored activation) to the modern home, then, once [ready], My Lists as its card opens it. */
    private fun openMyLists(portal: PortalStandIn, billing: BillingStandIn, ready: () -> Boolean = { true }): MyListsActivity {
        TestSetup.pointBillingAt(billing.baseUrl())
        TestSetup.storeActivation(portal.baseUrl())
        SettingsPreferences(app).setHomeTheme("modern")
        val homeIntent = TestSetup.homeIntentFromLogin()
        // The home is built for the login and start-up work it triggers; no windowFocusChanged is
        // sent because no keys are pressed here.
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().visible().get()
        // The default condition passes at once; the favourites test passes one that waits for the
        // sync.
        ScreenText.waitFor({ ready() }, 20_000)
        return Robolectric.buildActivity(MyListsActivity::class.java, Intent(home, MyListsActivity::class.java)).setup().visible().get()
    }

    /**
     * Empty while the grid is hidden; otherwise the title_text of each attached child in layout
     * order, so only laid-out cards are counted.
     */
    private fun cards(lists: MyListsActivity): List<String> =
        if (lists.favoritesGrid.visibility != View.VISIBLE) emptyList()
        else (0 until lists.favoritesGrid.childCount).map { lists.favoritesGrid.getChildAt(it).findViewById<TextView>(R.id.title_text).text.toString() }

    private fun count(lists: MyListsActivity, label: String): String =
        rowWith(lists.categoriesList, label).findViewById<TextView>(R.id.category_count).text.toString()

    /**
     * findViewsWithText matches any text that contains the label, ignoring case, so the exact
     * equality test keeps partial matches out; first throws when no row matches.
     */
    private fun rowWith(list: RecyclerView, label: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { row ->
            ArrayList<View>().also { row.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT) }.any { (it as TextView).text == label }
        }

    /**
     * childId 0 means the row itself; any other value means the child view with that id.
     */
    private fun click(list: RecyclerView, label: String, childId: Int) {
        val row = rowWith(list, label)
        (if (childId == 0) row else row.findViewById(childId)).performClick()
        ScreenText.waitFor({ true }, 100)
    }

    private fun longClick(list: RecyclerView, label: String) {
        rowWith(list, label).performLongClick()
    }

    /**
     * Sends the JSON body to the billing server directly, outside the app, to seed server-side
     * data; any status other than 200 fails the test.
     */
    private fun post(url: String, body: String) {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // use closes the stream, finishing the request body before responseCode is read.
        connection.outputStream.use { it.write(body.toByteArray()) }
        assertEquals(200, connection.responseCode)
        connection.disconnect()
    }

    /**
     * single() fails unless exactly one Button in the latest dialog shows the label, so a missing
     * or ambiguous action fails the test.
     */
    private fun chooseAction(label: String) {
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        val buttons = ArrayList<View>()
        root.findViewsWithText(buttons, label, View.FIND_VIEWS_WITH_TEXT)
        buttons.filterIsInstance<Button>().single().performClick()
    }
}
