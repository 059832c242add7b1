/*
 * Checks the hensoft home theme. reachHensoftHome points billing, stores the activation, selects
 * the hensoft theme and builds HomeActivity from the login's intent. Favourites and preferences
 * are written before that build, so the home sees them when it loads. The TV test reads the
 * pop-up's genre list, the weather and the clock, then steps the carousel with rotate and opens
 * live TV on the chosen genre. The video club test reuses VodGridTest's helper to open the
 * Documentaries pop-up, then opens the video club from the centre cell.
 */
package com.elrenix.tvplayer

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.playback2.ChannelFavoritesManager
import app.playback2.SettingsPreferences
import com.elrenix.tvplayer.ScreenText.press
import com.elrenix.tvplayer.ui.home.HomeActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.BillingStandIn
import standin.PortalStandIn

/** H3 (and S3 on its clock): the hensoft home's menu strip, its pop-up sub-lists opening the destination with the choice, date/time and weather. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class HenSoftHomeTest {
    @Before
    fun newProcess() = TestSetup.newProcess()

    @Test
    fun tvPopupListsPortalGenresWithFavouritesAndAllAndOpensLiveTvOnTheChosenGenre() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                ChannelFavoritesManager(RuntimeEnvironment.getApplication()).saveFavoriteIds(setOf("103"))
                // In manual mode the clock must use the stored zone id. The check below formats
                // the expected time in that zone on its own.
                SettingsPreferences(RuntimeEnvironment.getApplication()).prefs.edit()
                    .putString("clock_timezone_mode", "manual").putString("clock_timezone_id", "Pacific/Auckland").commit()
                ChannelFavoritesManager.listener.onFavoriteAdded("103")   // recorded for the sync, as live TV does
                val home = reachHensoftHome(portal, billing)
                // Waits for both the weather text and the favourites entry, which appear only
                // after the home has loaded.
                ScreenText.waitFor({ "Athens" in ScreenText.of(home) && "⭐ Favorites" in ScreenText.of(home) }, 20_000)

                val text = ScreenText.of(home)
                assertTrue(text, text.contains("⭐ Favorites\nAll\nNews\nSports\nMovies\nKids\n"))
                assertTrue(text, text.contains("14°C"))
                assertTrue(home.findViewById<TextView>(R.id.hs_date).text.isNotBlank())
                // The clock follows the chosen time zone (S3).
                val clock = SimpleDateFormat("h:mm a", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("Pacific/Auckland") }
                // Polled rather than read once, because the minute may turn between formatting the
                // expected time and the view's update.
                ScreenText.waitFor({ home.findViewById<TextView>(R.id.hs_time).text.toString() == clock.format(Date()) }, 10_000)

                // The pop-up's eight items go round both ways; the centre cell names the one in focus.
                val ring = listOf("News", "Sports", "Movies", "Kids", "Music", "Weather", "⭐ Favorites", "All")
                // Eight steps right from News reach Sports at step 1 and come back to News at step
                // 8, since 8 % 8 is 0. Eight steps left, from index 7 down to 0, then retrace the
                // ring back to News.
                for (step in 1..8) assertEquals(ring[step % 8], rotate(home, KeyEvent.KEYCODE_DPAD_RIGHT))
                for (step in 7 downTo 0) assertEquals(ring[step], rotate(home, KeyEvent.KEYCODE_DPAD_LEFT))

                assertEquals("Sports", rotate(home, KeyEvent.KEYCODE_DPAD_RIGHT))   // the carousel moves from News to Sports
                // Centre on Sports starts LiveTvActivity with that genre's id and title as extras.
                press(home, KeyEvent.KEYCODE_DPAD_CENTER)

                val started = shadowOf(home).nextStartedActivity
                assertEquals("com.elrenix.tvplayer.ui.livetv.LiveTvActivity", started.component?.className)
                assertEquals("2", started.getStringExtra("genre_id"))
                assertEquals("Sports", started.getStringExtra("genre_title"))
            }
        }
    }

    @Test
    fun videoClubPopupListsPortalCategoriesAndOpensTheVideoClubOnTheChosenOne() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                SettingsPreferences(RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("weather_enabled", false).commit()
                val home = reachHensoftHome(portal, billing)
                VodGridTest.openPopupOnDocumentaries(home)
                // The categories came from the portal's vod/get_categories call. Clicking the
                // centre cell opens the video club on the focused Documentaries entry.
                assertTrue(portal.calls.contains("vod/get_categories"))
                home.findViewById<View>(R.id.cell_center).performClick()

                val started = shadowOf(home).nextStartedActivity
                assertEquals("com.elrenix.tvplayer.ui.vod.VodGridActivity", started.component?.className)
                assertEquals("12", started.getStringExtra("category_id"))
                assertEquals("Documentaries", started.getStringExtra("category_title"))
            }
        }
    }

    /** One step of the pop-up's carousel (a key within its cooldown is dropped, so it is pressed again); returns the focused item. */
    private fun rotate(home: HomeActivity, keyCode: Int): CharSequence? {
        val center = home.findViewById<View>(R.id.cell_center)
        val before = center.contentDescription
        // The key is pressed again inside the poll until the description changes; a carousel that
        // never moves fails after 5 seconds.
        ScreenText.waitFor({ press(home, keyCode); center.contentDescription != before }, 5_000)
        return center.contentDescription
    }

    /** From the app's start (login with a stored activation) to the hensoft home. */
    private fun reachHensoftHome(portal: PortalStandIn, billing: BillingStandIn): HomeActivity {
        TestSetup.pointBillingAt(billing.baseUrl())
        TestSetup.storeActivation(portal.baseUrl())
        // The theme is stored before the home is built, so the home opens in the hensoft layout.
        SettingsPreferences(RuntimeEnvironment.getApplication()).setHomeTheme("hensoft")
        val homeIntent = TestSetup.homeIntentFromLogin()
        return Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().visible().get()
    }

}
