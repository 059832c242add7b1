package com.elrenix.tvplayer

import app.network.ApiClient
import app.network.StalkerKeepAlive
import app.playback2.SessionStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.PortalStandIn

/** A7: the keep-alive round finds the portal session gone and re-handshakes. */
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
            // A session from an earlier run, which the portal no longer knows.
            session.saveSession("0123456789abcdef", "00:1A:79:00:00:01")

            assertTrue(runBlocking { StalkerKeepAlive.runKeepAlive() })

            assertTrue(portal.calls.contains("stb/handshake"))
            assertNotEquals("0123456789abcdef", session.token)
            val genres = runBlocking {
                ApiClient.getService().getTvGenres("itv", "get_genres", "Bearer ${session.token}", null)
            }
            assertEquals(200, genres.code())
        }
    }
}
