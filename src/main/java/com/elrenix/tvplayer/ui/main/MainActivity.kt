/*
 * Shows the main browse screen after confirming the user is logged in, and otherwise redirects to
 * login in a cleared task. The start mode comes from the launch intent, defaults to the video club
 * mode, and is handed to the browse fragment as an argument on a fresh start.
 */
package com.elrenix.tvplayer.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.ShowBoxApplication
import com.elrenix.tvplayer.ui.auth.LoginActivity
import app.log.AppLog
import app.channels.MainBrowseFragment

/**
 * MainActivity - Main screen.
 * Hosts MainBrowseFragment with the requested start mode.
 */
class MainActivity : FragmentActivity() {
    /** Timer refreshing the update indicator; the HenSoft home refreshes it itself while this is null. */
    var updateTimerJob: kotlinx.coroutines.Job? = null

    /** Moves focus up from the HenSoft menu strip to its activation/update indicator. */
    fun moveFocusToActivation() {
        findViewById<android.view.View>(R.id.hs_update_indicator)?.requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as ShowBoxApplication
        // NEW_TASK with CLEAR_TASK empties this task, and the return stops setup after finish().
        if (!app.sessionManager.hasToken()) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
            return
        }
        setContentView(R.layout.activity_main)

        // Extract start_mode from intent
        val startMode = intent.getStringExtra("extra_start_mode") ?: "mode_video_club"

        AppLog.sink.log("MainActivity created with mode: $startMode")

        // Load MainBrowseFragment with start_mode argument
        if (savedInstanceState == null) {
            val fragment = MainBrowseFragment()
            val args = Bundle()
            // The keys differ: the mode arrives as extra_start_mode and is passed on as
            // arg_start_mode; after recreation the restored fragment keeps its saved arguments.
            args.putString("arg_start_mode", startMode)
            fragment.arguments = args

            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.main_container, fragment, null)
            transaction.commit()
            AppLog.sink.log("MainActivity: MainBrowseFragment loaded with mode: $startMode")
        }
    }
}
