/*
 * Opens the karaoke screen only when the session has a token, otherwise sends the user to login
 * with a cleared task. With a token it sets the layout, swaps the background for one theme and
 * adds the fragment only on a fresh start. Every key-down event and every back press is offered
 * first to the fragment's handleDpadKey, and only a false result lets the platform handle it. A
 * companion helper builds the launch intent.
 */
package com.elrenix.tvplayer.ui.karaoke

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.ShowBoxApplication
import app.log.AppLog
import app.playback2.SettingsPreferences
import karaoke.KaraokeFragment
import com.elrenix.tvplayer.ui.auth.LoginActivity

class KaraokeActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app = application as ShowBoxApplication
        // The return stops layout and fragment setup, so the activity finishes without content.
        if (!app.sessionManager.hasToken()) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
            return
        }

        setContentView(R.layout.activity_karaoke)

        // Hensoft theme uses its own background
        val settings = SettingsPreferences(this)
        if (settings.homeTheme == "hensoft") {
            findViewById<View>(R.id.container).setBackgroundResource(R.drawable.hs_bg2)
        }

        AppLog.info("KaraokeActivity: Created")

        // A restored fragment manager already holds the fragment, so it is added only on a fresh
        // start.
        if (savedInstanceState == null) {
            val fragment = KaraokeFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit()
            AppLog.info("KaraokeActivity: KaraokeFragment loaded")
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is KaraokeFragment) {
            // A synthetic ACTION_DOWN back event lets the fragment handle back through the same
            // method as real keys.
            if (fragment.handleDpadKey(
                    KeyEvent.KEYCODE_BACK,
                    KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
                )
            ) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is KaraokeFragment && event != null) {
            // A true result consumes the key; false passes it to the platform.
            if (fragment.handleDpadKey(keyCode, event)) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.info("KaraokeActivity: Destroyed")
    }

    companion object {
        /**
         * The intent carries no extras or flags.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, KaraokeActivity::class.java)
        }
    }
}
