/*
 * Tests of radio, karaoke and the audio club, each reached through openFromHome. openFromHome logs
 * in, shows the modern home, moves along the carousel until the card's name is on screen, clicks
 * it and returns the intent that home started. Each test then builds the target activity from that
 * intent. clickRowWithText, findText and moveFocus act as a TV remote would: clicking the list row
 * that shows a text and moving focus the way the window would for an unhandled D-pad key. In the
 * audio club, openAlbum, endTrack, trackUrl and nowPlaying follow the album "Signal", whose track
 * order and ids are fixed by `signal`.
 */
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
import com.elrenix.tvplayer.ScreenText.press
import com.elrenix.tvplayer.ui.beldatix.BeldaTixActivity
import com.elrenix.tvplayer.ui.home.HomeActivity
import com.elrenix.tvplayer.ui.karaoke.KaraokeActivity
import com.elrenix.tvplayer.ui.radio.RadioActivity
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
import org.robolectric.shadows.ShadowLooper
import org.videolan.libvlc.MediaPlayer
import standin.BillingStandIn
import standin.PortalStandIn

/** R1, K1, B1: radio, karaoke and the audio club, each opened from its card on the modern home. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class MediaClubsTest {
    @Before
    fun newProcess() = TestSetup.newProcess()

    @Test
    fun radioListsThePortalsStationsAndPlaysTheChosenOneThroughLibVlc() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val intent = openFromHome(portal, billing, "Radio")
                // The component's class name shows which screen the Radio card opens.
                assertEquals(RadioActivity::class.java.name, intent.component?.className)
                val radio = Robolectric.buildActivity(RadioActivity::class.java, intent).setup().visible().get()
                // The player is taken once; later checks read this same object, so station changes
                // must reuse it and only swap its media.
                val player = radio.radioFragment!!.mediaPlayer!!
                // The first station starts on its own a second after the list shows.
                ScreenText.waitFor({ player.isPlaying }, 20_000)
                assertTrue(ScreenText.of(radio).contains("Coast FM\nCH 1\nJazz Lounge\nCH 2\nTalk 101\nCH 3\nClassic Hits\nCH 4\nMorning Drive\nCH 5\n"))
                assertEquals("${portal.baseUrl()}/media/clip.wav?type=radio&id=300", player.media.uri.toString())

                clickRowWithText(radio, "Jazz Lounge")
                ScreenText.waitFor({ "ON AIR\nJazz Lounge\nRadio • 2\nLIVE\n" in ScreenText.of(radio) }, 5_000)
                assertEquals("${portal.baseUrl()}/media/clip.wav?type=radio&id=301", player.media.uri.toString())
                assertTrue(player.isPlaying)

                // Pressing 3 picks station CH 3, Talk 101, once no further digit comes for a
                // second; the 5 s wait covers that delay.
                press(radio, KeyEvent.KEYCODE_3)   // number keys pick a station a second after the last digit
                ScreenText.waitFor({ "ON AIR\nTalk 101\n" in ScreenText.of(radio) }, 5_000)
                assertEquals("${portal.baseUrl()}/media/clip.wav?type=radio&id=302", player.media.uri.toString())

                // The same key pauses and then resumes, on the same player.
                press(radio, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                ScreenText.waitFor({ !player.isPlaying }, 5_000)
                press(radio, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                ScreenText.waitFor({ player.isPlaying }, 5_000)
            }
        }
    }

    @Test
    fun karaokeListsSongsALetterNarrowsThemAndASongStartsThePlayer() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val intent = openFromHome(portal, billing, "Karaoke")
                assertEquals(KaraokeActivity::class.java.name, intent.component?.className)
                val karaoke = Robolectric.buildActivity(KaraokeActivity::class.java, intent).setup().visible().get()
                // "B" is matched as a whole line, because as a substring it would already be
                // present in song and artist names.
                ScreenText.waitFor({ "Dancing Queen" in ScreenText.of(karaoke) && "B" in ScreenText.of(karaoke).lines() }, 20_000)
                assertTrue(ScreenText.of(karaoke).contains("20 Songs\nFilter: All\n1\nDancing Queen\nABBA\n"))

                // Clicking the letter B row cuts the 20 songs down to the three whose artist
                // begins with B, numbered again from 1.
                clickRowWithText(karaoke, "B")
                ScreenText.waitFor({ "Dancing Queen" !in ScreenText.of(karaoke) }, 5_000)
                assertTrue(ScreenText.of(karaoke).contains(
                    "3 Songs\nFilter: B\n1\nHey Jude\nBeatles\n2\nLet It Be\nBeatles\n3\nLivin' on a Prayer\nBon Jovi\n"))

                clickRowWithText(karaoke, "Hey Jude")
                // The song is not played on this screen; the click starts PlaybackActivity, whose
                // intent carries the stream URL and the title "artist - song".
                val started = shadowOf(karaoke).nextStartedActivity
                assertEquals("com.elrenix.tvplayer.ui.playback.PlaybackActivity", started.component?.className)
                assertEquals("${portal.baseUrl()}/media/clip.wav?type=karaoke&id=504", started.getStringExtra("stream_url"))
                assertEquals("Beatles - Hey Jude", started.getStringExtra("stream_title"))
            }
        }
    }

    @Test
    fun audioClubShowsAlbumsAnAlbumShowsItsTracksAndATrackPlays() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val intent = openFromHome(portal, billing, "Audio Club")
                assertEquals(BeldaTixActivity::class.java.name, intent.component?.className)
                val club = Robolectric.buildActivity(BeldaTixActivity::class.java, intent).setup().visible().get()
                ScreenText.waitFor({ "Signal" in ScreenText.of(club) }, 20_000)
                // The count is 43 while the rows come from a first page; see the grid paging test.
                assertTrue(ScreenText.of(club).contains("Albums\nGenres\nArtists\nAlbums (43)\nTides\nThe Lighthouse Band\n4 tracks\n"))

                clickRowWithText(club, "Blue Hours")
                ScreenText.waitFor({ "Last Call" in ScreenText.of(club) }, 10_000)
                assertTrue(ScreenText.of(club).contains(
                    "Blue Hours - 4 tracks\n1\nLate Set\n3:00\n2\nBlue Hour\n4:17\n3\nBrushes\n3:34\n4\nLast Call\n4:51\n"))

                clickRowWithText(club, "Brushes")
                // The player belongs to the first fragment of the activity; the cast fails the
                // test if that fragment is not a BeldaTixFragment.
                val player = (club.supportFragmentManager.fragments.first() as BeldaTixFragment).mediaPlayer!!
                ScreenText.waitFor({ player.isPlaying }, 10_000)
                assertEquals("${portal.baseUrl()}/media/clip.wav?type=audio&id=4303", player.media.uri.toString())
                assertEquals("Brushes", club.findViewById<TextView>(R.id.now_playing_track_name).text.toString())

                // RIGHT on the seek bar moves 5 s into the track, once its length is known.
                ScreenText.waitFor({ player.length > 0 }, 5_000)
                val before = player.time
                club.findViewById<View>(R.id.now_playing_seekbar).requestFocus()
                press(club, KeyEvent.KEYCODE_DPAD_RIGHT)
                // One press moves at least 5000 ms and stays short of the end, so the track is not
                // skipped.
                assertTrue(player.time >= before + 5_000 && player.time < player.length)

                club.findViewById<View>(R.id.btn_play_pause).performClick()
                ScreenText.waitFor({ !player.isPlaying }, 5_000)
                assertFalse(player.isPlaying)
            }
        }
    }

    @Test
    fun anOpenedAlbumShowsItsInfoPanelAndBackToTheGridHidesIt() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val club = Robolectric.buildActivity(BeldaTixActivity::class.java, openFromHome(portal, billing, "Audio Club")).setup().visible().get()
                ScreenText.waitFor({ "Blue Hours" in ScreenText.of(club).lines() }, 20_000)
                val panel = club.findViewById<View>(R.id.album_info_panel)
                // The info panel is GONE while the grid shows and appears only once an album is
                // open.
                assertEquals(View.GONE, panel.visibility)

                clickRowWithText(club, "Blue Hours")
                ScreenText.waitFor({ "Last Call" in ScreenText.of(club).lines() }, 10_000)
                assertEquals(View.VISIBLE, panel.visibility)
                // The panel shows the album name, artist, and year with genre, below the last
                // track row.
                assertTrue(ScreenText.of(club).contains("Last Call\n4:51\nBlue Hours\nMira Solis\n2019 • Jazz\n"))

                press(club, KeyEvent.KEYCODE_BACK)
                ScreenText.waitFor({ "Albums (43)" in ScreenText.of(club).lines() }, 5_000)
                assertEquals(View.GONE, panel.visibility)
                // Going back to the grid hides the divider as well as the panel.
                assertEquals(View.GONE, club.findViewById<View>(R.id.right_panel_divider).visibility)
            }
        }
    }

    @Test
    fun dpadToTheEndOfTheAlbumGridLoadsTheNextPageAfterTheFirst() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val club = Robolectric.buildActivity(BeldaTixActivity::class.java, openFromHome(portal, billing, "Audio Club")).setup().visible().get()
                ScreenText.waitFor({ "Signal" in ScreenText.of(club) }, 20_000)
                assertTrue("Albums (43)" in ScreenText.of(club).lines())   // the first page holds 42: 3 portal pages of 14
                // Focus starts in the categories; RIGHT moves it into the album grid.
                moveFocus(club, KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT)   // from the categories into the grid
                repeat(10) { moveFocus(club, KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN) }   // to its last row, 4 albums a row
                // Reaching the last row makes the screen load the next page; A83 is only in that
                // page.
                ScreenText.waitFor({ "A83" in ScreenText.of(club).lines() }, 10_000)
                // The paged albums show an empty artist line and "0 tracks".
                assertTrue(ScreenText.of(club).contains("A81\n\n0 tracks\nA82\n\n0 tracks\nA83\n\n0 tracks\n"))
            }
        }
    }

    @Test
    fun shuffleOnNextFollowsTheShuffledOrderAndOffTheListOrder() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                val club = openAlbum(portal, billing, "Signal")
                val player = fragment(club).mediaPlayer!!
                val shuffle = club.findViewById<View>(R.id.btn_shuffle)
                // Alpha marks the shuffle state: 0.5 when off, 1.0 when on.
                assertEquals(0.5f, shuffle.alpha)
                shuffle.performClick()
                ShadowLooper.idleMainLooper()
                assertEquals(1.0f, shuffle.alpha)
                val order = fragment(club).viewModel.shuffledList.map { it.name }
                // Comparing sorted lists shows the shuffled order holds the same five tracks, each
                // once.
                assertEquals(signal.sorted(), order.sorted())

                clickRowWithText(club, "Pulse")
                val from = order.indexOf("Pulse")
                // Each NEXT goes one step further in the shuffled order and wraps; with Pulse at
                // shuffled index 2 of 5, the steps reach indices 3, 4, 0 and 1.
                for (step in 1 until order.size) {   // NEXT walks the shuffled order round from Pulse
                    press(club, KeyEvent.KEYCODE_MEDIA_NEXT)
                    val next = order[(from + step) % order.size]
                    ScreenText.waitFor({ nowPlaying(club) == next && player.isPlaying }, 10_000)
                    assertEquals(trackUrl(portal, next), player.media.uri.toString())
                }
                // After the loop the track playing is the one just before Pulse in the shuffled
                // order.
                val next = nowPlaying(club)

                shuffle.performClick()
                ShadowLooper.idleMainLooper()
                assertEquals(0.5f, shuffle.alpha)
                press(club, KeyEvent.KEYCODE_MEDIA_NEXT)
                // With shuffle off, NEXT follows the album order and wraps: from Drift, index 4,
                // (4 + 1) % 5 gives index 0, Carrier.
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

                // The first click sets ALL: the plain repeat icon at full alpha, and the end of
                // Drift moves on to Carrier.
                repeat.performClick()   // ALL: the end of the last track wraps to the first
                ShadowLooper.idleMainLooper()
                assertEquals(R.drawable.ic_repeat, shadowOf(repeat.drawable).createdFromResId)
                assertEquals(1.0f, repeat.alpha)
                endTrack(club, player)
                ScreenText.waitFor({ nowPlaying(club) == "Carrier" && player.isPlaying }, 10_000)
                assertEquals(trackUrl(portal, "Carrier"), player.media.uri.toString())

                // The second click sets ONE, with its own icon; the end of Carrier starts Carrier
                // again.
                repeat.performClick()   // ONE: the same track again
                ShadowLooper.idleMainLooper()
                assertEquals(R.drawable.ic_repeat_one, shadowOf(repeat.drawable).createdFromResId)
                endTrack(club, player)
                ScreenText.waitFor({ player.isPlaying }, 10_000)
                assertEquals("Carrier", nowPlaying(club))
                assertEquals(trackUrl(portal, "Carrier"), player.media.uri.toString())

                // The third click sets OFF: the plain icon again, but at 0.5 alpha, so the icon
                // and alpha together tell the states apart.
                repeat.performClick()   // OFF: the last track's end stops playback
                ShadowLooper.idleMainLooper()
                assertEquals(R.drawable.ic_repeat, shadowOf(repeat.drawable).createdFromResId)
                assertEquals(0.5f, repeat.alpha)
                clickRowWithText(club, "Drift")
                ScreenText.waitFor({ nowPlaying(club) == "Drift" && player.isPlaying }, 10_000)
                endTrack(club, player)
                // With repeat off, the end of the last track stops playback and leaves Drift as
                // the track shown.
                ScreenText.waitFor({ !player.isPlaying }, 5_000)
                assertEquals("Drift", nowPlaying(club))
            }
        }
    }

    /**
     * The album's tracks in list order; trackUrl and the shuffle and repeat checks depend on this
     * order.
     */
    private val signal = listOf("Carrier", "Pulse", "Static Bloom", "Uplink", "Drift")

    private fun trackUrl(portal: PortalStandIn, name: String) =
        "${portal.baseUrl()}/media/clip.wav?type=audio&id=${4401 + signal.indexOf(name)}"

    /**
     * Takes the first fragment of the activity and fails if it is not a BeldaTixFragment.
     */
    private fun fragment(club: BeldaTixActivity) = club.supportFragmentManager.fragments.first() as BeldaTixFragment

    private fun nowPlaying(club: BeldaTixActivity) = club.findViewById<TextView>(R.id.now_playing_track_name).text.toString()

    /** RIGHT on the seek bar until the playing track reaches its end (libVLC's EndReached) and another takes its place or playback stops. */
    private fun endTrack(club: BeldaTixActivity, player: MediaPlayer) {
        ScreenText.waitFor({ player.length > 0 }, 5_000)
        val track = player.media
        club.findViewById<View>(R.id.now_playing_seekbar).requestFocus()
        // A press is sent only while the same media is still playing, so no press seeks into the
        // track that follows or lands after playback has stopped.
        repeat(10) { if (player.media === track && player.isPlaying) press(club, KeyEvent.KEYCODE_DPAD_RIGHT) }   // 5 s, then 10 s a press
    }

    /** From the app's start to the modern home's Audio Club card, then the album's tracks. */
    private fun openAlbum(portal: PortalStandIn, billing: BillingStandIn, album: String): BeldaTixActivity {
        val club = Robolectric.buildActivity(BeldaTixActivity::class.java, openFromHome(portal, billing, "Audio Club")).setup().visible().get()
        ScreenText.waitFor({ album in ScreenText.of(club).lines() }, 20_000)
        clickRowWithText(club, album)
        // The header "album - " and the last track's line together show that the whole track list
        // is there.
        ScreenText.waitFor({ "$album - " in ScreenText.of(club) && signal.last() in ScreenText.of(club).lines() }, 10_000)
        return club
    }

    /** From the app's start (login with a stored activation) to the modern home, then a click on a card. */
    private fun openFromHome(portal: PortalStandIn, billing: BillingStandIn, card: String): Intent {
        TestSetup.pointBillingAt(billing.baseUrl())
        TestSetup.storeActivation(portal.baseUrl())
        SettingsPreferences(RuntimeEnvironment.getApplication()).setHomeTheme("modern")
        // Touch mode is turned off before home is built, so a view takes focus and the D-pad moves
        // work.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)   // a TV has no touch screen
        val homeIntent = TestSetup.homeIntentFromLogin()
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().visible().get()
        // The wait needs a focused view as well as the cards, because moveFocus searches from the
        // focused view.
        ScreenText.waitFor({ "Radio" in ScreenText.of(home) && home.window.decorView.findFocus() != null }, 20_000)
        // The carousel opens on Video Club; RIGHT brings the cards after it on screen.
        while (card !in ScreenText.of(home).lines()) moveFocus(home, KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT)
        clickRowWithText(home, card)
        // Home does not open the target itself here; the intent it started is taken and returned
        // for the test to build the activity from.
        return shadowOf(home).nextStartedActivity
    }

    /** A D-pad key as the window delivers it: to the screen first and, unhandled, focus moves that way. */
    private fun moveFocus(screen: Activity, keyCode: Int, direction: Int) {
        // If the screen does not handle the key DOWN, the test moves focus itself through
        // focusSearch and requestFocus in the key's direction, as the window would; it fails if
        // there is nothing there to focus.
        if (!screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))) {
            val focused = screen.window.decorView.findFocus()!!
            assertTrue(focused.focusSearch(direction)!!.requestFocus(direction))
        }
        // The UP is always sent, so screens that act on key release see the whole press.
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        // Idling lets the carousel or grid lay out the items that scroll into view before the next
        // move or check.
        ShadowLooper.idleMainLooper()   // the carousel or grid lays out what comes into view
    }


    /** Clicks the list row (a RecyclerView child) that shows the text. */
    private fun clickRowWithText(screen: Activity, text: String) {
        var view: View = findText(screen.window.decorView, text) ?: throw AssertionError("no \"$text\" on screen")
        // Climbs from the matched text to the direct child of its RecyclerView, the row that
        // handles the click, so the text must sit inside a list row.
        while (view.parent !is RecyclerView) view = view.parent as View
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun findText(view: View, text: String): View? {
        // A view that is not VISIBLE is skipped along with everything inside it, so hidden text is
        // never matched.
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text.toString() == text) return view
        // Children are searched depth first in order, and the first match wins, so the topmost
        // matching text in the tree is the one clicked.
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
