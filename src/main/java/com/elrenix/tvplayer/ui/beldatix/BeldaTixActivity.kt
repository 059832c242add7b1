/*
 * Opens the audio browser only for a signed-in session, otherwise sends the user to login with a
 * cleared task. After the layout is set, the background is swapped for one theme and the fragment
 * is added once per fresh start. Key presses reach the fragment through onKeyDown: back while
 * tracks are shown, next and previous through the fragment's view model, and the three play and
 * pause keys through PlaybackSessionGuard with the session epoch. onBackPressed repeats the tracks
 * check so back behaves the same on either path, and keys the fragment does not take go to the
 * platform.
 */
package com.elrenix.tvplayer.ui.beldatix

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.ShowBoxApplication
import app.log.AppLog
import app.playback2.PlaybackCommand
import app.playback2.PlaybackSessionGuard
import app.playback2.SettingsPreferences
import beldatix.BeldaTixFragment
import beldatix.SelectionRefreshAction
import com.elrenix.tvplayer.ui.auth.LoginActivity

/**
 * Host activity for the Audio Club content browser.
 * Holds an [BeldaTixFragment] in a container and redirects to login if the
 * user has no token. Back behaviour inside tracks view delegates to the fragment.
 */
class BeldaTixActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app = application as ShowBoxApplication
        // Checked before setContentView; the return stops layout inflation and fragment creation,
        // so the activity finishes without content.
        if (!app.sessionManager.hasToken()) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
            return
        }

        setContentView(R.layout.activity_audio_club)

        // Hensoft theme uses its own background
        val settings = SettingsPreferences(this)
        // An exact string match; any other theme value keeps the layout's own background.
        if (settings.homeTheme == "hensoft") {
            findViewById<View>(R.id.audio_club_container)
                .setBackgroundResource(R.drawable.hs_bg2)
        }

        AppLog.info("BeldaTixActivity: Created")

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would create a second instance.
        if (savedInstanceState == null) {
            val fragment = BeldaTixFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.audio_club_container, fragment)
                .commit()
            AppLog.info("BeldaTixActivity: BeldaTixFragment loaded")
        }
    }

    /**
     * If the container holds another fragment or the event is null, every key falls through to
     * super.onKeyDown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val fragment = supportFragmentManager
            .findFragmentById(R.id.audio_club_container)

        if (fragment is BeldaTixFragment && event != null) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    // Back outside the tracks view does not return here and falls through to
                    // super.onKeyDown.
                    KeyEvent.KEYCODE_BACK -> {
                        if (fragment.contentType == BeldaTixFragment.ContentType.TRACKS) {
                            fragment.handleBack()
                            return true
                        }
                    }

                    KeyEvent.KEYCODE_MEDIA_NEXT -> {
                        // Only the first down event acts; held-key repeats (repeatCount 1, 2, …)
                        // are still consumed so they never reach the platform.
                        if (event.repeatCount == 0) fragment.viewModel.next()
                        return true
                    }

                    KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                        if (event.repeatCount == 0) fragment.viewModel.previous()
                        return true
                    }

                    KeyEvent.KEYCODE_MEDIA_PLAY,
                    KeyEvent.KEYCODE_MEDIA_PAUSE,
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                        // KEYCODE_MEDIA_PLAY_PAUSE is the only case left for the else branch.
                        val command = when (keyCode) {
                            KeyEvent.KEYCODE_MEDIA_PLAY -> PlaybackCommand.PLAY
                            KeyEvent.KEYCODE_MEDIA_PAUSE -> PlaybackCommand.PAUSE
                            else -> PlaybackCommand.PLAY_PAUSE
                        }
                        // The epoch is read at key time and handed to the guard, which compares it
                        // when deciding whether to run the action.
                        val viewModel = fragment.viewModel
                        // Unlike next and previous, repeats are not filtered here; the count is
                        // passed on to the action.
                        val repeatCount = event.repeatCount
                        // Runs the command only while this playback session is still current
                        PlaybackSessionGuard.runIfCurrent(
                            viewModel.playbackSession.epoch,
                            SelectionRefreshAction(viewModel, command, repeatCount)
                        )
                        return true
                    }

                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // BACK inside the tracks grid delegates to the fragment
        val fragment = supportFragmentManager
            .findFragmentById(R.id.audio_club_container)
        // Same condition as the back case in onKeyDown, covering back requests that arrive without
        // that key event.
        if (fragment is BeldaTixFragment
            && fragment.contentType == BeldaTixFragment.ContentType.TRACKS
        ) {
            fragment.handleBack()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.info("BeldaTixActivity: Destroyed")
    }
}
