package com.elrenix.tvplayer

import app.activation.ActivationViewModel
import app.activation.SyncUserDataJob
import app.playback2.ActivationManager
import app.playback2.FavoritesManager
import com.elrenix.tvplayer.data.models.VodItem
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.BillingStandIn
import java.net.HttpURLConnection
import java.net.URL

/** Y1: a local change is recorded and pushed; the server's data is pulled and merged. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class UserDataSyncTest {
    @Before
    fun newProcess() = TestSetup.newProcess()

    @Test
    fun favouriteIsPushedAndAnotherDevicesFavouriteIsPulledIn() {
        BillingStandIn(0).use { billing ->
            val app = RuntimeEnvironment.getApplication()
            TestSetup.pointBillingAt(billing.baseUrl())
            TestSetup.storeActivation("http://127.0.0.1:1/")
            val film = Gson().fromJson("""{"id":"101","name":"Local Film"}""", VodItem::class.java)

            FavoritesManager(app).toggleFavorite(film)
            val queue = (app as ShowBoxApplication).userDataSyncManager.syncStore
            // The background sync pushes, then pulls; its merge is applied before the other device writes.
            ScreenText.waitFor({ billing.calls.contains("/api/v1/user-data/fetch.php") && !queue.hasPending() }, 10_000)
            ShadowLooper.idleMainLooper()
            billing.calls.clear()

            post(billing.baseUrl() + "api/v1/user-data/push.php", """{"activation_code":"AB12CD34EF56","changes":[
                {"type":"vodFavorite","action":"add","data":{"vodId":"202","name":"Other Film","isSeries":false},"timestamp":1}]}""")
            runBlocking { SyncUserDataJob(ActivationViewModel(ActivationManager(app), app))() }
            ShadowLooper.idleMainLooper()

            assertTrue(billing.calls.contains("/api/v1/user-data/fetch.php"))
            assertEquals(setOf("101", "202"), FavoritesManager(app).favorites.map { it.vodId }.toSet())
        }
    }

    private fun post(url: String, body: String) {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        assertEquals(200, connection.responseCode)
        connection.disconnect()
    }
}
