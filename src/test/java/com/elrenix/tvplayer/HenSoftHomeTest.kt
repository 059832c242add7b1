package com.elrenix.tvplayer

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.playback2.ChannelFavoritesManager
import app.playback2.SettingsPreferences
import com.elrenix.tvplayer.ScreenText.press
import com.elrenix.tvplayer.ui.home.HomeActivity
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

/** H3: the hensoft home's menu strip, its pop-up sub-lists opening the destination with the choice, date/time and weather. */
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
                ChannelFavoritesManager.listener.onFavoriteAdded("103")   // recorded for the sync, as live TV does
                val home = reachHensoftHome(portal, billing)
                ScreenText.waitFor({ "Athens" in ScreenText.of(home) && "⭐ Favorites" in ScreenText.of(home) }, 20_000)

                val text = ScreenText.of(home)
                assertTrue(text, text.contains("⭐ Favorites\nAll\nNews\nSports\nMovies\nKids\n"))
                assertTrue(text, text.contains("14°C"))
                assertTrue(home.findViewById<TextView>(R.id.hs_date).text.isNotBlank())
                assertTrue(home.findViewById<TextView>(R.id.hs_time).text.matches(Regex("\\d{1,2}:\\d{2} (am|pm)")))

                press(home, KeyEvent.KEYCODE_DPAD_RIGHT)   // the carousel moves from News to Sports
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
                ScreenText.waitFor({ "News" in ScreenText.of(home) }, 20_000)

                press(home, KeyEvent.KEYCODE_BACK)         // closes the TV pop-up; LEFT/RIGHT then move along the strip
                press(home, KeyEvent.KEYCODE_DPAD_RIGHT)   // from TV to Video Club
                ScreenText.waitFor({ "Documentaries" in ScreenText.of(home) }, 20_000)
                assertTrue(portal.calls.contains("vod/get_categories"))
                home.findViewById<View>(R.id.cell_center).performClick()

                val started = shadowOf(home).nextStartedActivity
                assertEquals("com.elrenix.tvplayer.ui.vod.VodGridActivity", started.component?.className)
                assertEquals("12", started.getStringExtra("category_id"))
                assertEquals("Documentaries", started.getStringExtra("category_title"))
            }
        }
    }

    /** From the app's start (login with a stored activation) to the hensoft home. */
    private fun reachHensoftHome(portal: PortalStandIn, billing: BillingStandIn): HomeActivity {
        TestSetup.pointBillingAt(billing.baseUrl())
        TestSetup.storeActivation(portal.baseUrl())
        SettingsPreferences(RuntimeEnvironment.getApplication()).setHomeTheme("hensoft")
        val homeIntent = TestSetup.homeIntentFromLogin()
        return Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().visible().get()
    }

}
