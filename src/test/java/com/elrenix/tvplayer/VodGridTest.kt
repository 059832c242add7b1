package com.elrenix.tvplayer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.grid.GridEntry
import app.grid.VodGridAdapter
import app.playback2.SettingsPreferences
import app.vod.ui.FilterListAdapter
import app.vod.ui.PickingDialog
import app.vod.ui.PickingItem
import com.elrenix.tvplayer.ScreenText.press
import com.elrenix.tvplayer.ui.home.HomeActivity
import com.elrenix.tvplayer.ui.vod.VodGridActivity
import home.HomeHenSoftFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.net.URI
import java.util.concurrent.TimeUnit
import standin.BillingStandIn
import standin.PortalStandIn

/** V1–V3: the video club grid (card view) against the portal replacement: sidebar, paged and sorted grid with count, retry after a failed load, search, picking filter. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class VodGridTest {
    @Before
    fun newProcess() = TestSetup.newProcess()

    @Test
    fun sidebarListsPortalCategoriesAndTheGridPagesTheChosenOneWithItsCount() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val grid = openVideoClub(portal, billing)
                waitUntilShown(grid, "Empires of Salt")
                assertEquals("4 of 4 items", count(grid))
                val text = ScreenText.of(grid)
                assertTrue(text, text.startsWith("All\nMovies\nSeries\nDocumentaries\n"))
                assertTrue(text, text.contains("Age of Bridges"))
                assertFalse(text, text.contains("Harbor Precinct"))

                chooseCategory(grid, 0)
                ScreenText.waitFor({ "Harbor Precinct" in ScreenText.of(grid) }, 20_000)   // page 1 of All, newest first
                val cards = grid.findViewById<RecyclerView>(R.id.movies_grid)
                // Pages 2 and 3, each loaded at the end.
                ScreenText.waitFor({ cards.scrollToPosition(cards.adapter!!.itemCount - 1); "Abilene Sunrise" in ScreenText.of(grid) }, 20_000)
                ShadowLooper.idleMainLooper()
                assertEquals("37 of 37 items", count(grid))
                assertEquals(4, portal.calls.count { it == "vod/get_ordered_list" })   // Documentaries, then All pages 1 to 3
            }
        }
    }

    @Test
    fun laterPagesKeepTheChosenSort() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val grid = openVideoClub(portal, billing)
                waitUntilShown(grid, "Empires of Salt")
                grid.findViewById<View>(R.id.sort_container).performClick()   // Sort: A–Z
                chooseCategory(grid, 4)                                       // Classics: 19 films, two portal pages

                val cards = grid.findViewById<RecyclerView>(R.id.movies_grid)
                ScreenText.waitFor({ cards.scrollToPosition(cards.adapter!!.itemCount - 1); "19 of 19 items" == count(grid) }, 20_000)
                val titles = (cards.adapter as VodGridAdapter).currentList.map { (it as GridEntry.Content).vodItem.name }
                assertEquals(19, titles.toSet().size)
                assertEquals(titles.sorted(), titles)
            }
        }
    }

    @Test
    fun choosingACategoryWhileTheNextPageLoadsShowsIt() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val grid = openVideoClub(portal, billing)
                waitUntilShown(grid, "Empires of Salt")
                chooseCategory(grid, 4)   // Classics: page 2 is asked for once page 1 is laid out
                val footer = grid.findViewById<RecyclerView>(R.id.movies_grid).adapter as VodGridAdapter
                runTasksUntil { footer.footerVisible }

                chooseCategory(grid, 1)   // Movies, while Classics' page 2 is on its way
                waitUntilShown(grid, "Glass Houses")
                assertEquals("11 of 11 items", count(grid))
            }
        }
    }

    @Test
    fun downFromACardFocusesTheCardBelowIt() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val grid = openVideoClub(portal, billing)
                waitUntilShown(grid, "Empires of Salt")
                chooseCategory(grid, 1)   // Movies: 11 films, more than one row
                waitUntilShown(grid, "Glass Houses")
                val cards = grid.findViewById<RecyclerView>(R.id.movies_grid)
                val columns = (cards.layoutManager as GridLayoutManager).spanCount
                cards.findViewHolderForAdapterPosition(1)!!.itemView.requestFocus()

                press(grid, KeyEvent.KEYCODE_DPAD_DOWN)
                assertEquals(1 + columns, cards.getChildAdapterPosition(cards.focusedChild))
            }
        }
    }

    @Test
    fun searchShowsThePortalsMatches() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val grid = openVideoClub(portal, billing)
                waitUntilShown(grid, "Age of Bridges")

                grid.findViewById<EditText>(R.id.search_edit_text).setText("salt")
                ScreenText.waitFor({ "Age of Bridges" !in ScreenText.of(grid) }, 20_000)
                ShadowLooper.idleMainLooper()
                assertTrue(ScreenText.of(grid).contains("Empires of Salt"))
                assertEquals("1 of 1 items", count(grid))
            }
        }
    }

    @Test
    fun pickingFilterNarrowsTheGridByGenreLetterAndYear() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val grid = openVideoClub(portal, billing)
                waitUntilShown(grid, "Age of Bridges")

                grid.findViewById<View>(R.id.picking_container).performClick()
                ScreenText.waitFor({ "Nature" in ScreenText.of(grid) }, 20_000)
                val fragment = grid.supportFragmentManager.fragments.first()
                val dialog = fragment.childFragmentManager.findFragmentByTag("picking") as PickingDialog

                pick(dialog.genreList, "Nature")
                ScreenText.waitFor({ "Age of Bridges" !in ScreenText.of(grid) }, 20_000)
                assertTrue(ScreenText.of(grid).contains("Savanna Year") && ScreenText.of(grid).contains("Blue Planet Deep"))
                ScreenText.waitFor({ count(grid) == "2 of 2 items" }, 20_000)
                pick(dialog.letterList, "B")
                ScreenText.waitFor({ "Savanna Year" !in ScreenText.of(grid) }, 20_000)
                assertTrue(ScreenText.of(grid).contains("Blue Planet Deep"))
                pick(dialog.yearList, "2019")
                ScreenText.waitFor({ "Blue Planet Deep" !in ScreenText.of(grid) }, 20_000)
                assertTrue(ScreenText.of(grid).contains("No items in this category"))
                assertEquals("(3)", grid.findViewById<TextView>(R.id.picking_badge).text.toString())
            }
        }
    }

    @Test
    fun aVideoClubThatFailsToLoadOffersRetryWhichLoadsItOnceThePortalIsBack() {
        BillingStandIn(0).use { billing ->
            val first = PortalStandIn(0)
            val port = URI.create(first.baseUrl()).port
            val intent = first.use { portal -> videoClubIntent(portal, billing) }
            val grid = Robolectric.buildActivity(VodGridActivity::class.java, intent).setup().visible().get()
            val retry = grid.findViewById<View>(R.id.empty_retry_button)
            ScreenText.waitFor({ retry.visibility == View.VISIBLE }, 20_000)

            PortalStandIn(port).use { portal ->
                retry.performClick()
                waitUntilShown(grid, "Empires of Salt")
                assertTrue(portal.calls.contains("vod/get_categories"))
            }

            // A category chosen while the portal is out of reach shows its error and Retry, and no count.
            chooseCategory(grid, 1)
            ScreenText.waitFor({ retry.visibility == View.VISIBLE }, 20_000)
            assertTrue(ScreenText.of(grid).contains("Failed to load"))
            assertEquals(View.GONE, grid.findViewById<View>(R.id.results_count_text).visibility)
            PortalStandIn(port).use { portal ->
                // Retry, pressed while it shows: the first one meets the old session (401), and the app re-handshakes.
                ScreenText.waitFor({
                    if (retry.visibility == View.VISIBLE) retry.performClick()
                    "Glass Houses" in ScreenText.of(grid)
                }, 20_000)
                ShadowLooper.idleMainLooper()
                assertEquals("11 of 11 items", count(grid))
                assertTrue(portal.calls.contains("stb/handshake"))
            }
        }
    }

    private fun waitUntilShown(grid: Activity, title: String) {
        ScreenText.waitFor({ title in ScreenText.of(grid) }, 20_000)
        ShadowLooper.idleMainLooper()   // the results count follows the grid's layout
    }

    private fun count(grid: Activity) = grid.findViewById<TextView>(R.id.results_count_text).text.toString()

    private fun chooseCategory(grid: Activity, position: Int) =
        grid.findViewById<RecyclerView>(R.id.category_list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /** Runs the main looper one task at a time until [done] holds, so that nothing queued after that moment has run. */
    private fun runTasksUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end)
            looper.runOneTask()   // the next task that is due, if any
            Thread.sleep(1)       // the app's network work runs on other threads; its clock moves on with the real one
            ShadowSystemClock.advanceBy(1, TimeUnit.MILLISECONDS)
        }
    }

    /** Clicks the row of a picking list that reads [label]. */
    private fun pick(list: RecyclerView, label: String) {
        val position = (list.adapter as FilterListAdapter).currentList.indexOfFirst { (it as PickingItem).displayText == label }
        list.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    companion object {
        /** From the app's start (login with a stored activation) through the hensoft home's video club pop-up (Documentaries). */
        fun openVideoClub(portal: PortalStandIn, billing: BillingStandIn, mode: String = "card"): VodGridActivity =
            Robolectric.buildActivity(VodGridActivity::class.java, videoClubIntent(portal, billing, mode)).setup().visible().get()

        /** The intent with which the hensoft home's video club pop-up (Documentaries) opens the video club. */
        fun videoClubIntent(portal: PortalStandIn, billing: BillingStandIn, mode: String = "card"): Intent {
            TestSetup.pointBillingAt(billing.baseUrl())
            TestSetup.storeActivation(portal.baseUrl())
            val settings = SettingsPreferences(RuntimeEnvironment.getApplication())
            settings.setHomeTheme("hensoft")
            settings.prefs.edit().putBoolean("weather_enabled", false).commit()
            settings.setVodViewMode(mode)
            val homeIntent = TestSetup.homeIntentFromLogin()
            val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().visible().get()
            openPopupOnDocumentaries(home)
            home.findViewById<View>(R.id.cell_center).performClick()
            return shadowOf(home).nextStartedActivity
        }

        /**
         * On the hensoft home (its TV pop-up open): the video club pop-up, turned by LEFT from All to
         * Documentaries in its middle slot; it takes a turn per 80 ms at most.
         */
        fun openPopupOnDocumentaries(home: HomeActivity) {
            ScreenText.waitFor({ "News" in ScreenText.of(home) }, 20_000)
            // The home preloads the video club's categories; a pop-up opened while that fetch runs stays empty.
            val popups = (home.supportFragmentManager.findFragmentById(R.id.fragment_container) as HomeHenSoftFragment).popupManager
            ScreenText.waitFor({ popups.cachedCategories != null }, 20_000)
            press(home, KeyEvent.KEYCODE_BACK)         // closes the TV pop-up; LEFT/RIGHT then move along the strip
            press(home, KeyEvent.KEYCODE_DPAD_RIGHT)   // from TV to Video Club
            ScreenText.waitFor({
                "Movies\nSeries\nDocumentaries\nClassics\nAll\n" in ScreenText.of(home) || run { press(home, KeyEvent.KEYCODE_DPAD_LEFT); false }
            }, 20_000)
        }
    }
}
