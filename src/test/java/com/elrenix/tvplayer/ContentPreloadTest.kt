/*
 * Runs the activation screen's post-validation path against PortalStandIn. The screen is built
 * first; then the activation is stored, ApiClient is initialised with a SessionStore, and the view
 * model's suspending action runs to completion to obtain a session token. runPostValidationFlow
 * then starts the preload. After the screen starts its next activity, the test checks that the
 * portal saw the genre and channel requests, that the preload bar stopped at 95 and that the next
 * screen is HomeActivity.
 */
package com.elrenix.tvplayer

import android.widget.ProgressBar
import app.network.ApiClient
import app.playback2.SessionStore
import com.elrenix.tvplayer.ui.activation.ActivationActivity
import kotlinx.coroutines.runBlocking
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

/** A6: behind the activation check, the portal session and the channel preload run against the portal replacement. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class ContentPreloadTest {
    @Before
    fun newProcess() = TestSetup.newProcess()

    @Test
    fun preloadAfterActivationCachesGenresAndChannelsThenGoesHome() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                TestSetup.pointBillingAt(billing.baseUrl())
                val screen = Robolectric.buildActivity(ActivationActivity::class.java).setup().visible().get()
                TestSetup.storeActivation(portal.baseUrl())
                val session = SessionStore(RuntimeEnvironment.getApplication())
                ApiClient.init(RuntimeEnvironment.getApplication(), session)
                // runBlocking waits for the action to complete, so the token is stored before the
                // preload flow starts.
                assertTrue(runBlocking { screen.viewModel.runSuspendingAction(session) }.isSuccess)
                assertTrue(session.hasToken())

                screen.runPostValidationFlow("test")
                ScreenText.waitFor({ shadowOf(screen).peekNextStartedActivity() != null }, 20_000)

                assertTrue(portal.calls.contains("itv/get_genres"))
                assertTrue(portal.calls.any { it.startsWith("itv/get_all_channels") })
                assertEquals(95, screen.findViewById<ProgressBar>(R.id.preload_progress_bar).progress)
                assertEquals("com.elrenix.tvplayer.ui.home.HomeActivity", shadowOf(screen).nextStartedActivity.component?.className)
            }
        }
    }
}
