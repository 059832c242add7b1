/*
 * Drives the settings screen as a user does, after starting a portal server and a billing server
 * and reaching settings through the home screen. Views are found by their visible text. Each click
 * or key goes to the showing dialog if there is one, otherwise to the screen, and then the main
 * looper runs so the next step sees the new views. Results come from three places: stored
 * preferences, the calls each server records, and the joined screen text. Work that goes over the
 * network is awaited by polling with a timeout.
 */
package com.elrenix.tvplayer

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInstaller
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.playback2.ActivationManager
import app.portal.PortalUtils
import app.playback2.FavoritesManager
import app.playback2.PlaybackPositions
import app.playback2.SeekReason
import app.playback2.SessionStore
import app.playback2.SessionTokenStore
import app.playback2.SettingsPreferences
import com.elrenix.tvplayer.ScreenText.press
import com.elrenix.tvplayer.data.models.AppUpdateInfo
import com.elrenix.tvplayer.data.models.VodItem
import com.elrenix.tvplayer.ui.home.HomeActivity
import com.elrenix.tvplayer.ui.settings.SettingsActivity
import com.elrenix.tvplayer.utils.InstallConfirmActivity
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.BillingStandIn
import standin.PortalStandIn

/** S1 to S7 (and A4 from settings): the settings screen opened from the home's Settings card, driven as a user does. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class SettingsTest {
    /**
     * A getter, so each use asks Robolectric for the current application instead of keeping one
     * captured when the test object was made.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun newProcess() = TestSetup.newProcess()

    @Test
    fun homeThemePickerStoresTheChoiceAndTheWeatherToggleFlips() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val settings = openSettings(portal, billing)
                click(settings, "Home Screen")
                // The joined text puts each visible label on its own line, so this checks that the
                // row's current value sits right under its title.
                assertTrue(ScreenText.of(settings).contains("Home Screen Theme\nClassic Theme\n"))

                click(settings, "Home Screen Theme")
                // The picker marks the current choice with a leading check mark; click accepts a
                // label either with or without that mark.
                assertTrue(ScreenText.of(settings).contains("✓ Classic Theme (Default)"))
                click(settings, "Cinematic")

                // The stored value is the lower-case key, while the picker shows the label
                // "Cinematic".
                assertEquals("cinematic", SettingsPreferences(app).homeTheme)
                assertTrue(ScreenText.of(settings).contains("Home Screen Theme\nCinematic\n"))

                // A toggle flips at once: the weather widget, off before, is on.
                click(settings, "Weather Widget")
                // The widget was switched off while opening settings, so a single click must turn
                // it on.
                assertTrue(SettingsPreferences(app).isWeatherEnabled)
                // The screen text is passed as the failure message, so a failing run shows what
                // was on screen.
                assertTrue(ScreenText.of(settings), ScreenText.of(settings).contains("Weather Widget\nOn\n"))
            }
        }
    }

    @Test
    fun weatherLocationSearchedCityIsPickedAndStored() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                TestSetup.weather().let { weather ->
                    val settings = openSettings(portal, billing)
                    click(settings, "Home Screen")
                    click(settings, "Weather Location")
                    click(settings, "Enter City")
                    // "To" is chosen because it matches more than one city: the list offers both
                    // Toronto and Tokyo, and one has to be picked.
                    type(settings, "To")
                    click(settings, "Search")
                    ScreenText.waitFor({ "Toronto, " in ScreenText.of(settings) }, 10_000)
                    assertTrue(ScreenText.of(settings).contains("Tokyo, "))
                    // Clicks need the exact label, so the whole line that begins with "Toronto, "
                    // is taken from the screen text and used.
                    click(settings, ScreenText.of(settings).lines().first { it.startsWith("Toronto, ") })

                    val prefs = SettingsPreferences(app).prefs
                    assertEquals("manual", prefs.getString("weather_location_mode", null))
                    assertEquals("Toronto", prefs.getString("weather_manual_city", null))
                    // A tolerance of 0.1 accepts any latitude the search reports near 43.65.
                    assertEquals(43.65f, prefs.getFloat("weather_cached_lat", 0f), 0.1f)
                    // The pattern needs name=To as a complete parameter, so a query sent as
                    // name=Tor or name=Tokyo would not count.
                    assertTrue(weather.calls.any { it.startsWith("/v1/search?") && Regex("[?&]name=To(&|$)").containsMatchIn(it) })
                }
            }
        }
    }

    @Test
    fun clockTimeZoneFromASearchedCityWithOneMatchIsTakenAtOnce() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val settings = openSettings(portal, billing)
                click(settings, "Home Screen")
                click(settings, "Time Zone")
                click(settings, "Select City")
                type(settings, "Tokyo")
                click(settings, "Search")
                // With a single match there is no pick step, so the test waits until the row
                // itself shows Tokyo.
                ScreenText.waitFor({ "Time Zone\nTokyo, " in ScreenText.of(settings) }, 10_000)

                val prefs = SettingsPreferences(app)
                assertEquals("manual", prefs.clockTimezoneMode)
                assertEquals("Asia/Tokyo", prefs.prefs.getString("clock_timezone_id", null))
            }
        }
    }

    @Test
    fun clearAllUserDataEmptiesLocalStoresAndTheServersCopy() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val settings = openSettings(portal, billing)
                // Gson builds the item from JSON with only its id and name set.
                val film = Gson().fromJson("""{"id":"101","name":"Local Film"}""", VodItem::class.java)
                FavoritesManager(app).toggleFavorite(film)
                val positions = PlaybackPositions(app)
                positions.savePosition("http://films/101.mp4", 600_000, 6_000_000, "Local Film", false, "101", null, SeekReason.USER_SEEK)
                // The sync queue is taken from the application so that pending pushes can be
                // checked before and after the clear.
                val queue = (app as ShowBoxApplication).userDataSyncManager.syncStore
                // The background sync has pushed both and pulled the server's copy.
                ScreenText.waitFor({ positions.hasPosition("http://films/101.mp4", null) && billing.calls.contains("/api/v1/user-data/fetch.php") && !queue.hasPending() }, 10_000)
                ShadowLooper.idleMainLooper()
                // Favourite 202 is put on the server directly and never exists locally, so the
                // clear has to reach the server's copy as well.
                post(billing.baseUrl() + "api/v1/user-data/push.php", """{"activation_code":"AB12CD34EF56","changes":[
                    {"type":"vodFavorite","action":"add","data":{"vodId":"202","name":"Other Film","isSeries":false},"timestamp":1}]}""")

                click(settings, "Account")
                click(settings, "Clear All User Data")
                // A favourite added just before the clear waits in the queue for its push.
                FavoritesManager(app).toggleFavorite(Gson().fromJson("""{"id":"303","name":"Late Film"}""", VodItem::class.java))
                click(settings, "Clear Data")
                ScreenText.waitFor({ "Successfully cleared" in ScreenText.of(settings) }, 10_000)

                // The server removed 101, 202 and the position (and 303, had its push gone out first).
                assertTrue(ScreenText.of(settings), Regex("Successfully cleared [34] items").containsMatchIn(ScreenText.of(settings)))
                assertTrue(billing.calls.contains("/api/v1/user-data/clear.php"))
                assertTrue(FavoritesManager(app).favorites.isEmpty())
                assertFalse(PlaybackPositions(app).hasPosition("http://films/101.mp4", null))
                assertFalse(queue.hasPending())
                // Clearing user data leaves the device activated.
                assertTrue(ActivationManager(app).isActivated)
                // The next sync brings nothing back.
                runBlocking { (app as ShowBoxApplication).userDataSyncManager.sync() }
                assertTrue(FavoritesManager(app).favorites.isEmpty())
                // The server is read directly, so its empty favourites list does not depend on the
                // app's local state.
                assertTrue(post(billing.baseUrl() + "api/v1/user-data/fetch.php", """{"activation_code":"AB12CD34EF56"}""")
                    .contains("\"vodFavorites\":[]"))
            }
        }
    }

    @Test
    fun billingServerChosenInSettingsIsProbedSavedAndShownOnItsRow() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                BillingStandIn(0).use { backup ->
                    val settings = openSettings(portal, billing)
                    click(settings, "Account")
                    // The rows are captured before the change so the test can show that the
                    // displayed server name actually changed.
                    val before = ScreenText.of(settings)
                    click(settings, "Billing Server")
                    val dialog = ShadowDialog.getLatestDialog()
                    val field = find(dialog.window!!.decorView) { it is EditText } as EditText
                    (field.parent as View).performClick()
                    field.setText(backup.baseUrl())
                    // The wait ends only when the backup server has been called and a millisecond
                    // reading has appeared.
                    ScreenText.waitFor({ backup.calls.isNotEmpty() && Regex("\\d+ ms").containsMatchIn(ScreenText.of(settings)) }, 15_000)
                    click(settings, "Save")
                    ScreenText.waitFor({ !dialog.isShowing }, 15_000)

                    assertEquals("BACKUP", ActivationManager(app).prefs.getString("active_portal_mode", null))
                    // The expected label is worked out from the saved preferences in the same way
                    // the row is expected to show it.
                    val shown = PortalUtils.resolvePortal(ActivationManager(app)).displayName
                    assertFalse(before.contains("Billing Server\n$shown\n"))
                    assertTrue(ScreenText.of(settings).contains("Billing Server\n$shown\n"))
                }
            }
        }
    }

    @Test
    fun deactivateTellsTheServerClearsActivationAndSessionAndOpensActivation() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val settings = openSettings(portal, billing)
                // A billing session token is stored so that deactivation has a session to end and
                // clear.
                SessionTokenStore(app).saveToken("billing-session-1", 3600)
                click(settings, "Account")
                click(settings, "Deactivate Device")
                // A favourite made just before the deactivation waits in the queue for its push.
                FavoritesManager(app).toggleFavorite(Gson().fromJson("""{"id":"404","name":"Last Film"}""", VodItem::class.java))
                // The new screen is checked right after the click, so it must be started
                // synchronously; the server calls are awaited afterwards.
                click(settings, "Deactivate")

                val started = shadowOf(settings).nextStartedActivity
                assertEquals("com.elrenix.tvplayer.ui.activation.ActivationActivity", started.component?.className)
                // Exact equality, so any extra flag on the intent fails the check.
                assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)
                assertTrue(settings.isFinishing)
                // Deactivation finishes in the background: the code is cleared and the logout call
                // arrives later than the screen change.
                ScreenText.waitFor({ !ActivationManager(app).isActivated && billing.calls.contains("/api/v1/session/logout.php") }, 10_000)
                assertNull(ActivationManager(app).activationCode)
                assertNull(SessionTokenStore(app).token)
                // The favourite reached the server before the code went; every local store, the
                // queue and the portal session are emptied.
                assertTrue(post(billing.baseUrl() + "api/v1/user-data/fetch.php", """{"activation_code":"AB12CD34EF56"}""")
                    .contains("\"vodId\":\"404\""))
                assertTrue(FavoritesManager(app).favorites.isEmpty())
                assertFalse((app as ShowBoxApplication).userDataSyncManager.syncStore.hasPending())
                assertFalse(SessionStore(app).hasToken())
            }
        }
    }

    @Test
    fun audioSyncSliderStoresTheDelayOnDoneAndBackDiscardsAChange() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val settings = openSettings(portal, billing)
                click(settings, "Playback")
                click(settings, "Player Engine")
                click(settings, "VLC")
                click(settings, "Audio Sync")
                // Three steps right and one step left leave two steps net, and the assertions
                // below expect +100ms, which is 50ms per step.
                repeat(3) { pressOnDialog(KeyEvent.KEYCODE_DPAD_RIGHT) }
                pressOnDialog(KeyEvent.KEYCODE_DPAD_LEFT)
                assertTrue(ScreenText.of(settings).contains("+100ms\n"))
                assertTrue(ScreenText.of(settings).contains("Audio is delayed by 100ms\n"))
                click(settings, "Done")

                assertEquals(100, SettingsPreferences(app).audioSyncDelayMs)
                assertTrue(ScreenText.of(settings).contains("Audio Sync\n+100ms\n"))

                click(settings, "Audio Sync")
                pressOnDialog(KeyEvent.KEYCODE_DPAD_RIGHT)
                // Back closes the slider without saving, so the stored delay stays at the 100 set
                // with Done.
                pressOnDialog(KeyEvent.KEYCODE_BACK)
                assertEquals(100, SettingsPreferences(app).audioSyncDelayMs)
            }
        }
    }

    @Test
    fun checkForUpdateResendsTheStoredCodeAndShowsTheBillingRefusal() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val settings = openSettings(portal, billing)
                // Calls are counted before the click so that calls made while the app started do
                // not affect the check.
                val before = billing.calls.count { it.endsWith("/activate.php") }
                click(settings, "Software Update")
                click(settings, "Check for Update")
                ScreenText.waitFor({ "Activation code not found" in ScreenText.of(settings) }, 10_000)

                assertTrue(ScreenText.of(settings).contains("Error\nActivation code not found\n"))
                // Exactly one more activate call, so the check resends the stored code a single
                // time.
                assertEquals(before + 1, billing.calls.count { it.endsWith("/activate.php") })
            }
        }
    }

    @Test
    fun downloadFromStoredUpdateInfoIsVerifiedHandedToThePackageInstallerAndTheInstallResultShown() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val url = portal.baseUrl() + "/media/clip.wav"
                val file = URL(url).readBytes()
                // Lower-case hex of the file's SHA-256, built two digits per byte, as stored in
                // the update info.
                val sha = MessageDigest.getInstance("SHA-256").digest(file).joinToString("") { "%02x".format(it) }
                ActivationManager(app).saveUpdateInfo(AppUpdateInfo(updateAvailable = true, latestVersionName = "3.41.0",
                    latestVersionCode = 272, downloadUrl = url, fileSize = file.size.toLong(), sha256 = sha))
                val screen = settingsScreen(portal, billing)
                val settings = screen.get()
                click(settings, "Software Update")
                click(settings, "Download & Install")
                ScreenText.waitFor({ "Handed to the system installer." in ScreenText.of(settings) }, 20_000)

                // At least two fetches: one by the test itself and at least one by the app's
                // download.
                assertTrue(portal.calls.count { it == "/media/clip.wav" } >= 2)   // besides the test's own fetch
                // single() fails unless exactly one installer session was created.
                val session = app.packageManager.packageInstaller.allSessions.single()
                assertEquals(app.packageName, session.appPackageName)
                val started = shadowOf(app).nextStartedActivity
                assertEquals(InstallConfirmActivity::class.java.name, started.component?.className)
                // -1 is returned if the extra is missing, so the check fails unless the session id
                // was passed on.
                assertEquals(session.sessionId, started.getIntExtra("com.elrenix.tvplayer.SB_SESSION_ID", -1))

                // The installer's result reaches the dialog once settings is back in front: a failure offers Try Again, a success says so.
                installerReports(started, PackageInstaller.STATUS_FAILURE)
                // Pausing and resuming brings settings back in front, which is when the
                // installer's result reaches the dialog.
                screen.pause().resume()
                assertTrue(ScreenText.of(settings), ScreenText.of(settings).contains("Install failed\nThe install did not finish. Press Try Again to install it again.\nTry Again\n"))
                click(settings, "Try Again")
                ScreenText.waitFor({ "Handed to the system installer." in ScreenText.of(settings) }, 20_000)
                // Try Again starts a new confirm activity, and its intent is the one that receives
                // the success status.
                installerReports(shadowOf(app).nextStartedActivity, PackageInstaller.STATUS_SUCCESS)
                screen.pause().resume()
                assertTrue(ScreenText.of(settings), ScreenText.of(settings).contains("Update installed.\n"))
            }
        }
    }

    @Test
    fun aDownloadWhoseHashDoesNotMatchIsRefusedAndOffersRetry() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                ActivationManager(app).saveUpdateInfo(AppUpdateInfo(updateAvailable = true, latestVersionName = "3.41.0",
                    latestVersionCode = 272, downloadUrl = portal.baseUrl() + "/media/clip.wav", sha256 = "0".repeat(64)))
                // Here settings is opened only after the update info is stored.
                val settings = openSettings(portal, billing)
                click(settings, "Software Update")
                click(settings, "Download & Install")
                ScreenText.waitFor({ "Download failed" in ScreenText.of(settings) }, 20_000)

                assertTrue(ScreenText.of(settings).contains("Download verification failed. Please try again.\nTry Again\n"))
                // A failed verification must not open an installer session.
                assertTrue(app.packageManager.packageInstaller.allSessions.isEmpty())
            }
        }
    }

    /**
     * Used by tests that need only the screen; the download test keeps the controller so it can
     * pause and resume.
     */
    private fun openSettings(portal: PortalStandIn, billing: BillingStandIn): Activity = settingsScreen(portal, billing).get()

    /** From the app's start (login with a stored activation) to the hensoft home, then its Settings card. */
    private fun settingsScreen(portal: PortalStandIn, billing: BillingStandIn): ActivityController<SettingsActivity> {
        TestSetup.pointBillingAt(billing.baseUrl())
        TestSetup.storeActivation(portal.baseUrl())
        // The theme is set before home opens, and the key presses and the centre cell click below
        // assume that layout.
        SettingsPreferences(app).setHomeTheme("hensoft")
        // Weather starts switched off, so the toggle test expects it to turn on.
        SettingsPreferences(app).prefs.edit().putBoolean("weather_enabled", false).commit()
        val homeIntent = TestSetup.homeIntentFromLogin()
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().visible().get()
        // The "News" label shows that home has loaded its content.
        ScreenText.waitFor({ "News" in ScreenText.of(home) }, 20_000)
        press(home, KeyEvent.KEYCODE_BACK)         // closes the TV pop-up
        press(home, KeyEvent.KEYCODE_DPAD_LEFT)    // from TV to Settings
        home.findViewById<View>(R.id.cell_center).performClick()
        // Settings is not launched by the card; the intent home tried to start is taken and built
        // here.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().visible()
    }

    /** What the system installer sends the app's status receiver for the attempt [receiver] names. */
    private fun installerReports(receiver: Intent, status: Int) {
        // The status is added to a copy of the intent, so the intent passed in is not changed.
        Robolectric.buildActivity(InstallConfirmActivity::class.java, Intent(receiver).putExtra(PackageInstaller.EXTRA_STATUS, status)).setup()
    }

    /** Clicks the view showing [text] (on the dialog in front, else the screen), as a user selecting it. */
    private fun click(screen: Activity, text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        val root = if (dialog != null && dialog.isShowing) dialog.window!!.decorView else screen.window.decorView
        // Only visible labels count; the error lists the screen text so a missing label is easy to
        // see.
        var view: View? = find(root) { it is TextView && it.visibility == View.VISIBLE && (it.text.toString() == text || it.text.toString() == "✓ $text") }
            ?: throw AssertionError("no \"$text\" in:\n" + ScreenText.of(screen))
        // The walk goes up from the label to the nearest ancestor with a click listener, since a
        // row's text view is often not the clickable view.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        // Running the looper lets dialogs and screen changes from the click appear before the next
        // step.
        ShadowLooper.idleMainLooper()
    }

    /** Types [text] into the input of the dialog in front. */
    private fun type(screen: Activity, text: String) {
        (find(ShadowDialog.getLatestDialog().window!!.decorView) { it is EditText } as EditText).setText(text)
    }

    /**
     * A depth-first search in child order; it returns the first view that matches, or null if none
     * does.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }


    /**
     * Fails on any status other than 200, then returns the whole response body as text and
     * disconnects.
     */
    private fun post(url: String, body: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        assertEquals(200, connection.responseCode)
        return connection.inputStream.bufferedReader().readText().also { connection.disconnect() }
    }

    /** A remote key on the dialog in front. */
    private fun pressOnDialog(keyCode: Int) {
        // The latest dialog is assumed to be the one showing; if no dialog was ever shown, this
        // call fails.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        ShadowLooper.idleMainLooper()
    }
}
