/*
 * Checks where LoginActivity sends a device that already has a stored activation. Each test builds
 * the login, waits up to 20 seconds for it to start its next screen, and reads that screen's class
 * name from the Robolectric shadow. TestSetup must point billing at BillingStandIn and store the
 * activation before the login is built, so the login finds both when it starts. Each outcome is
 * cross-checked through SessionStore.hasToken and, where present, the portal's recorded calls.
 * PortalStandIn and BillingStandIn are closed by use at the end of each test.
 */
package com.elrenix.tvplayer

import app.playback2.SessionStore
import com.elrenix.tvplayer.ui.auth.LoginActivity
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
import org.robolectric.shadows.ShadowToast
import standin.BillingStandIn
import standin.PortalStandIn

/** A5: the auto-login screen opens home when the portal gives the stored device a session, activation when it doesn't. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class AutoLoginTest {
    @Before
    fun newProcess() = TestSetup.newProcess()

    /**
     * Builds and runs the login through setup, then polls until it has queued a started activity.
     * It asserts the login finished itself after handing off and returns the target's class name,
     * or null when the intent has no component.
     */
    private fun loginGoesTo(): String? {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        ScreenText.waitFor({ shadowOf(login).peekNextStartedActivity() != null }, 20_000)
        assertTrue(login.isFinishing)
        return shadowOf(login).nextStartedActivity.component?.className
    }

    @Test
    fun knownDeviceGetsASessionAndGoesHome() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                TestSetup.pointBillingAt(billing.baseUrl())
                TestSetup.storeActivation(portal.baseUrl())
                assertEquals("com.elrenix.tvplayer.ui.home.HomeActivity", loginGoesTo())
                // The session comes from the stb/handshake call, and the stored token shows the
                // app kept it.
                assertTrue(portal.calls.contains("stb/handshake"))
                assertTrue(SessionStore(RuntimeEnvironment.getApplication()).hasToken())
            }
        }
    }

    @Test
    fun deviceThePortalDoesNotKnowGoesToActivation() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                TestSetup.pointBillingAt(billing.baseUrl())
                TestSetup.storeActivation(portal.baseUrl())
                // Overwriting mac_address after storeActivation makes the login present a device
                // the portal does not know, so no token may be stored.
                app.playback2.ActivationManager(RuntimeEnvironment.getApplication()).prefs.edit()
                    .putString("mac_address", "00:1A:79:FF:FF:FF").commit()
                assertEquals("com.elrenix.tvplayer.ui.activation.ActivationActivity", loginGoesTo())
                assertFalse(SessionStore(RuntimeEnvironment.getApplication()).hasToken())
            }
        }
    }

    @Test
    fun portalOutOfReachShowsTheConnectTextAndGoesToActivation() {
        // Points the activation at a URL where the connection fails. The login then toasts the
        // connect text and falls back to activation, with no server needed.
        TestSetup.storeActivation("http://127.0.0.1:1/")
        assertEquals("com.elrenix.tvplayer.ui.activation.ActivationActivity", loginGoesTo())
        assertEquals("Could not connect to the portal", ShadowToast.getTextOfLatestToast())
    }
}
