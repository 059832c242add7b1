package app.settings

import android.util.Log
import com.elrenix.tvplayer.api.BillingApiService
import com.elrenix.tvplayer.data.models.SessionLogoutRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Server-side session logout, limited to 5 seconds. Logs the HTTP status,
 * -1 on failure or "timeout" when the call did not finish in time.
 */
internal class LogoutSessionLambda(
    private val service: BillingApiService,
    private val request: SessionLogoutRequest
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // withTimeoutOrNull gives null once 5000 ms pass, and that null is logged as "timeout"
        // below.
        val status = withTimeoutOrNull(5000L) {
            try {
                service.sessionLogout(request).code()
            } catch (e: Exception) {
                // Any exception from the call is mapped to status -1 instead of propagating to the
                // caller.
                i5.a_2.a.h("session_logout failed: %s", e.javaClass.simpleName)
                -1
            }
        }
        Log.w("AppSession", "session_logout status=" + (status ?: "timeout"))
    }
}
