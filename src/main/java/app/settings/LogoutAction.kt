package app.settings

import android.content.Intent
import android.util.Log
import app.vod.BeldaTixRepository
import app.playback2.ClearPrefsAction
import app.playback2.DeviceIdProvider
import app.playback2.PlaybackSessionGuard
import app.playback2.SessionTokenStore
import app.playback2.SignatureHelper
import app.data.UserDataSyncManager
import app.log.AppLog
import app.network.BillingClient
import app.network.HeartbeatScheduler
import app.vod.KaraokeRepository
import com.elrenix.tvplayer.ShowBoxApplication
import com.elrenix.tvplayer.data.models.SessionLogoutRequest
import com.elrenix.tvplayer.ui.activation.ActivationActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Logout / deactivation: tells the server, clears local data and settings,
 * then opens the activation screen.
 */
class LogoutAction(private val fragment: SettingsFragment) : () -> Unit {

    override fun invoke() {
        AppLog.d("SettingsFragment: Performing logout/deactivation")

        // Flush pending sync then cancel pending sync work.
        val syncManager = (fragment.requireContext().applicationContext as ShowBoxApplication).userDataSyncManager
        // Pending changes are sent before the queue is cleared; otherwise they would be lost.
        if (syncManager.syncStore.hasPending()) {
            syncManager.flushQueue()
        }
        syncManager.syncStore.clear()
        AppLog.d("UserDataSyncManager: Cleared sync queue (logout)")

        // Code and token are read here because clearActivation and the token wipe below remove
        // them.
        val code = fragment.activationPreferences.activationCode
        val token = SessionTokenStore(fragment.requireContext()).token

        // Try to deactivate on server before clearing local data
        HeartbeatScheduler.stopHeartbeat("deactivate")
        // The server is told only when both values are present and not blank.
        if (code != null && token != null && code.isNotBlank() && token.isNotBlank()) {
            val service = BillingClient.getService()
            val request = SessionLogoutRequest(
                code,
                DeviceIdProvider.getDeviceId(fragment.requireContext()),
                token,
                SignatureHelper.getSignature(fragment.requireContext())
            )
            // This scope is not tied to the fragment, so the call can outlive the activity
            // finished below. A failure is only logged, and local logout goes ahead either way.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = service.sessionLogout(request)
                    AppLog.d("SettingsFragment: Server logout response: status=${response.code()}")
                } catch (e: Exception) {
                    AppLog.d("SettingsFragment: Failed to logout from server: ${e.message}")
                }
            }
        }

        // Every local store, then the sync queue, is emptied while the activation still names the
        // account whose playback positions are cleared.
        syncManager.clearAllDataLocked()

        // Clear local activation data
        fragment.activationPreferences.clearActivation()

        // Clear cached data of BeldaTixRepository and KaraokeRepository.
        BeldaTixRepository.cachedAlbums = null
        Log.w("ServerReset", "BeldaTixRepository cache cleared")
        AppLog.d("BeldaTixRepository: Cache cleared")
        KaraokeRepository.cachedAbcItems = null
        Log.w("ServerReset", "KaraokeRepository cache cleared")
        AppLog.d("KaraokeRepository: Cache cleared")

        // Stop heartbeat
        HeartbeatScheduler.stopHeartbeat("deactivate")

        // Clear session token
        val tokenStore = SessionTokenStore(fragment.requireContext())
        // Every key in the token preferences is removed. The in-memory token is dropped too, so it
        // cannot outlive the cleared preferences.
        tokenStore.prefs.edit().clear().apply()
        tokenStore.cachedToken = null

        // Clear user data through the playback session guard.
        val app = fragment.requireContext().applicationContext
        val sessionManager = (app as ShowBoxApplication).sessionManager
        val clearAction = ClearPrefsAction(sessionManager)
        PlaybackSessionGuard.enqueueAction(sessionManager.context, clearAction)

        // Clear all settings from SharedPreferences
        fragment.settingsPreferences.prefs.edit().clear().apply()
        AppLog.d("SettingsPreferences: All settings cleared")

        // Navigate to activation screen
        val intent = Intent(fragment.requireContext(), ActivationActivity::class.java)
        // CLEAR_TASK works only together with NEW_TASK. It removes all existing activities, so
        // Back cannot return to settings.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        fragment.startActivity(intent)
        // activity is null once detached; finish is then skipped.
        fragment.activity?.finish()
    }
}
