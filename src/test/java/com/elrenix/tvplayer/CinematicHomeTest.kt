/*
 * Checks the cinematic home theme end to end. reachCinematicHome points billing, stores the
 * activation, selects the cinematic theme, then builds HomeActivity from the intent the login
 * produces and waits until the hero's More Info text appears. Tests then read the hero views, step
 * through the VerticalGridView of rails by selected position, and drive the hero's rotation timer
 * with ShadowLooper's clock. openFirstCard clicks a rail's first card and returns the JSON item
 * handed to CinematicDetailActivity. Local state such as a saved playback position or update info
 * is written before the home is built, so its first load sees it.
 */
package com.elrenix.tvplayer

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.allViews
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import app.playback2.ActivationManager
import app.playback2.ActivationViewModel as PlaybackPositions
import app.playback2.SeekReason
import app.playback2.SettingsPreferences
import com.elrenix.tvplayer.data.models.AppUpdateInfo
import com.elrenix.tvplayer.ui.home.HomeActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.BillingStandIn
import standin.PortalStandIn
import java.util.concurrent.TimeUnit

/** H4: the cinematic home's hero spotlight and its rotation, rails by category and genre, continue watching, the update badge; a card opens its detail. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class CinematicHomeTest {
    @Before
    fun newProcess() = TestSetup.newProcess()

    /**
     * Titles the portal offers as films. The hero and its rotation are only required to stay
     * within this set, because the test never fixes which title shows first.
     */
    private val portalFilms = setOf("Glass Houses", "Night Shift", "Cold Trail", "The Wrong Wedding", "Weekend at Grandma's")

    @Test
    fun heroShowsAPortalFilmRailsShowPortalItemsAndACardOpensItsDetail() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val home = reachCinematicHome(portal, billing)
                assertEquals("FILM", home.findViewById<TextView>(R.id.hero_eyebrow).text.toString())
                val heroTitle = home.findViewById<TextView>(R.id.hero_title).text.toString()
                assertTrue(heroTitle, heroTitle in portalFilms)

                // Down through the rails, as the row selection moves.
                val grid = home.findViewById<VerticalGridView>(R.id.cinematic_rows)
                // Each selection below idles the main looper so scrolling and binding finish
                // before the screen text is read. The text of every row visited is appended, and
                // the loop stops as soon as the Thriller rail is on screen, since it is the last
                // rail checked.
                ScreenText.waitFor({ grid.adapter!!.itemCount >= 8 }, 20_000)   // hero, recent, 2 category and 3 genre rails, footer
                val seen = StringBuilder()
                for (row in 1 until grid.adapter!!.itemCount) {
                    grid.setSelectedPosition(row)
                    ShadowLooper.idleMainLooper()
                    seen.append(ScreenText.of(home))
                    if ("\nThriller\n" in ScreenText.of(home)) break
                }
                // Titles are matched with newlines on both sides, so each must be its own line
                // directly after its rail's name. The genre rails show the rating and the type
                // before the first title.
                assertTrue(seen.toString(), seen.contains("\nNew Series\nCold Case Files\n") && seen.contains("\nNew Movies\nGlass Houses\n"))
                assertTrue(seen.toString(), seen.contains("\nComedy\n6.5\nMOVIE\nThe Wrong Wedding\n") && seen.contains("\nThriller\n7.0\nMOVIE\nNight Shift\n"))

                val name = openFirstCard(home, grid, R.id.rail_title, R.id.rail_posters, "Thriller").getString("name")
                // The first Thriller card may be any of these three films, so only membership is
                // asserted.
                assertTrue(name, name in setOf("Night Shift", "Cold Trail", "Glass Houses"))
            }
        }
    }

    @Test
    fun heroAdvancesAfterSevenSecondsUnlessPaused() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val home = reachCinematicHome(portal, billing)
                val title = { home.findViewById<TextView>(R.id.hero_title).text.toString() }
                val first = title()
                // Idling seven seconds of main-looper time fires the hero's rotation once. The new
                // title must differ from the first and still be a portal film.
                ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS)
                val second = title()
                assertTrue("$first -> $second", second != first && second in portalFilms)

                val pause = home.findViewById<TextView>(R.id.hero_pause_button)
                // Clicking pause turns the button to the play glyph. A further 21 seconds, three
                // rotation periods, must then leave the title unchanged.
                pause.performClick()
                ShadowLooper.idleMainLooper()
                assertEquals("▶", pause.text.toString())
                ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS)
                assertEquals(second, title())
            }
        }
    }

    @Test
    fun aStoredPositionShowsAContinueWatchingCardThatOpensItsDetail() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val app = RuntimeEnvironment.getApplication()
                TestSetup.storeActivation(portal.baseUrl())
                // Saves a position of 600_000 out of 3_600_000 for item 1008 before the home is
                // built, so the Continue Watching row finds it on the home's first load.
                PlaybackPositions(app).savePosition(portal.baseUrl() + "vod/1008.mp4", 600_000, 3_600_000, "Glass Houses", false, "1008", null, SeekReason.PLAYBACK)
                val home = reachCinematicHome(portal, billing)

                val grid = home.findViewById<VerticalGridView>(R.id.cinematic_rows)
                // The row under the hero, once the local rows have been read in the background.
                ScreenText.waitFor({ grid.setSelectedPosition(1); "\nContinue Watching\nGlass Houses\n" in ScreenText.of(home) }, 30_000)

                // The Continue Watching row uses different title and track view ids from the
                // category rails, so openFirstCard takes both ids as arguments.
                assertEquals("1008", openFirstCard(home, grid, R.id.spot_rail_title, R.id.spot_track, "Continue Watching").getString("id"))
            }
        }
    }

    @Test
    fun aNewerVersionOnOfferBadgesTheSettingsButton() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                // What the billing server's activation answer stores when it offers a newer version.
                ActivationManager(RuntimeEnvironment.getApplication()).saveUpdateInfo(AppUpdateInfo(true, "3.41.0", 272, portal.baseUrl() + "app.apk"))
                val home = reachCinematicHome(portal, billing)
                // Finds the Settings button by its exact text among every view under the content
                // root. The badge shows up twice: as an accessibility description naming the
                // count, and as the end drawable, index 2 of the relative compound drawables.
                val settings = home.findViewById<ViewGroup>(android.R.id.content).allViews.filterIsInstance<Button>().first { it.text.toString() == "Settings" }
                assertEquals("Settings, 1 update available", settings.contentDescription)
                assertTrue(settings.compoundDrawablesRelative[2] != null)
            }
        }
    }

    /** Clicks the first card of the rail titled [title]; returns the item the detail screen was started with. */
    private fun openFirstCard(home: HomeActivity, grid: VerticalGridView, titleId: Int, trackId: Int, title: String): JSONObject {
        // Only the grid's attached children are searched, so the rail must already be on screen;
        // the callers make sure of this by selecting its row first.
        val rail = (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(titleId)?.text?.toString() == title }
        // Clicks the first card in the rail's track, then idles so the detail activity's start is
        // recorded before it is read.
        rail.findViewById<RecyclerView>(trackId).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        val started = shadowOf(home).nextStartedActivity
        assertEquals("com.elrenix.tvplayer.ui.detail.CinematicDetailActivity", started.component?.className)
        // The detail intent must carry extra_vod_item_json. If the extra is missing, the !! throws
        // and the test fails.
        return JSONObject(started.getStringExtra("extra_vod_item_json")!!)
    }

    /** From the app's start (login with a stored activation) to the cinematic home with its rails loaded. */
    private fun reachCinematicHome(portal: PortalStandIn, billing: BillingStandIn): HomeActivity {
        TestSetup.pointBillingAt(billing.baseUrl())
        TestSetup.storeActivation(portal.baseUrl())
        // The theme is stored before the home is built, so the home opens in the cinematic layout.
        SettingsPreferences(RuntimeEnvironment.getApplication()).setHomeTheme("cinematic")
        val homeIntent = TestSetup.homeIntentFromLogin()
        // visible() attaches the window, so views lay out and the shown-text checks and waits can
        // see them.
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().visible().get()
        ScreenText.waitFor({ "More Info" in ScreenText.of(home) }, 30_000)   // the hero is shown once the home has loaded
        return home
    }

}
