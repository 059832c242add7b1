/*
 * Robolectric tests of HomeActivity, the screen that hosts a home fragment in fragment_container.
 * Each test runs TestSetup.newProcess first and opens a PortalStandIn and a BillingStandIn in
 * `use` blocks, so both are closed when the test ends. Each test reaches home through openHome,
 * which stores the billing URL and an activation for this portal and then builds the activity from
 * the intent the login produces. The tests check which fragment the theme setting puts in the
 * container, that BACK asks before finishing, and that a stored forced update covers home with an
 * overlay that holds focus until it is ignored.
 */
package com.elrenix.tvplayer

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import app.playback2.ActivationManager
import app.playback2.SettingsPreferences
import app.home.cinematic.CinematicHomeFragment
import com.elrenix.tvplayer.data.models.AppUpdateInfo
import com.elrenix.tvplayer.ui.home.HomeActivity
import home.HomeFragment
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.BillingStandIn
import standin.PortalStandIn

/** H1: the home host picks the home by the theme setting, asks before exiting and puts a required update in front. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class HomeHostTest {
    /**
     * Runs before every test, so each test starts from the state TestSetup.newProcess sets up
     * rather than from what an earlier test left.
     */
    @Before
    fun newProcess() = TestSetup.newProcess()

    /**
     * A getter, so every use reads RuntimeEnvironment's current application instead of one
     * captured when the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** From the app's start: the auto-login screen gets a session from the portal and opens home. */
    private fun openHome(portal: PortalStandIn, billing: BillingStandIn): ActivityController<HomeActivity> {
        // Both addresses are stored before the login intent is built, so the login that
        // homeIntentFromLogin performs reaches this test's billing and portal.
        TestSetup.pointBillingAt(billing.baseUrl())
        TestSetup.storeActivation(portal.baseUrl())
        val homeIntent = TestSetup.homeIntentFromLogin()
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so views are laid out and can take focus; idling the looper then runs the posted
        // work, such as the fragment transaction that fills the container.
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().visible()
        ShadowLooper.idleMainLooper()
        return home
    }

    /**
     * Returns whatever fragment currently occupies fragment_container, or null if none is there.
     */
    private fun shown(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.fragment_container)

    @Test
    fun themeSettingPicksTheHomeAndAChangeSwapsItOnReturn() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val settings = SettingsPreferences(app)
                // The theme is written before the activity exists, so the first fragment the host
                // shows already follows it.
                settings.setHomeTheme("modern")
                val home = openHome(portal, billing)
                assertTrue(shown(home.get()) is HomeFragment)

                settings.setHomeTheme("cinematic")
                // pause() then resume() stands for leaving home and coming back; the swap to
                // CinematicHomeFragment shows that the theme is read again on return and not only
                // at creation.
                home.pause().resume()
                ShadowLooper.idleMainLooper()
                assertTrue(shown(home.get()) is CinematicHomeFragment)

                // A value that is neither "modern" nor "cinematic" brings back HomeFragment here,
                // the same fragment that "modern" gives.
                settings.setHomeTheme("anything else")
                home.pause().resume()
                ShadowLooper.idleMainLooper()
                assertTrue(shown(home.get()) is HomeFragment)
            }
        }
    }

    @Test
    fun backAsksBeforeExiting() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val home = openHome(portal, billing).get()
                // No theme is stored in this test, and in that case the host shows
                // HomeHenSoftFragment.
                assertTrue(shown(home) is HomeHenSoftFragment)
                home.onBackPressed()
                // The cast fails the test if the exit prompt is not an AlertDialog, because its
                // buttons are looked up by the DialogInterface constants below.
                val dialog = ShadowDialog.getLatestDialog() as AlertDialog
                assertTrue(ScreenText.of(home).contains("Exit App"))
                // Showing the prompt must not finish the activity on its own; only the answer
                // does.
                assertFalse(home.isFinishing)

                // The negative button dismisses the prompt and home stays open.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
                ShadowLooper.idleMainLooper()
                assertFalse(home.isFinishing)

                // A second BACK opens a new dialog, so the latest dialog is fetched again before
                // its positive button is clicked.
                home.onBackPressed()
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                ShadowLooper.idleMainLooper()
                assertTrue(home.isFinishing)
            }
        }
    }

    @Test
    fun requiredUpdateShowsTheOverlayAskingForInstallPermissionOrIgnoredUntilNextRun() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                // What the billing server's activation answer stores when it offers a forced update.
                ActivationManager(app).saveUpdateInfo(AppUpdateInfo(true, "3.0", 300, portal.baseUrl() + "/app.apk",
                    forceUpdate = true, minAndroidVersion = 21, changelog = listOf("Faster channel switching")))
                // The update info is saved before home is opened, so the overlay is shown as soon
                // as home starts.
                val home = openHome(portal, billing).get()
                val text = ScreenText.of(home)
                assertTrue(text, text.contains("Software Update") && text.contains("Faster channel switching"))
                val container = home.findViewById<ViewGroup>(R.id.fragment_container)
                // FOCUS_BLOCK_DESCENDANTS keeps every view in the home container from taking focus
                // while the overlay is up, so D-pad moves cannot reach the home behind it.
                assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, container.descendantFocusability)

                // BACK on the overlay opens no exit dialog.
                home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                assertFalse(ScreenText.of(home).contains("Exit App"))

                // The TV is online.
                val connectivity = app.getSystemService(ConnectivityManager::class.java)
                // The active network is given NET_CAPABILITY_INTERNET, so code that checks the
                // active network's capabilities sees the TV as online.
                val online = ShadowNetworkCapabilities.newInstance()
                shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
                // Update Now without the right to install apps asks for it in the system settings.
                home.forceUpdateHelper!!.primaryButton!!.performClick()
                // Without the right to install apps, the click starts the system screen for
                // MANAGE_UNKNOWN_APP_SOURCES; nextStartedActivity also takes that intent off
                // Robolectric's list of started activities.
                assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(home).nextStartedActivity.action)

                // The cast to TextView fails the test if the secondary button shows no text.
                val ignore = home.forceUpdateHelper!!.secondaryButton as TextView
                assertEquals("Ignore until next run", ignore.text.toString())
                ignore.performClick()
                ShadowLooper.idleMainLooper()
                assertFalse(ScreenText.of(home).contains("Software Update"))
                // Once the overlay is gone, FOCUS_BEFORE_DESCENDANTS lets the home container's
                // views take focus again.
                assertEquals(ViewGroup.FOCUS_BEFORE_DESCENDANTS, container.descendantFocusability)
            }
        }
    }
}
