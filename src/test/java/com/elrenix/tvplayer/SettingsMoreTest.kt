package com.elrenix.tvplayer

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.playback2.ActivationManager
import app.playback2.SettingsPreferences
import com.elrenix.tvplayer.data.models.AppUpdateInfo
import com.elrenix.tvplayer.ui.auth.LoginActivity
import com.elrenix.tvplayer.ui.home.HomeActivity
import com.elrenix.tvplayer.ui.settings.SettingsActivity
import com.elrenix.tvplayer.utils.InstallConfirmActivity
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
import org.robolectric.shadows.ShadowLooper
import standin.BillingStandIn
import standin.PortalStandIn
import java.net.URL
import java.security.MessageDigest

/** S2, S5: the audio-sync slider, the update check and the download handed to the package installer. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class SettingsMoreTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun newProcess() = TestSetup.newProcess()

    @Test
    fun audioSyncSliderStoresTheDelayOnDoneAndBackDiscardsAChange() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val settings = openSettings(portal, billing)
                click(settings, "Playback")
                click(settings, "Player Engine")
                click(settings, "VLC")
                click(settings, "Audio Sync")
                repeat(3) { pressOnDialog(KeyEvent.KEYCODE_DPAD_RIGHT) }
                pressOnDialog(KeyEvent.KEYCODE_DPAD_LEFT)
                assertTrue(ScreenText.of(settings).contains("+100ms\n"))
                assertTrue(ScreenText.of(settings).contains("Audio is delayed by 100ms\n"))
                click(settings, "Done")

                assertEquals(100, SettingsPreferences(app).audioSyncDelayMs)
                assertTrue(ScreenText.of(settings).contains("Audio Sync\n+100ms\n"))

                click(settings, "Audio Sync")
                pressOnDialog(KeyEvent.KEYCODE_DPAD_RIGHT)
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
                val before = billing.calls.count { it.endsWith("/activate.php") }
                click(settings, "Software Update")
                click(settings, "Check for Update")
                ScreenText.waitFor({ "Activation code not found" in ScreenText.of(settings) }, 10_000)

                assertTrue(ScreenText.of(settings).contains("Error\nActivation code not found\n"))
                assertEquals(before + 1, billing.calls.count { it.endsWith("/activate.php") })
            }
        }
    }

    @Test
    fun downloadFromStoredUpdateInfoIsVerifiedAndHandedToThePackageInstaller() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val url = portal.baseUrl() + "/media/clip.wav"
                val file = URL(url).readBytes()
                val sha = MessageDigest.getInstance("SHA-256").digest(file).joinToString("") { "%02x".format(it) }
                ActivationManager(app).saveUpdateInfo(AppUpdateInfo(updateAvailable = true, latestVersionName = "3.41.0",
                    latestVersionCode = 272, downloadUrl = url, fileSize = file.size.toLong(), sha256 = sha))
                val settings = openSettings(portal, billing)
                click(settings, "Software Update")
                click(settings, "Download & Install")
                ScreenText.waitFor({ "Handed to the system installer." in ScreenText.of(settings) }, 20_000)

                assertTrue(portal.calls.count { it == "/media/clip.wav" } >= 2)   // besides the test's own fetch
                val session = app.packageManager.packageInstaller.allSessions.single()
                assertEquals(app.packageName, session.appPackageName)
                val started = shadowOf(app).nextStartedActivity
                assertEquals(InstallConfirmActivity::class.java.name, started.component?.className)
                assertEquals(session.sessionId, started.getIntExtra("com.elrenix.tvplayer.SB_SESSION_ID", -1))
            }
        }
    }

    @Test
    fun aDownloadWhoseHashDoesNotMatchIsRefusedAndOffersRetry() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                ActivationManager(app).saveUpdateInfo(AppUpdateInfo(updateAvailable = true, latestVersionName = "3.41.0",
                    latestVersionCode = 272, downloadUrl = portal.baseUrl() + "/media/clip.wav", sha256 = "0".repeat(64)))
                val settings = openSettings(portal, billing)
                click(settings, "Software Update")
                click(settings, "Download & Install")
                ScreenText.waitFor({ "Download failed" in ScreenText.of(settings) }, 20_000)

                assertTrue(ScreenText.of(settings).contains("Download verification failed. Please try again.\nTry Again\n"))
                assertTrue(app.packageManager.packageInstaller.allSessions.isEmpty())
            }
        }
    }

    /** From the app's start (login with a stored activation) to the hensoft home, then its Settings card. */
    private fun openSettings(portal: PortalStandIn, billing: BillingStandIn): Activity {
        TestSetup.pointBillingAt(billing.baseUrl())
        TestSetup.storeActivation(portal.baseUrl())
        SettingsPreferences(app).setHomeTheme("hensoft")
        SettingsPreferences(app).prefs.edit().putBoolean("weather_enabled", false).commit()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        ScreenText.waitFor({ shadowOf(login).peekNextStartedActivity() != null }, 20_000)
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(login).nextStartedActivity).setup().visible().get()
        ScreenText.waitFor({ "News" in ScreenText.of(home) }, 20_000)
        press(home, KeyEvent.KEYCODE_BACK)         // closes the TV pop-up
        press(home, KeyEvent.KEYCODE_DPAD_LEFT)    // from TV to Settings
        home.findViewById<View>(R.id.cell_center).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().visible().get()
    }

    /** Clicks the view showing [text] (on the dialog in front, else the screen), as a user selecting it. */
    private fun click(screen: Activity, text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        val root = if (dialog != null && dialog.isShowing) dialog.window!!.decorView else screen.window.decorView
        var view: View? = find(root) { it is TextView && it.visibility == View.VISIBLE && (it.text.toString() == text || it.text.toString() == "✓ $text") }
            ?: throw AssertionError("no \"$text\" in:\n" + ScreenText.of(screen))
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun press(screen: Activity, keyCode: Int) {
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    /** A remote key on the dialog in front. */
    private fun pressOnDialog(keyCode: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        ShadowLooper.idleMainLooper()
    }
}
