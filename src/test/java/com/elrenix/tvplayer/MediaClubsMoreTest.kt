package com.elrenix.tvplayer

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.playback2.SettingsPreferences
import beldatix.BeldaTixFragment
import com.elrenix.tvplayer.ui.auth.LoginActivity
import com.elrenix.tvplayer.ui.beldatix.BeldaTixActivity
import com.elrenix.tvplayer.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.videolan.libvlc.MediaPlayer
import standin.BillingStandIn
import standin.PortalStandIn

/** B1: the audio club's shuffle and repeat, which set the track that plays next. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class MediaClubsMoreTest {
    @Before
    fun newProcess() = TestSetup.newProcess()

    @Test
    fun shuffleOnNextFollowsTheShuffledOrderAndOffTheListOrder() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val club = openAlbum(portal, billing, "Signal")
                val player = fragment(club).mediaPlayer!!
                val shuffle = club.findViewById<View>(R.id.btn_shuffle)
                assertEquals(0.5f, shuffle.alpha)
                shuffle.performClick()
                ShadowLooper.idleMainLooper()
                assertEquals(1.0f, shuffle.alpha)
                val order = fragment(club).viewModel.shuffledList.map { it.name }
                assertEquals(signal.sorted(), order.sorted())

                clickRowWithText(club, "Pulse")
                val from = order.indexOf("Pulse")
                for (step in 1 until order.size) {   // NEXT walks the shuffled order round from Pulse
                    press(club, KeyEvent.KEYCODE_MEDIA_NEXT)
                    val next = order[(from + step) % order.size]
                    ScreenText.waitFor({ nowPlaying(club) == next && player.isPlaying }, 10_000)
                    assertEquals(trackUrl(portal, next), player.media.uri.toString())
                }
                val next = nowPlaying(club)

                shuffle.performClick()
                ShadowLooper.idleMainLooper()
                assertEquals(0.5f, shuffle.alpha)
                press(club, KeyEvent.KEYCODE_MEDIA_NEXT)
                val after = signal[(signal.indexOf(next) + 1) % signal.size]
                ScreenText.waitFor({ nowPlaying(club) == after && player.isPlaying }, 10_000)
                assertEquals(trackUrl(portal, after), player.media.uri.toString())
            }
        }
    }

    @Test
    fun repeatCyclesOffAllOneWithItsIconAndSetsWhatFollowsTheEndOfATrack() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val club = openAlbum(portal, billing, "Signal")
                val player = fragment(club).mediaPlayer!!
                val repeat = club.findViewById<ImageView>(R.id.btn_repeat)
                clickRowWithText(club, "Drift")   // the album's last track
                ScreenText.waitFor({ player.isPlaying }, 10_000)

                repeat.performClick()   // ALL: the end of the last track wraps to the first
                ShadowLooper.idleMainLooper()
                assertEquals(R.drawable.ic_repeat, shadowOf(repeat.drawable).createdFromResId)
                assertEquals(1.0f, repeat.alpha)
                endTrack(player)
                ScreenText.waitFor({ nowPlaying(club) == "Carrier" && player.isPlaying }, 10_000)
                assertEquals(trackUrl(portal, "Carrier"), player.media.uri.toString())

                repeat.performClick()   // ONE: the same track again
                ShadowLooper.idleMainLooper()
                assertEquals(R.drawable.ic_repeat_one, shadowOf(repeat.drawable).createdFromResId)
                endTrack(player)
                ScreenText.waitFor({ player.isPlaying }, 10_000)
                assertEquals("Carrier", nowPlaying(club))
                assertEquals(trackUrl(portal, "Carrier"), player.media.uri.toString())

                repeat.performClick()   // OFF: the last track's end stops playback
                ShadowLooper.idleMainLooper()
                assertEquals(R.drawable.ic_repeat, shadowOf(repeat.drawable).createdFromResId)
                assertEquals(0.5f, repeat.alpha)
                clickRowWithText(club, "Drift")
                ScreenText.waitFor({ nowPlaying(club) == "Drift" && player.isPlaying }, 10_000)
                endTrack(player)
                ScreenText.waitFor({ !player.isPlaying }, 5_000)
                assertEquals("Drift", nowPlaying(club))
            }
        }
    }

    private val signal = listOf("Carrier", "Pulse", "Static Bloom", "Uplink", "Drift")

    private fun trackUrl(portal: PortalStandIn, name: String) =
        "${portal.baseUrl()}/media/clip.wav?type=audio&id=${4401 + signal.indexOf(name)}"

    private fun fragment(club: BeldaTixActivity) = club.supportFragmentManager.fragments.first() as BeldaTixFragment

    private fun nowPlaying(club: BeldaTixActivity) = club.findViewById<TextView>(R.id.now_playing_track_name).text.toString()

    /** A track's end as libVLC reports it (the stand-in's streams never end): EndReached to the player's listener. */
    private fun endTrack(player: MediaPlayer) {
        val listener = MediaPlayer::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(player) as MediaPlayer.EventListener
        listener.onEvent(object : MediaPlayer.Event(MediaPlayer.Event.EndReached) {})
        ShadowLooper.idleMainLooper()
    }

    /** From the app's start to the modern home, its Audio Club card, then the album's tracks. */
    private fun openAlbum(portal: PortalStandIn, billing: BillingStandIn, album: String): BeldaTixActivity {
        TestSetup.pointBillingAt(billing.baseUrl())
        TestSetup.storeActivation(portal.baseUrl())
        SettingsPreferences(RuntimeEnvironment.getApplication()).setHomeTheme("modern")
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)   // a TV has no touch screen
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        ScreenText.waitFor({ shadowOf(login).peekNextStartedActivity() != null }, 20_000)
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(login).nextStartedActivity).setup().visible().get()
        ScreenText.waitFor({ "Radio" in ScreenText.of(home) && home.window.decorView.findFocus() != null }, 20_000)
        while ("Audio Club" !in ScreenText.of(home).lines()) moveFocusRight(home)
        clickRowWithText(home, "Audio Club")
        val intent: Intent = shadowOf(home).nextStartedActivity
        val club = Robolectric.buildActivity(BeldaTixActivity::class.java, intent).setup().visible().get()
        ScreenText.waitFor({ album in ScreenText.of(club).lines() }, 20_000)
        clickRowWithText(club, album)
        ScreenText.waitFor({ "$album - " in ScreenText.of(club) && signal.last() in ScreenText.of(club).lines() }, 10_000)
        return club
    }

    private fun moveFocusRight(screen: Activity) {
        if (!screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))) {
            val focused = screen.window.decorView.findFocus()!!
            assertTrue(focused.focusSearch(View.FOCUS_RIGHT)!!.requestFocus(View.FOCUS_RIGHT))
        }
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT))
        ShadowLooper.idleMainLooper()
    }

    private fun press(screen: Activity, keyCode: Int) {
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        ShadowLooper.idleMainLooper()
    }

    private fun clickRowWithText(screen: Activity, text: String) {
        var view: View = findText(screen.window.decorView, text) ?: throw AssertionError("no \"$text\" on screen")
        while (view.parent !is RecyclerView) view = view.parent as View
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun findText(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
