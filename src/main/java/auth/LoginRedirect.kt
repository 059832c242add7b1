package auth

import android.app.Activity
import android.content.Intent
import com.elrenix.tvplayer.ShowBoxApplication

/**
 * Sends a logged-out user (no portal session token) to the login screen in a cleared task and
 * finishes this activity. Returns true when it redirected, so the caller stops its setup.
 */
fun Activity.handleLoginRedirectIfNeeded(): Boolean {
    val app = application as ShowBoxApplication
    if (app.sessionManager.hasToken()) return false
    // Named by class name so the playback screen does not need the login screen's class to build.
    val intent = Intent().setClassName(this, "com.elrenix.tvplayer.ui.auth.LoginActivity")
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    startActivity(intent)
    finish()
    return true
}
