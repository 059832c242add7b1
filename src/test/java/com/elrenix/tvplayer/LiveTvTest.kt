/*
 * Tests of the live TV screen: its categories and channels come from the portal, a chosen channel
 * plays through libVLC, the fullscreen overlay switches channels and sets the volume, search
 * narrows the list, and favourites are kept. Each test opens the screen through openLiveTv, which
 * stores the billing and portal addresses, sets the modern theme and builds LiveTvActivity from
 * the given intent. The tests then find rows by their visible text in the category and channel
 * RecyclerViews and check against the portal's `calls` list. click idles the main looper after
 * each click so that the screen's posted updates have run before the next check.
 */
package com.elrenix.tvplayer

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.playback2.ChannelFavoritesManager
import app.playback2.SettingsPreferences
import com.elrenix.tvplayer.ScreenText.press
import com.elrenix.tvplayer.ui.livetv.LiveTvActivity
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** L1–L4: the live TV screen from the portal, playing and zapping through libVLC, search and favourite channels. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class LiveTvTest {
    @Before
    fun newProcess() = TestSetup.newProcess()

    @Test
    fun categoriesAndChannelsComeFromThePortalWithTheirLogos() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val screen = openLiveTv(portal, billing)
                // Twelve channels in "All channels" is the sum of the four genres with three
                // channels each.
                val categories = "All channels\n12 channels\nNews\n3 channels\nSports\n3 channels\nMovies\n3 channels\nKids\n3 channels\n"
                ScreenText.waitFor({ categories in ScreenText.of(screen) }, 5_000)

                click(row(screen, R.id.live_categories_recycler, "Sports"))
                // The request for logo 105 shows that the Sports rows have bound their images; the
                // channel names are read only after it.
                ScreenText.waitFor({ "/stalker_portal/misc/logos/320/105.png" in portal.calls }, 20_000)

                assertEquals(sports, channelNames(screen))
                // The request list is given as the failure message, so a missing call shows which
                // ones were made.
                assertTrue(portal.calls.toString(), portal.calls.containsAll(listOf("itv/get_genres", "itv/get_all_channels", "/stalker_portal/misc/logos/320/103.png")))
            }
        }
    }

    @Test
    fun theHensoftHomesGenreOpensStraightOnItsChannelsWithoutTheCategories() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val intent = LiveTvActivity.IntentFactory.create(RuntimeEnvironment.getApplication())
                    .putExtra("genre_id", "2").putExtra("genre_title", "Sports")
                // With the Sports genre in the extras the default first channel is not listed, so
                // the wait is on "Arena Sport" instead.
                val screen = openLiveTv(portal, billing, intent, "Arena Sport")

                assertEquals(sports, channelNames(screen))
                // Opening on a genre hides the whole categories panel (GONE), so it takes no
                // space.
                assertEquals(View.GONE, screen.findViewById<View>(R.id.live_categories_panel).visibility)
            }
        }
    }

    @Test
    fun aChosenChannelPlaysThePortalLinkAndTheOverlayZapsAndSetsTheVolume() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val screen = openLiveTv(portal, billing)
                val fragment = fragment(screen)
                click(row(screen, R.id.live_channels_recycler, "Metro Headlines"))
                ScreenText.waitFor({ fragment.vlcPlayer?.isPlaying == true }, 20_000)
                assertTrue(portal.calls.contains("itv/create_link"))
                // The player's URI is the portal's link for the chosen channel, with the id
                // "ch/101" URL-encoded.
                assertEquals(portal.baseUrl() + "/media/clip.wav?type=itv&id=ch%2F101", fragment.vlcPlayer!!.media!!.uri.toString())
                assertTrue(ScreenText.of(screen).contains("Metro Headlines\n☆ Add to favourites"))

                // Clicking the row of the channel already playing goes fullscreen with the
                // overlay, rather than starting the channel again.
                click(row(screen, R.id.live_channels_recycler, "Metro Headlines"))   // OK on the playing channel: fullscreen with the overlay
                assertTrue(fragment.controlsVisible)
                press(screen, KeyEvent.KEYCODE_DPAD_RIGHT)
                // RIGHT on the overlay moves to the next channel, which needs a new link from the
                // portal, hence the wait on the media URI.
                ScreenText.waitFor({ fragment.vlcPlayer?.media?.uri?.toString()?.endsWith("ch%2F102") == true }, 20_000)
                assertTrue(ScreenText.of(screen).contains("3  World Report"))

                val audio = screen.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
                // UP on the overlay raises STREAM_MUSIC by one step: from 7, set just above, to 8.
                press(screen, KeyEvent.KEYCODE_DPAD_UP)
                assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
                press(screen, KeyEvent.KEYCODE_DPAD_CENTER)
                assertFalse(fragment.controlsVisible)
                press(screen, KeyEvent.KEYCODE_BACK)
                // CENTER hides the overlay and BACK then leaves fullscreen; playback must go on
                // through both.
                assertFalse(fragment.fullscreen)
                assertTrue(fragment.vlcPlayer!!.isPlaying)

                // A live stream has no end: once the player has read the stream's header, the
                // channel plays on well past the 40 s that a film's clip lasts.
                ScreenText.waitFor({ Thread.getAllStackTraces().keys.none { it.name == "libvlc-standin-header" } }, 10_000)
                // The looper clock is pushed 41 s ahead, one second past the clip's length, so a
                // stream that ended like a clip would stop here.
                ShadowLooper.idleMainLooper(41, java.util.concurrent.TimeUnit.SECONDS)
                assertTrue(fragment.vlcPlayer!!.isPlaying)
            }
        }
    }

    @Test
    fun typingInSearchFiltersTheChannelsAndHighlightsTheMatch() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val screen = openLiveTv(portal, billing)
                click(row(screen, R.id.live_categories_recycler, "Search all channels"))
                screen.findViewById<TextView>(R.id.live_search_edit_text).text = "cinema"
                // Lowercase "cinema" matches "Cinema One", so the filter ignores letter case.
                ScreenText.waitFor({ channelNames(screen) == listOf("Cinema One") }, 5_000)

                val name = row(screen, R.id.live_channels_recycler, "Cinema One").findViewById<TextView>(R.id.channel_name).text as Spanned
                // `single()` fails the test unless exactly one colour span marks the match.
                val span = name.getSpans(0, name.length, ForegroundColorSpan::class.java).single()
                // The highlighted text is the channel name's own "Cinema", in its own case, not
                // the typed text.
                assertEquals("Cinema", name.subSequence(name.getSpanStart(span), name.getSpanEnd(span)).toString())
            }
        }
    }

    @Test
    fun toggledFavouriteIsListedInTheFavouritesCategory() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val screen = openLiveTv(portal, billing)
                click(row(screen, R.id.live_channels_recycler, "Goal TV"))
                // The favourite button acts on the channel chosen just before, Goal TV.
                click(screen.findViewById(R.id.live_btn_favorite_channel))

                ScreenText.waitFor({ "Favourites\n1 channels\n" in ScreenText.of(screen) }, 5_000)
                assertTrue(ScreenText.of(screen).contains("★ Remove from favourites"))
                // The favourite is stored under the channel's id "104".
                assertEquals(setOf("104"), ChannelFavoritesManager(screen).getFavoriteIds())
                click(row(screen, R.id.live_categories_recycler, "Favourites"))
                ScreenText.waitFor({ channelNames(screen) == listOf("Goal TV") }, 5_000)
            }
        }
    }

    /** From the app's start (login with a stored activation) to the live TV screen as the modern home's Live TV card opens it. */
    private fun openLiveTv(
        portal: PortalStandIn,
        billing: BillingStandIn,
        intent: Intent = LiveTvActivity.IntentFactory.create(RuntimeEnvironment.getApplication()),
        firstChannel: String = "Harbor News 24",
    ): LiveTvActivity {
        TestSetup.pointBillingAt(billing.baseUrl())
        TestSetup.storeActivation(portal.baseUrl())
        SettingsPreferences(RuntimeEnvironment.getApplication()).setHomeTheme("modern")
        val homeIntent = TestSetup.homeIntentFromLogin()
        // The login intent is built before the screen, so the stored activation is used, and the
        // screen is built from the intent passed in.
        val screen = Robolectric.buildActivity(LiveTvActivity::class.java, intent).setup().visible().get()
        ScreenText.waitFor({ firstChannel in ScreenText.of(screen) }, 20_000)
        return screen
    }

    /**
     * The three Sports channels in the order the list shows them; two tests compare against it.
     */
    private val sports = listOf("Arena Sport", "Goal TV", "Track & Field HD")

    /**
     * The cast fails the test if live_tv_container holds no LiveTvFragment.
     */
    private fun fragment(screen: LiveTvActivity) = screen.supportFragmentManager.findFragmentById(R.id.live_tv_container) as LiveTvFragment

    private fun rows(screen: LiveTvActivity, recycler: Int): List<View> {
        val list = screen.findViewById<RecyclerView>(recycler)
        // Only visible children count, so rows the adapter has hidden are not matched or listed.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
    }

    /**
     * Matches a row when any of its TextViews equals the text exactly; `first` throws
     * NoSuchElementException when no visible row does.
     */
    private fun row(screen: LiveTvActivity, recycler: Int, text: String): View =
        rows(screen, recycler).first { text in texts(it) }

    /**
     * Collects the text of every TextView under the view, depth first in child order; other leaf
     * views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun channelNames(screen: LiveTvActivity): List<String> =
        rows(screen, R.id.live_channels_recycler).map { it.findViewById<TextView>(R.id.channel_name).text.toString() }.filter { it.isNotEmpty() }

    private fun click(view: View) {
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

}
