/*
 * Tests what live TV does when a playing stream fails. Both tests reach the live TV screen through
 * openLiveTv and start "Metro Headlines" through playChannel, which clicks its row and waits for
 * the fragment's player to report playing. failStream then makes the current libVLC player fail.
 * The portal's `calls` list is counted before and after each failure, to show that a failure
 * fetches the channel list and a new link again. After three failures that each recover, a fourth
 * leads to a cleanup dialog whose button closes the screen.
 */
package com.elrenix.tvplayer

import android.net.Uri
import android.view.KeyEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.playback2.SettingsPreferences
import com.elrenix.tvplayer.ui.livetv.LiveTvActivity
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment
import org.junit.Assert.assertFalse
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
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import standin.BillingStandIn
import standin.PortalStandIn

/** L5: live playback health. A stream error refreshes the channels and retries; used-up retries end in the cleanup dialog. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class LiveTvHealthTest {
    @Before
    fun newProcess() = TestSetup.newProcess()

    @Test
    fun aStreamErrorRefreshesTheChannelsAndPlaysTheChannelAgainFromANewLink() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val screen = openLiveTv(portal, billing)
                // The counts are taken only after playback starts, so any later rise can come only
                // from the failure.
                val fragment = playChannel(screen, "Metro Headlines")
                val lists = portal.calls.count { it == "itv/get_all_channels" }
                val links = portal.calls.count { it == "itv/create_link" }

                failStream(fragment)
                // Waiting on the message comes before the checks that the player stopped and the
                // list was fetched again.
                ScreenText.waitFor({ "Having trouble playing this channel" in ScreenText.of(screen) }, 5_000)
                assertFalse(fragment.vlcPlayer!!.isPlaying)
                ScreenText.waitFor({ portal.calls.count { it == "itv/get_all_channels" } > lists }, 10_000)

                // The retry comes 1.5 s later: a new link from the portal, playing, and the name back.
                ScreenText.waitFor({ fragment.vlcPlayer?.isPlaying == true && "Having trouble" !in ScreenText.of(screen) }, 10_000)
                assertTrue(portal.calls.count { it == "itv/create_link" } > links)
                // `%2F` is the URL encoding of "/", so the new link is for the channel id
                // "ch/101".
                assertTrue(fragment.vlcPlayer!!.media!!.uri.toString().endsWith("type=itv&id=ch%2F101"))
                // The trailing newline means the name line is back to the bare channel name, with
                // no trouble message in it.
                assertTrue(ScreenText.of(screen).contains("Metro Headlines\n"))
            }
        }
    }

    @Test
    fun whenTheRetriesAreUsedUpTheCleanupDialogShowsAndItsBackLeavesTheScreen() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val screen = openLiveTv(portal, billing)
                val fragment = playChannel(screen, "Metro Headlines")
                // After each of these three failures a new player must be playing before the next
                // one is caused.
                repeat(3) {   // three retries, each played again
                    val failed = failStream(fragment)
                    // `!==` compares object identity: recovery must give the fragment a different
                    // MediaPlayer, so the failed one reporting playing again does not count.
                    ScreenText.waitFor({ fragment.vlcPlayer.let { it != null && it !== failed && it.isPlaying } }, 15_000)
                }
                // A fourth failure comes after three retries that were used up.
                failStream(fragment)
                ScreenText.waitFor({ "Closing the video, please wait…\nBack\n" in ScreenText.of(screen) }, 5_000)
                assertFalse(fragment.vlcPlayer!!.isPlaying)

                // DOWN and UP are both sent because views act on DPAD_CENTER when the key comes
                // up.
                val dialog = ShadowDialog.getLatestDialog()
                dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
                dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
                ShadowLooper.idleMainLooper()
                assertFalse(dialog.isShowing)
                // Leaving through the dialog must finish the live TV activity and not just close
                // the dialog.
                assertTrue(screen.isFinishing)
            }
        }
    }

    /** The stream dies as the libVLC stand-in lets one: a media that cannot be opened reports EncounteredError. */
    private fun failStream(fragment: LiveTvFragment): org.videolan.libvlc.MediaPlayer {
        // The `!!` fails the test if no player is open when a failure is wanted.
        val player = fragment.vlcPlayer!!
        // A fresh LibVLC with no options is created to build a media for a file path that does not
        // exist.
        player.media = Media(LibVLC(fragment.requireContext(), emptyList()), Uri.parse("file:///no/such/stream.ts"))
        player.play()
        // The failed player is returned so callers can tell when the fragment has replaced it.
        return player
    }

    private fun playChannel(screen: LiveTvActivity, name: String): LiveTvFragment {
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.live_tv_container) as LiveTvFragment
        val list = screen.findViewById<RecyclerView>(R.id.live_channels_recycler)
        // Only rows that are laid out now are searched, so the channel must be on screen; `first`
        // throws NoSuchElementException if no row shows the name.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.channel_name).text.toString() == name }
        row.performClick()
        // The wait allows up to 20 s because playback starts only after the portal has answered
        // for a link.
        ScreenText.waitFor({ fragment.vlcPlayer?.isPlaying == true }, 20_000)
        return fragment
    }

    /** From the app's start (login with a stored activation) to the live TV screen as the modern home's Live TV card opens it. */
    private fun openLiveTv(portal: PortalStandIn, billing: BillingStandIn): LiveTvActivity {
        TestSetup.pointBillingAt(billing.baseUrl())
        TestSetup.storeActivation(portal.baseUrl())
        SettingsPreferences(RuntimeEnvironment.getApplication()).setHomeTheme("modern")
        val homeIntent = TestSetup.homeIntentFromLogin()
        // The intent comes from LiveTvActivity.IntentFactory with no extras, so all categories are
        // shown.
        val intent = LiveTvActivity.IntentFactory.create(RuntimeEnvironment.getApplication())
        val screen = Robolectric.buildActivity(LiveTvActivity::class.java, intent).setup().visible().get()
        // The first channel's name on screen shows that the categories and channels have come from
        // the portal.
        ScreenText.waitFor({ "Harbor News 24" in ScreenText.of(screen) }, 20_000)
        return screen
    }
}
