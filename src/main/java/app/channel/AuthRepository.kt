package app.channel

import app.log.AppLog
import app.network.ApiClient
import app.playback2.SessionStore
import kotlin.coroutines.cancellation.CancellationException

/**
 * Portal session for the stored activation: a fresh handshake whose token replaces the one in
 * [sessionStore], as the activation's portal check stores it.
 */
class AuthRepository(private val sessionStore: SessionStore) {

    suspend fun reHandshake(): AuthResult {
        val response = try {
            ApiClient.getService().handshake("stb", "handshake", "", "0", "1-xml")
        } catch (e: Exception) {
            // The portal out of reach (or no portal to reach) is a failed handshake.
            if (e is CancellationException) throw e
            AppLog.w("AuthRepository: handshake failed (${e.javaClass.simpleName})")
            return AuthResult.Failed
        }
        if (response.code() == 401 || response.code() == 403) {
            AppLog.w("AuthRepository: handshake refused (${response.code()})")
            return AuthResult.Expired
        }
        val js = response.body()?.js
        if (!response.isSuccessful || js == null || js.token.isEmpty()) {
            AppLog.w("AuthRepository: handshake failed (${response.code()})")
            return AuthResult.Failed
        }
        // not_valid=1: the portal does not know this device's MAC any more.
        if (js.notValid != 0) return AuthResult.Expired
        sessionStore.saveSession(js.token, ApiClient.getMac())
        return AuthResult.Ok
    }
}
