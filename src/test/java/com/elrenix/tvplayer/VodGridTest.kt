package com.elrenix.tvplayer

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import java.net.URI
import standin.BillingStandIn
import standin.PortalStandIn

/** V1–V3: the video club grid (card view) against the portal replacement: sidebar, paged grid with count, retry after a failed load, search, picking filter. */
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

                grid.findViewById<RecyclerView>(R.id.category_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
                ScreenText.waitFor({ "Harbor Precinct" in ScreenText.of(grid) }, 20_000)   // page 1 of All, newest first
                val cards = grid.findViewById<RecyclerView>(R.id.movies_grid)
                cards.scrollToPosition(cards.adapter!!.itemCount - 1)
                waitUntilShown(grid, "The Quiet Harbor")                                 // page 2, loaded at the end
                assertEquals("18 of 18 items", count(grid))
                assertEquals(3, portal.calls.count { it == "vod/get_ordered_list" })   // Documentaries, then All pages 1 and 2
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
        }
    }

    private fun waitUntilShown(grid: Activity, title: String) {
        ScreenText.waitFor({ title in ScreenText.of(grid) }, 20_000)
        ShadowLooper.idleMainLooper()   // the results count follows the grid's layout
    }

    private fun count(grid: Activity) = grid.findViewById<TextView>(R.id.results_count_text).text.toString()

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
            ScreenText.waitFor({ "News" in ScreenText.of(home) }, 20_000)
            // The home preloads the video club's categories; a pop-up opened while that fetch runs stays empty.
            val popups = (home.supportFragmentManager.findFragmentById(R.id.fragment_container) as HomeHenSoftFragment).popupManager
            ScreenText.waitFor({ popups.cachedCategories != null }, 20_000)
            press(home, KeyEvent.KEYCODE_BACK)         // closes the TV pop-up
            press(home, KeyEvent.KEYCODE_DPAD_RIGHT)   // from TV to Video Club
            ScreenText.waitFor({ "Documentaries" in ScreenText.of(home) }, 20_000)
            home.findViewById<View>(R.id.cell_center).performClick()
            return shadowOf(home).nextStartedActivity
        }
    }
}
