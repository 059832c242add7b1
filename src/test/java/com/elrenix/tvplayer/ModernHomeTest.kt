package com.elrenix.tvplayer

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.playback2.ModuleFlagStore
import app.playback2.SettingsPreferences
import com.elrenix.tvplayer.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.BillingStandIn
import standin.PortalStandIn

/** H2: the modern home's card carousel opens its screens; the clock and the weather widget show. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class ModernHomeTest {
    @Before
    fun newProcess() = TestSetup.newProcess()

    /** From the app's start to the modern home, weather pointed at the stand-in; [check] runs on it. */
    private fun onModernHome(check: (HomeActivity) -> Unit) {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                TestSetup.pointBillingAt(billing.baseUrl())
                TestSetup.storeActivation(portal.baseUrl())
                SettingsPreferences(RuntimeEnvironment.getApplication()).setHomeTheme("modern")
                val homeIntent = TestSetup.homeIntentFromLogin()
                val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent)
                    .setup().visible().windowFocusChanged(true).get()
                // The carousel focuses its start card (Video Club) once laid out.
                val cards = home.findViewById<RecyclerView>(R.id.menu_cards_grid)
                ScreenText.waitFor({ cards.focusedChild != null }, 5_000)
                check(home)
            }
        }
    }

    /** A remote-control key press, through the window's input pipeline (focus moves like on the device). */
    private fun press(home: HomeActivity, keyCode: Int) {
        val window = home.window.decorView.viewRootImpl
        window.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        window.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun cardOpensItsScreenClockAndWeatherShow() = onModernHome { home ->
        ScreenText.waitFor({ ScreenText.of(home).contains("Athens") }, 10_000)

        press(home, KeyEvent.KEYCODE_DPAD_LEFT)
        press(home, KeyEvent.KEYCODE_DPAD_CENTER)

        assertEquals("com.elrenix.tvplayer.ui.livetv.LiveTvActivity", shadowOf(home).nextStartedActivity?.component?.className)
        assertTrue(home.findViewById<TextView>(R.id.clock_time).text.matches(Regex("\\d{1,2}:\\d{2}( [AP]M)?")))
        assertTrue(ScreenText.of(home).contains("14°C\nPartly cloudy\nAthens"))
    }

    /** A module the plan leaves out keeps its card, marked, and choosing it only explains why. */
    @Test
    fun cardOfModuleOutsideThePlanOpensNothing() {
        ModuleFlagStore(RuntimeEnvironment.getApplication()).saveServices(listOf("live_tv", "audio_club", "karaoke", "radio"))
        onModernHome { home ->
            press(home, KeyEvent.KEYCODE_DPAD_CENTER)

            assertTrue(ScreenText.of(home).contains("Video Club\nNot available"))
            assertEquals("This service is not available with your current plan. Please contact your provider.",
                ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(home).nextStartedActivity)
        }
    }

    /** Turning weather off in the settings hides the widget on the home that shows it. */
    @Test
    fun weatherTurnedOffHidesTheWidget() = onModernHome { home ->
        ScreenText.waitFor({ ScreenText.of(home).contains("Athens") }, 10_000)

        SettingsPreferences(home).prefs.edit().putBoolean("weather_enabled", false).apply()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, home.findViewById<View>(R.id.weather_widget).visibility)
        assertFalse(ScreenText.of(home).contains("Athens"))
    }
}
