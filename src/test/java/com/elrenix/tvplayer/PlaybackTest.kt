/*
 * Plays films and episodes under Robolectric through PlaybackActivity, started with the same
 * intents the detail screens build, after loggedIn has stored the activation and run the login
 * step against PortalStandIn and BillingStandIn. The media come from the portal server's /media
 * path: a 40-second clip.wav, and clip.mkv for audio tracks. PlaybackPositions entries, keyed by
 * stream URL plus filmKey, are seeded before a run and read afterwards to check resume, clearing
 * at the end, and stored subtitle and audio choices. The playback_engine preference selects
 * ExoPlayerPlaybackFragment or LibVlcPlaybackFragment, which the tests reach through player().
 */
package com.elrenix.tvplayer

import android.view.KeyEvent
import android.widget.TextView
import app.playback.EpisodeInfo
import app.playback.ExoPlayerPlaybackFragment
import app.playback.LibVlcPlaybackFragment
import app.playback2.OperationResult
import app.playback2.PlaybackPositions
import app.playback2.PlaybackSessionGuard
import app.playback2.SeekReason
import app.playback2.SessionStore
import app.playback2.SettingsPreferences
import app.playback2.WatchedEpisodesManager
import app.vod.VodRepository
import androidx.media3.common.C
import androidx.recyclerview.widget.RecyclerView
import com.elrenix.tvplayer.data.models.SubtitleFile
import com.elrenix.tvplayer.ui.playback.PlaybackActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.BillingStandIn
import standin.PortalStandIn

/** P1, P2, P3, P4: a film or an episode started the way the detail screens start the player, after the app's login step. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xlarge-land-tvdpi")
class PlaybackTest {
    /**
     * JUnit creates a new instance for each test, so this field is read once per test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun newProcess() = TestSetup.newProcess()

    /** The login screen finds the stored activation and session; the player needs that session. */
    private fun loggedIn(portal: PortalStandIn, billing: BillingStandIn) {
        // Both must be stored before homeIntentFromLogin runs the login screen that finds them.
        TestSetup.pointBillingAt(billing.baseUrl()); TestSetup.storeActivation(portal.baseUrl())
        val homeIntent = TestSetup.homeIntentFromLogin()
    }

    /** The stream create_link gives for a film, and the key the player stores its position under. */
    private fun film(portal: PortalStandIn) = portal.baseUrl() + "/media/clip.wav?type=vod&id=1001"
    /**
     * Built from the current session's accountKey plus the film's vod id; every save and lookup in
     * these tests uses this same key with the URL.
     */
    private fun filmKey() = PlaybackSessionGuard.getSession(app).accountKey + "|vod:1001"

    /** A position stored by an earlier session: 31 s into the 40-second clip. */
    private fun storedPosition(url: String): PlaybackPositions {
        val positions = PlaybackPositions(app)
        // 31 000 of 40 000 ms, saved with SeekReason.PLAYBACK.
        positions.savePosition(url, 31_000, 40_000, "Film", false, "1001", filmKey(), SeekReason.PLAYBACK)
        // Read back at once, so a failed save shows up here rather than as a missing resume later.
        assertEquals(31_000L, positions.getPosition(url, filmKey()))
        return positions
    }

    /**
     * Sends a key-down only; the tests rely on that alone to seek.
     */
    private fun fastForward(screen: PlaybackActivity) =
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD))

    /** The intent MovieDetailFragment sends for a film. */
    private fun playFilm(url: String, subtitles: List<SubtitleFile> = emptyList()): ActivityController<PlaybackActivity> = Robolectric.buildActivity(
        PlaybackActivity::class.java,
        PlaybackActivity.createIntentWithExtraSubtitles(app, url, "Film", true, subtitles, "Films", "1001"),
    ).setup().visible()

    /** The link the detail screens get for the film's 1080p file, with the film's subtitle files. */
    private fun filmLink() =
        (runBlocking { VodRepository(SessionStore(app)).getVodPlaybackLinkWithSubtitles("10011", null) } as OperationResult.Success).data

    /** Whether the player renders one of its text tracks. */
    private fun ExoPlayerPlaybackFragment.showsSubtitle() =
        player?.currentTracks?.groups?.any { it.type == C.TRACK_TYPE_TEXT && it.isSelected } == true

    /** Whether the player plays the audio track of this language. */
    private fun ExoPlayerPlaybackFragment.playsAudio(language: String) = player?.currentTracks?.groups
        ?.any { it.type == C.TRACK_TYPE_AUDIO && it.isSelected && it.getTrackFormat(0).language == language } == true

    /**
     * The fragment in playback_fragment_container; its class follows the playback_engine
     * preference, and a new instance replaces it when the next episode starts.
     */
    private fun PlaybackActivity.player() = supportFragmentManager.findFragmentById(R.id.playback_fragment_container)

    @Test
    fun filmResumesFromTheStoredPositionAndItsPositionIsClearedOnceWatchedToTheEnd() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                loggedIn(portal, billing)
                val url = film(portal)
                val positions = storedPosition(url)

                val screen = playFilm(url).get()
                val fragment = screen.player() as ExoPlayerPlaybackFragment
                // Resume is seen as the playhead reaching the stored 31 s.
                ScreenText.waitFor({ fragment.player!!.currentPosition >= 31_000 }, 10_000)
                // 31 000 ms is shown as minutes and seconds, 0:31.
                assertTrue(ScreenText.of(screen).contains("Resuming from 0:31"))

                fastForward(screen)   // 10 s on: the end of the clip
                // The screen finishing marks the end of the film.
                ScreenText.waitFor({ screen.isFinishing }, 20_000)
                assertTrue(portal.calls.contains("/media/clip.wav"))
                // Watched to the end, the stored position reads 0.
                assertEquals(0L, positions.getPosition(url, filmKey()))
            }
        }
    }

    /**
     * The same flow with the exoplayer value of playback_engine.
     */
    @Test
    fun episodeWatchedToTheEndIsMarkedWatchedAndTheNextEpisodePlays() = episodeToItsEnd("exoplayer")

    @Test
    fun withTheLibVlcSettingAnEpisodeThatEndsIsMarkedWatchedAndTheNextPlays() = episodeToItsEnd("vlc")

    /** Episode 1 as the series screens start it, fast-forwarded to its end with the [engine] player. */
    private fun episodeToItsEnd(engine: String) {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                loggedIn(portal, billing)
                // commit() writes the engine choice synchronously, before the activity built below
                // reads it.
                SettingsPreferences(app).prefs.edit().putString("playback_engine", engine).commit()
                // The episode list in play order; index 0 in the intent starts Episode 1, so
                // Episode 2 comes next.
                val episodes = arrayListOf(
                    EpisodeInfo("20000101", "Episode 1", 20000101, 200001, "1"),
                    EpisodeInfo("20000102", "Episode 2", 20000102, 200001, "2"),
                )
                // The id query value is URL-escaped, %2F standing for "/" between 2000, 200001 and
                // 20000101.
                val intent = PlaybackActivity.createEpisodeIntent(
                    app, portal.baseUrl() + "/media/clip.wav?type=vod&id=2000%2F200001%2F20000101&series=1",
                    "Harbor Precinct - Episode 1", episodes, 0, "2000", true, "2000", "Harbor Precinct", 1, emptyList(), "",
                )
                val screen = Robolectric.buildActivity(PlaybackActivity::class.java, intent).setup().visible().get()
                val first = screen.player()
                // Checks both fragment types, so the same wait serves either engine; a known
                // duration or length means the clip is loaded.
                ScreenText.waitFor({ ((first as? ExoPlayerPlaybackFragment)?.player?.duration ?: 0) > 0 ||
                    ((first as? LibVlcPlaybackFragment)?.mediaPlayer?.length ?: 0) > 0 }, 10_000)
                repeat(4) { fastForward(screen) }   // 10 s each: the end of the 40-second clip
                // A different fragment instance marks the switch to the next episode.
                ScreenText.waitFor({ screen.player() !== first }, 20_000)

                // Episode 20000101 is stored as watched under series 2000 and season 200001.
                assertTrue(WatchedEpisodesManager(app).getWatchedEpisodeIds("2000", "200001").contains("20000101"))
                assertTrue(portal.calls.contains("vod/get_ordered_list"))
                assertTrue(portal.calls.contains("vod/create_link"))
                // The new fragment's arguments carry the next episode's title and a URL holding
                // its id 20000102.
                assertEquals("Episode 2", screen.player()!!.requireArguments().getString("stream_title"))
                assertTrue(screen.player()!!.requireArguments().getString("stream_url")!!.contains("20000102"))
            }
        }
    }

    @Test
    fun withTheLibVlcSettingTheLibVlcPlayerGetsTheStreamResumesAndClearsThePositionAtTheEnd() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                loggedIn(portal, billing)
                SettingsPreferences(app).prefs.edit().putString("playback_engine", "vlc").commit()
                val url = film(portal)
                val positions = storedPosition(url)

                val screen = playFilm(url).get()
                val fragment = screen.player() as LibVlcPlaybackFragment
                ScreenText.waitFor({ fragment.mediaPlayer?.isPlaying == true }, 10_000)

                // The LibVLC media must be the exact URL given in the intent.
                assertEquals(url, fragment.mediaPlayer!!.media!!.uri.toString())
                // time is in milliseconds, so at least 31 000 means playback resumed from the
                // stored position.
                assertTrue(fragment.mediaPlayer!!.time >= 31_000)
                assertTrue(ScreenText.of(screen).contains("Resuming from 0:31"))

                // The player reads the clip's length from its header; 10 s on is then its end.
                ScreenText.waitFor({ fragment.mediaPlayer!!.length > 0 }, 10_000)
                // The clip is 40 000 ms long, so one 10 s fast-forward from about 31 s reaches its
                // end.
                assertEquals(40_000L, fragment.mediaPlayer!!.length)
                fastForward(screen)
                ScreenText.waitFor({ screen.isFinishing }, 10_000)
                // Polled rather than asserted at once, as the position is cleared around the
                // finish.
                ScreenText.waitFor({ positions.getPosition(url, filmKey()) == 0L }, 5_000)
            }
        }
    }

    @Test
    fun playPauseKeyPausesAndResumesRewindSeeksAndStoresThePositionAndTheAspectKeyChangesTheRatio() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                loggedIn(portal, billing)
                val url = film(portal)
                val positions = storedPosition(url)
                val screen = playFilm(url).get()
                val fragment = screen.player() as ExoPlayerPlaybackFragment

                // playWhenReady is checked right after each key, so each toggle takes effect
                // within dispatchKeyEvent.
                screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
                assertFalse(fragment.player!!.playWhenReady)
                screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
                assertTrue(fragment.player!!.playWhenReady)

                // Once resumed, a rewind goes back 10 s and stores the new position.
                ScreenText.waitFor({ fragment.player!!.currentPosition >= 31_000 }, 10_000)
                screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_REWIND))
                val target = fragment.player!!.currentPosition
                // From at least 31 s, 10 s back lands between 21 and 31 s; the playhead may have
                // moved past 31 s before the key, hence a range.
                assertTrue(target in 21_000 until 31_000)
                // The stored position must equal the seek target exactly.
                ScreenText.waitFor({ positions.getPosition(url, filmKey()) == target }, 5_000)

                val aspect = screen.findViewById<TextView>(R.id.btn_aspect_ratio_text).text.toString()
                // The A key changes the aspect ratio; only the label's change is checked.
                screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A))
                assertNotEquals(aspect, screen.findViewById<TextView>(R.id.btn_aspect_ratio_text).text.toString())
            }
        }
    }

    @Test
    fun theFilmsExternalSubtitleIsOfferedInTheTrackMenuAndTheChoiceIsStoredAndRestoredNextTime() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                loggedIn(portal, billing)
                // Gets the link through VodRepository with the session store, as the detail
                // screens do, for stream id "10011"; a result other than Success fails the cast.
                val link = filmLink()
                // Exactly one external subtitle file, in English.
                assertEquals(listOf("en"), link.subtitleFiles.map { it.language })
                val url = link.playbackUrl
                val positions = PlaybackPositions(app)
                val screen = playFilm(url, link.subtitleFiles).get()
                val fragment = screen.player() as ExoPlayerPlaybackFragment
                // As the play/pause test shows, this first press turns playWhenReady off; the
                // track checks below do not need playback.
                screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
                // Once ready, with no saved choice and no default subtitle language, the subtitle is off.
                ScreenText.waitFor({ fragment.subtitleTracks.size == 2 && !fragment.showsSubtitle() }, 10_000)

                // The menu key opens the track menu; the subtitle category lists Off and the file's language.
                screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU))
                // Switches the menu to its subtitle category so the options list shows subtitle
                // choices.
                screen.findViewById<TextView>(R.id.category_subtitle).performClick()
                val list = screen.findViewById<RecyclerView>(R.id.track_options_recycler)
                ScreenText.waitFor({ list.childCount == 2 }, 5_000)
                // Row order is not assumed; the English row is found by its track_name text.
                val english = (0 until 2).map { list.getChildAt(it) }
                    .first { it.findViewById<TextView>(R.id.track_name).text == "English" }
                english.performClick()

                ScreenText.waitFor({ fragment.showsSubtitle() }, 5_000)
                assertTrue(ScreenText.of(screen).contains("Subtitle: English"))
                // Choosing a track also closes the track overlay.
                assertFalse(screen.findViewById<android.view.View>(R.id.track_selection_overlay).isShown)
                // Stored under the same URL and filmKey pair the positions use.
                ScreenText.waitFor({ positions.getSubtitleIndex(url, filmKey()) > 0 }, 5_000)

                // The next time the film is played, the stored choice is applied once the player is ready.
                val again = playFilm(url, link.subtitleFiles).get().player() as ExoPlayerPlaybackFragment
                // selectedSubtitleId above 0 together with a selected text track shows the choice
                // was restored.
                ScreenText.waitFor({ again.selectedSubtitleId > 0 && again.showsSubtitle() }, 10_000)
                assertEquals("English", again.subtitleTracks.single { it.isSelected }.name)
            }
        }
    }

    @Test
    fun chosenAudioTrackIsStoredAndRestoredNextTime() {
        PortalStandIn(0).use { portal ->
            BillingStandIn(0).use { billing ->
                loggedIn(portal, billing)
                // The same film as a file with two audio tracks, English then French.
                val url = portal.baseUrl() + "/media/clip.mkv?type=vod&id=1001"
                val positions = PlaybackPositions(app)
                val screen = playFilm(url).get()
                val fragment = screen.player() as ExoPlayerPlaybackFragment
                screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
                // English, the first audio track, plays before any choice is made.
                ScreenText.waitFor({ fragment.audioTracks.size == 2 && fragment.playsAudio("en") }, 10_000)

                // The menu key opens the track menu on the audio category; the user picks the second track.
                screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU))
                val list = screen.findViewById<RecyclerView>(R.id.track_options_recycler)
                ScreenText.waitFor({ list.childCount == 2 }, 5_000)
                // The menu opens on the audio category, so its rows are the two audio tracks and
                // index 1 is the second.
                val second = list.getChildAt(1)
                assertEquals("French", second.findViewById<TextView>(R.id.track_name).text)
                second.performClick()

                ScreenText.waitFor({ fragment.playsAudio("fr") }, 5_000)
                assertTrue(ScreenText.of(screen).contains("Audio: French"))
                // The stored audio index for the French choice is 2, not the list position 1.
                ScreenText.waitFor({ positions.getAudioIndex(url, filmKey()) == 2 }, 5_000)
                // findMatchingKey finds the stored key with the audio_ prefix for this URL and
                // filmKey; the track description is saved under audio_desc_ plus that key.
                val key = positions.findMatchingKey("audio_", url, filmKey())
                // The stored description pairs the language code with a lower-case name.
                assertEquals("fr|french", positions.prefs.getString("audio_desc_$key", null))

                // The next time the film is played, the stored track is chosen once the player is ready.
                val again = playFilm(url).get().player() as ExoPlayerPlaybackFragment
                // The fresh screen must pick French without any menu action.
                ScreenText.waitFor({ again.playsAudio("fr") }, 10_000)
                assertEquals("French", again.audioTracks.single { it.isSelected }.name)
            }
        }
    }
}
