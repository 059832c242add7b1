package com.elrenix.tvplayer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.network.ApiClient
import app.network.HeartbeatScheduler
import app.network.RecoveryController
import app.network.StalkerKeepAlive
import app.network.StalkerSessionHealer
import app.playback2.ActivationManager
import app.playback2.SessionStore
import app.playback2.SessionTokenStore
import com.elrenix.tvplayer.ui.activation.ActivationActivity
import com.elrenix.tvplayer.ui.search.SearchActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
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

/**
 * A7: the keep-alive round finds the portal session gone and re-handshakes; a 401 that no heal can
 * mend bounces to activation; a heartbeat that loses the lease kicks to activation and clears the session.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class SessionUpkeepTest {
    @Before
    fun newProcess() = TestSetup.newProcess()

    @Test
    fun keepAliveRoundReHandshakesWhenThePortalDroppedTheSession() {
        PortalStandIn(0).use { portal ->
            val app = RuntimeEnvironment.getApplication()
            TestSetup.storeActivation(portal.baseUrl())
            val session = SessionStore(app)
            ApiClient.init(app, session)
            // A session from an earlier run, which the portal no longer knows: saving it starts the
            // keep-alive, whose first round probes at once.
            session.saveSession("0123456789abcdef", "00:1A:79:00:00:01")
            ScreenText.waitFor({ "stb/handshake" in portal.calls && RecoveryController.pendingCount.get() == 0 && !StalkerSessionHealer.healing.get() }, 10_000)

            assertNotEquals("0123456789abcdef", session.token)
            val genres = runBlocking {
                ApiClient.getService().getTvGenres("itv", "get_genres", "Bearer ${session.token}", null)
            }
            assertEquals(200, genres.code())
        }
    }

    @Test
    fun unauthorisedAnswerThatNoHealMendsBouncesToActivation() {
        PortalStandIn(0).use { portal ->
            val app = RuntimeEnvironment.getApplication()
            TestSetup.storeActivation(portal.baseUrl())
            // A device the portal does not know, so a re-handshake cannot mend the session.
            ActivationManager(app).prefs.edit().putString("mac_address", "00:1A:79:00:00:99").commit()
            val session = SessionStore(app)
            ApiClient.init(app, session)
            session.saveSession("0123456789abcdef", "00:1A:79:00:00:99")
            // The keep-alive that a new session starts probes at once: its round ends first, so it
            // doesn't own the 401s below.
            ScreenText.waitFor({ "itv/get_genres" in portal.calls && RecoveryController.pendingCount.get() == 0 && !StalkerSessionHealer.healing.get() }, 10_000)
            val screen = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
            val genres = { runBlocking { ApiClient.getService().getTvGenres("itv", "get_genres", "Bearer ${session.token}", null) }.code() }

            assertEquals(401, genres())
            ScreenText.waitFor({ portal.calls.contains("stb/handshake") && !StalkerSessionHealer.healing.get() }, 10_000)
            assertEquals(401, genres())
            ScreenText.waitFor({ shadowOf(screen).peekNextStartedActivity() != null }, 10_000)

            val bounce = shadowOf(screen).nextStartedActivity
            assertEquals(ActivationActivity::class.java.name, bounce.component?.className)
            assertEquals("ten_bounce", bounce.getStringExtra("showbox.entry_reason"))
        }
    }

    @Test
    fun heartbeatThatLosesTheLeaseKicksToActivationAndClearsTheSession() {
        BillingStandIn(0).use { billing ->
            val app = RuntimeEnvironment.getApplication()
            TestSetup.pointBillingAt(billing.baseUrl())
            TestSetup.storeActivation("http://127.0.0.1:1/")
            Robolectric.buildActivity(SearchActivity::class.java).setup()
            // Robolectric does not run the androidx.startup provider that tracks the process, so its
            // state is set as a screen in front would set it.
            (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.RESUMED
            // The lease comes with the heartbeat, the app in front (a lease found on coming to the
            // front with no heartbeat is re-checked by the foreground token recovery instead).
            SessionTokenStore(app).saveToken("lease-token", 90)

            HeartbeatScheduler.startHeartbeat(20, "AB12CD34EF56")
            ScreenText.waitFor({ shadowOf(app).peekNextStartedActivity() != null }, 10_000)

            val kick = shadowOf(app).nextStartedActivity
            assertEquals(ActivationActivity::class.java.name, kick.component?.className)
            assertEquals("sen_kick", kick.getStringExtra("showbox.entry_reason"))
            assertNull(SessionTokenStore(app).token)
        }
    }
}
