/*
 * Runs one login attempt as soon as the screen is created, then leaves for home on success or for
 * activation on failure. The view model is built by a factory that receives the application's
 * shared session manager, and its login() result is handled with onSuccess and onFailure inside
 * the lifecycle scope. On success the recovery latch is reset and a reachability probe runs before
 * the home screen opens. Both branches clear the task and finish, so back never returns to this
 * screen.
 */
package com.elrenix.tvplayer.ui.auth

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.ShowBoxApplication
import app.auth.LoginViewModel
import app.auth.LoginViewModelFactory
import app.log.AppLog
import app.network.RecoveryController
import app.playback2.ActivationManager
import app.playback2.SettingsPreferences
import app.playback2.VodReachabilityCoordinator
import com.elrenix.tvplayer.ui.activation.ActivationActivity
import com.elrenix.tvplayer.ui.home.HomeActivity
import kotlinx.coroutines.launch

class LoginActivity : FragmentActivity() {

    /**
     * The delegate creates the view model lazily on first access, which happens inside the
     * coroutine below; the cast throws if the application object is not a ShowBoxApplication.
     */
    private val viewModel: LoginViewModel by viewModels {
        LoginViewModelFactory((application as ShowBoxApplication).sessionManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Make sure activation manager is initialized
        ActivationManager(this)

        // Apply themed progress bar tint for cinematic theme
        val settings = SettingsPreferences(this)
        // Other themes keep the layout's default tint; the safe call skips tinting if the layout
        // has no such bar.
        if (settings.isCinematicTheme) {
            findViewById<ProgressBar>(R.id.login_progress)?.indeterminateTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.cin_accent))
        }

        // The coroutine is cancelled if the activity is destroyed, and then neither branch runs; a
        // recreated activity starts a fresh attempt because savedInstanceState is not checked.
        lifecycleScope.launch {
            AppLog.info("Starting login process...")
            viewModel.login().onSuccess {
                AppLog.info("Login successful")
                // Reset recovery latch on successful login.
                RecoveryController.resetLatch("login")
                // Probe VOD reachability before opening home; failures are ignored.
                try {
                    val app = application as ShowBoxApplication
                    // Called before startActivity, so home opens only after the probe returns or
                    // throws.
                    VodReachabilityCoordinator.probeBlocking(app.sessionManager)
                } catch (e: Exception) { /* non-fatal */ }
                startActivity(Intent(this@LoginActivity, HomeActivity::class.java).apply {
                    // CLEAR_TASK with NEW_TASK empties the current task, making home its root.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
                finish()
            }.onFailure { error ->
                val msg = error.message ?: "Login failed"
                AppLog.warn("Login failed: $msg")
                Toast.makeText(this@LoginActivity, msg, Toast.LENGTH_LONG).show()
                // Every failure goes to activation; there is no retry here.
                startActivity(Intent(this@LoginActivity, ActivationActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
                finish()
            }
        }
    }
}
