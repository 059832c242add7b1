package com.elrenix.tvplayer

import app.activation.ActivationViewModel
import app.activation.SyncUserDataJob
import app.playback2.ActivationManager
import app.playback2.ActivationViewModel as PlaybackPositions
import app.playback2.FavoritesManager
import app.playback2.SeekReason
import app.playback2.SettingsPreferences
import app.playback2.WatchedEpisodesManager
import com.elrenix.tvplayer.ui.home.HomeActivity
import com.elrenix.tvplayer.data.models.VodItem
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.BillingStandIn
import standin.PortalStandIn
import java.net.HttpURLConnection
import java.net.URL

/**
 * Y1: the server's data is applied at a plain start; a local change is recorded and pushed; the
 * server's data is pulled and merged. Positions and settings are pushed too, and a push that fails
 * stays queued and is retried with backoff.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class UserDataSyncTest {
    @Before
    fun newProcess() = TestSetup.newProcess()

    @Test
    fun serverDataIsAppliedAtStartAndAFavouriteIsPushedAndAnotherDevicesFavouriteIsPulledIn() {
        PortalStandIn(0).use { portal -> BillingStandIn(0).use { billing ->
            val app = RuntimeEnvironment.getApplication()
            TestSetup.pointBillingAt(billing.baseUrl())
            TestSetup.storeActivation(portal.baseUrl())
            val film = Gson().fromJson("""{"id":"101","name":"Local Film"}""", VodItem::class.java)

            otherDeviceAddsFavourite(billing, "202")
            post(billing.baseUrl() + "api/v1/user-data/push.php", """{"activation_code":"AB12CD34EF56","changes":[
                {"type":"settings","action":"set","data":{"autoPlayNext":false,"subtitleSize":125},"timestamp":1},
                {"type":"watchedEpisode","action":"add","data":{"seriesId":"2000","seriesName":"Harbor Precinct","seasonId":"2000:1",
                 "seasonNumber":1,"episodeId":"2000:1:1","episodeNumber":1,"episodeName":"Pilot","autoMarked":true},"timestamp":1}]}""")
            // A plain start, nothing queued: the auto-login applies the server's data before the home opens.
            Robolectric.buildActivity(HomeActivity::class.java, TestSetup.homeIntentFromLogin()).setup()
            val settings = SettingsPreferences(app)
            ScreenText.waitFor({ favouriteIds() == setOf("202") && !settings.isAutoPlayNext && settings.subtitleSizeLabel == "Large"
                && WatchedEpisodesManager(app).watchedEpisodes.map { it.episodeId } == listOf("2000:1:1") }, 10_000)

            FavoritesManager(app).toggleFavorite(film)
            val queue = (app as ShowBoxApplication).userDataSyncManager.syncStore
            // The background sync pushes, then pulls and merges the server's list, which holds both.
            ScreenText.waitFor({ favouriteIds() == setOf("101", "202") && !queue.hasPending() }, 10_000)
            assertTrue(billing.calls.contains("/api/v1/user-data/push.php"))

            otherDeviceAddsFavourite(billing, "303")
            runBlocking { SyncUserDataJob(ActivationViewModel(ActivationManager(app), app))() }
            ShadowLooper.idleMainLooper()

            assertEquals(setOf("101", "202", "303"), favouriteIds())
        } }
    }

    private fun favouriteIds() = FavoritesManager(RuntimeEnvironment.getApplication()).favorites.map { it.vodId }.toSet()

    private fun otherDeviceAddsFavourite(billing: BillingStandIn, id: String) {
        post(billing.baseUrl() + "api/v1/user-data/push.php", """{"activation_code":"AB12CD34EF56","changes":[
            {"type":"vodFavorite","action":"add","data":{"vodId":"$id","name":"Other Film $id","isSeries":false},"timestamp":1}]}""")
    }

    @Test
    fun savedPositionAndChangedSettingArePushedAndLeaveTheQueue() {
        BillingStandIn(0).use { billing ->
            val app = RuntimeEnvironment.getApplication() as ShowBoxApplication
            TestSetup.pointBillingAt(billing.baseUrl())
            TestSetup.storeActivation("http://127.0.0.1:1/")
            val queue = app.userDataSyncManager.syncStore
            val film = "http://127.0.0.1:1/vod/film.mp4"

            PlaybackPositions(app).savePosition(film, 600_000, 3_600_000, "Local Film", false, "101", null, SeekReason.PLAYBACK)
            // A position waits for the throttled push (10 s); the setting asks for a push after 1 s, which takes both.
            assertEquals(listOf("playbackPosition"), queue.loadChanges().map { it.type })
            SettingsPreferences(app).setAutoPlayNext(false)
            // The queue is emptied before the retry counter is reset: wait for both.
            ScreenText.waitFor({ billing.calls.contains("/api/v1/user-data/push.php") && !queue.hasPending() && queue.prefs.getInt("retry_count", -1) == 0 }, 10_000)

            val server = JsonParser.parseString(post(billing.baseUrl() + "api/v1/user-data/fetch.php",
                """{"activation_code":"AB12CD34EF56"}""")).asJsonObject.getAsJsonObject("data")
            assertEquals(false, server.getAsJsonObject("settings").get("autoPlayNext").asBoolean)
            val position = server.getAsJsonArray("playbackPositions").single().asJsonObject
            assertEquals(PlaybackPositions.Md5.md5Hex(film), position.get("videoUrlHash").asString)
            assertEquals(600_000L, position.get("positionMs").asLong)
        }
    }

    @Test
    fun failedPushStaysQueuedAndIsRetriedWithBackoffUntilTheServerIsBack() {
        val port = BillingStandIn(0).use { URL(it.baseUrl()).port }   // a server that has stopped
        val app = RuntimeEnvironment.getApplication() as ShowBoxApplication
        TestSetup.pointBillingAt("http://127.0.0.1:$port/")
        TestSetup.storeActivation("http://127.0.0.1:1/")
        val queue = app.userDataSyncManager.syncStore

        SettingsPreferences(app).setAutoPlayNext(false)
        // The push after 1 s fails, and so does the retry 1 s later.
        ScreenText.waitFor({ queue.prefs.getInt("retry_count", 0) >= 2 }, 10_000)
        assertEquals(listOf("settings"), queue.loadChanges().map { it.type })

        BillingStandIn(port).use { billing ->
            // The next retry comes after the longer backoff (2 s, then 4 s) and goes through.
            // The queue is emptied before the retry counter is reset: wait for both.
            ScreenText.waitFor({ !queue.hasPending() && queue.prefs.getInt("retry_count", -1) == 0 }, 20_000)
            assertTrue(billing.calls.contains("/api/v1/user-data/push.php"))
            assertEquals(0, queue.prefs.getInt("retry_count", -1))
        }
    }

    @Test
    fun aPullThatFailedAtStartIsTriedAgainUntilTheServerIsBack() {
        PortalStandIn(0).use { portal ->
            val port = BillingStandIn(0).use { URL(it.baseUrl()).port }   // a server that has stopped
            TestSetup.pointBillingAt("http://127.0.0.1:$port/")
            TestSetup.storeActivation(portal.baseUrl())
            val queue = (RuntimeEnvironment.getApplication() as ShowBoxApplication).userDataSyncManager.syncStore

            val homeIntent = TestSetup.homeIntentFromLogin()
            assertEquals(1, queue.prefs.getInt("retry_count", 0))   // the start's pull failed
            assertEquals(emptySet<String>(), favouriteIds())

            BillingStandIn(port).use { billing ->
                otherDeviceAddsFavourite(billing, "202")
                Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup()
                // With no action of the user, a later try pulls it in.
                ScreenText.waitFor({ favouriteIds() == setOf("202") }, 30_000)
            }
        }
    }

    private fun post(url: String, body: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        assertEquals(200, connection.responseCode)
        return connection.inputStream.bufferedReader().use { it.readText() }.also { connection.disconnect() }
    }
}
