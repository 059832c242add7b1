/*
 * Checks whether the stored session token is still accepted by sending one genres request under an
 * eight-second timeout, and turns every outcome into true or false with a log line. A missing
 * token returns false without sending a request. The recovery controller's pending counter is
 * raised before the request, and the finally block lowers it on every exit, including rethrown
 * cancellation.
 */
package app.activation

import android.util.Log
import app.network.ApiClient
import app.network.RecoveryController
import app.playback2.SessionStore
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import com.elrenix.tvplayer.ui.activation.ActivationActivity
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException

class StalkerLivenessProbe(
    private val activity: ActivationActivity,
) {

    /**
     * Lightweight genres request that checks whether the session token is still accepted.
     */
    suspend operator fun invoke(): Boolean {
        val sessionStore = SessionStore(activity)
        // A null token and an empty one both take the skip branch below.
        val bearer = sessionStore.getToken().orEmpty()
        if (bearer.isEmpty()) {
            Log.w(TAG, "stalker_liveness_skipped reason=no_session_token")
            return false
        }
        val start = System.currentTimeMillis()
        Log.w(TAG, "stalker_liveness_started")
        // Raised only after the token check, so the early return needs no matching decrement.
        RecoveryController.pendingCount.incrementAndGet()
        return try {
            withTimeout(8000L) {
                val response = ApiClient.getService().getTvGenres(
                    "itv", "get_genres", "Bearer $bearer",
                    null,
                )
                val elapsed = System.currentTimeMillis() - start
                when {
                    !response.isSuccessful -> {
                        Log.w(TAG, "stalker_liveness_failed reason=http_${response.code()} elapsed_ms=$elapsed")
                        false
                    }
                    // A successful response with a null body or an empty js list still counts as a
                    // failure.
                    response.body()?.js.isNullOrEmpty() -> {
                        Log.w(TAG, "stalker_liveness_failed reason=empty_js elapsed_ms=$elapsed")
                        false
                    }
                    else -> {
                        val count = response.body()?.js?.size
                        Log.w(TAG, "stalker_liveness_passed genres=$count elapsed_ms=$elapsed")
                        true
                    }
                }
            }
        } catch (_: TimeoutCancellationException) {
            val elapsed = System.currentTimeMillis() - start
            Log.w(TAG, "stalker_liveness_failed reason=timeout elapsed_ms=$elapsed")
            false
        } catch (_: JsonSyntaxException) {
            val elapsed = System.currentTimeMillis() - start
            Log.w(TAG, "stalker_liveness_failed reason=json_syntax elapsed_ms=$elapsed")
            false
        } catch (_: MalformedJsonException) {
            val elapsed = System.currentTimeMillis() - start
            Log.w(TAG, "stalker_liveness_failed reason=malformed_json elapsed_ms=$elapsed")
            false
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val elapsed = System.currentTimeMillis() - start
            Log.w(TAG, "stalker_liveness_failed reason=exception_${e.javaClass.simpleName} elapsed_ms=$elapsed")
            false
        } finally {
            RecoveryController.decrementPending()
        }
    }

    private companion object {
        const val TAG = "ShowBoxActivation"
    }
}
