package app.auth

import androidx.lifecycle.ViewModel
import app.channel.AuthRepository
import app.channel.AuthResult
import app.network.ApiClient
import app.playback2.SessionStore
import com.elrenix.tvplayer.ShowBoxApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Auto-login for LoginActivity: sets the portal client up from the stored activation and succeeds
 * when a portal session is stored or a handshake gets a new one, with the user data synced.
 */
class LoginViewModel(private val sessionManager: SessionStore) : ViewModel() {

    suspend fun login(): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            ApiClient.init(sessionManager.context, sessionManager)
            if (!sessionManager.hasToken()) {
                when (AuthRepository(sessionManager).reHandshake()) {
                    AuthResult.Ok -> Unit
                    AuthResult.Expired -> throw IllegalStateException("Your account is not active on the portal")
                    AuthResult.Failed -> throw IllegalStateException("Could not connect to the portal")
                }
            }
            // As after an activation, the user data the billing server keeps for the code is
            // pulled and applied before home opens; a failed sync doesn't stop the login.
            runCatching { (sessionManager.context.applicationContext as ShowBoxApplication).userDataSyncManager.sync() }
            Unit
        }
    }
}
