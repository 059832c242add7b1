/*
 * Keeps a server-side device lease alive by running one coroutine loop that sends a signed
 * heartbeat at a fixed interval and maps each HTTP outcome to a SessionState published through
 * [state]. startHeartbeat records the activation code under [lock] and launches the loop, and each
 * tick calls sendHeartbeat, which gathers the context, token, device id and signature, calls the
 * billing service and branches on the response code. Terminal outcomes set the state first and
 * then call stopHeartbeat, which cancels the job and clears the stored code; every other outcome
 * leaves the loop running for the next tick. appContext must be set before starting, or the first
 * tick stops the loop.
 */
package app.network

import android.content.Context
import android.util.Log
import app.log.AppLog
import app.playback2.DeviceIdProvider
import app.playback2.SessionTokenStore
import app.playback2.SignatureHelper
import app.playback2.SilentSessionRecovery
import com.google.gson.Gson
import com.elrenix.tvplayer.data.models.ActivationResponse
import com.elrenix.tvplayer.data.models.HeartbeatRequest
import com.elrenix.tvplayer.data.models.HolderInfo
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * HeartbeatScheduler — keeps the device lease alive.
 *
 * ### Responsibilities
 * - Owns the single coroutine that sends a heartbeat every N seconds.
 * - Guards against double-start for the same activation code.
 * - On 403 blocked / expired: stops the heartbeat coroutine
 *   and transitions [state] to [SessionState.LeaseLost].
 * - On any other 403 and on 423: attempts a silent session recovery.
 * - On 429 / 503 / other HTTP codes: keeps running and reports [SessionState.Transient].
 *
 * ### Thread safety
 * - All heartbeat coroutine mutation is serialised through [lock].
 * - State transitions are performed via [_state].
 */
object HeartbeatScheduler {

    // ── Diagnostics (only non-safety “forensic” trail; does not change heartbeat semantics) ──
    @Volatile
    private var lastOkMillis = 0L
    /**
     * Returns -1 until the first 200 has been seen, otherwise the elapsed milliseconds; for
     * example, last OK at 1_000_000 and now 1_030_000 gives 30_000. It is used only in log lines.
     */
    private fun millisSinceLastOk(): Long =
        if (lastOkMillis == 0L) -1L
        else (System.currentTimeMillis() - lastOkMillis)

    // ── Public state model ────────────────────────────────────────────────────
    sealed class SessionState {
        // Set after a 200 or after a silent recovery that returns RecoveredOutcome.
        object Active : SessionState()
        // errorCode is the 403 error string or the recovery's errorKind, and can be null when
        // recovery gives no kind.
        data class LeaseLost(val errorCode: String?) : SessionState()  // blocked / expired / terminal recovery
        // cause is null when silent recovery reports a transient outcome.
        data class NetError(val cause: Throwable?) : SessionState()    // I/O or unexpected failure
        // Any code not matched by the when in sendHeartbeat also lands here, for example 401 or
        // 500.
        data class Transient(val httpCode: Int) : SessionState()       // 429 / 503 / other non-terminal HTTP
        /** Another device currently holds the lease. */
        data class Conflict(
            val message: String?,
            val retryAfterSec: Int?,
            val holder: HolderInfo?,
            val takeoverSupported: Boolean,
        ) : SessionState()
        // Initial value, and set again each time startHeartbeat launches a new loop.
        object Starting : SessionState()
    }

    /** Scope the heartbeat loop runs in. */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Volatile so isRunning sees the latest job from any thread.
     */
    @Volatile
    private var heartbeatJob: Job? = null
    /**
     * Guards the check-and-replace of heartbeatJob and activationCode in startHeartbeat and
     * stopHeartbeat.
     */
    private val lock = Any()

    /** True while a heartbeat loop is running. */
    val isRunning: Boolean get() = heartbeatJob?.isActive == true

    /**
     * Read at the start of every tick; if it is null, the tick stops the loop with reason
     * no_context.
     */
    @Volatile
    var appContext: Context? = null

    /**
     * StateFlow drops a value equal to the current one, so a 200 on every tick emits Active only
     * once, and a repeated Transient(503) does not re-emit.
     */
    private val _state = MutableStateFlow<SessionState>(SessionState.Starting)
    val state: StateFlow<SessionState> = _state

    // ── Stored values ────────────────────────────────────────────────────────
    @Volatile
    private var activationCode: String? = null

    /**
     * Start the heartbeat loop for the given activation code.
     *
     * Replaces any existing job, unless one is already running
     * for the same activation code.
     *
     * @param intervalSeconds Heartbeat interval in seconds.
     * @param activationCode  The activation code to send with every heartbeat.
     */
    fun startHeartbeat(intervalSeconds: Int, activationCode: String) {
        // A live job with the same code makes the call a no-op and keeps the current timer. A
        // different code cancels the old job before the new code is stored.
        synchronized(lock) {
            if (heartbeatJob?.isActive == true) {
                if (this.activationCode == activationCode) {
                    AppLog.d("HeartbeatScheduler: already running for this code — no-op")
                    return
                }
                heartbeatJob?.cancel()
                heartbeatJob = null
            }
            // The loop below uses the parameter, not this field, so each job keeps sending the
            // code it was started with.
            this.activationCode = activationCode
        }
        AppLog.w("HeartbeatScheduler: starting (interval=%ds)", intervalSeconds)
        Log.w("ShowBoxSession", "heartbeat_start interval=${intervalSeconds}s")
        // Observers see Starting until the first response is handled.
        _state.value = SessionState.Starting
        // The first heartbeat is sent immediately, then the loop waits. For example,
        // intervalSeconds = 30 gives a 30_000 ms delay between ticks.
        heartbeatJob = scope.launch {
            while (isActive) {
                try {
                    sendHeartbeat(activationCode)
                } catch (e: CancellationException) {
                    throw e
                } catch (t: Throwable) {
                    Log.w("ShowBoxSession", "heartbeat_tick_error ex=${t.javaClass.simpleName}")
                    _state.value = SessionState.NetError(t)
                }
                // On a 429, the tick has already waited an extra 10 s before reaching this delay.
                delay(intervalSeconds * 1_000L)
            }
        }
    }

    /** Stop the heartbeat loop and clear the timer reference. */
    fun stopHeartbeat(reason: String) {
        // When this is called from inside the loop, the cancellation takes effect at the
        // coroutine's next suspension point, such as the delay.
        val e = "reason=$reason"
        Log.w("ShowBoxSession", "heartbeat_stop $e")
        synchronized(lock) {
            heartbeatJob?.cancel()
            heartbeatJob = null
            // Clearing the code lets a later startHeartbeat with the same code launch a fresh loop
            // instead of taking the no-op path.
            activationCode = null
        }
    }

    // ── Core heartbeat exchange ───────────────────────────────────────────────

    private suspend fun sendHeartbeat(activationCode: String) {
        // A missing context stops the loop rather than retrying.
        val ctx = appContext ?: run {
            stopHeartbeat("no_context")
            return
        }
        // The token is read again on every tick, so a token stored by silent recovery is used on
        // the next heartbeat.
        val sessionToken = SessionTokenStore(ctx).getToken()
        if (sessionToken == null) {
            AppLog.w("HeartbeatScheduler: no session_token, stopping")
            stopHeartbeat("no_session_token")
            return
        }
        // Start time of this tick, passed to recordSuccess on a 200 or a recovered session.
        val appStartMs = System.currentTimeMillis()

        val deviceId  = DeviceIdProvider.getDeviceId(ctx)
        val signature = SignatureHelper.getSignature(ctx)

        val request = HeartbeatRequest(
            deviceId       = deviceId,
            sessionToken   = sessionToken,
            activationCode = activationCode,
            appSignature   = signature,
        )

        // Network and unexpected failures both set NetError and return early without touching
        // lastOkMillis.
        val response = try {
            BillingClient.getService().heartbeat(request)
        } catch (e: IOException) {
            AppLog.w("heartbeat_failed io=%s", e.javaClass.simpleName)
            Log.w("ShowBoxSession", "heartbeat_net_error ex=${e.javaClass.simpleName} ms_since_ok=${millisSinceLastOk()}")
            _state.value = SessionState.NetError(e)
            return
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLog.e(e, "heartbeat_failed unexpected=%s", e.javaClass.simpleName)
            Log.w("ShowBoxSession", "heartbeat_net_error ex=${e.javaClass.simpleName} ms_since_ok=${millisSinceLastOk()}")
            _state.value = SessionState.NetError(e)
            return
        }

        when (response.code()) {
            200 -> {
                AppLog.i("heartbeat_succeeded")
                // Only a plain 200 updates this value; a successful silent recovery does not.
                lastOkMillis = System.currentTimeMillis()
                AppContextHolder.recordSuccess(appStartMs)
                _state.value = SessionState.Active
            }

            403 -> {
                // The error body is read once here. Empty or malformed JSON parses to null, which
                // makes error null and routes the response to silent recovery.
                val body = response.errorBody()?.string()
                val parsed = parseActivationResponse(body)
                val error = parsed?.error

                AppLog.w("heartbeat_failed http=403 error=%s", error)

                // Only the exact strings "blocked" and "expired" are terminal without trying
                // recovery.
                when (error) {
                    "blocked", "expired" -> {
                        // Terminal: stop immediately.
                        AppLog.w("session_dropped reason=%s", error)
                        Log.w("ShowBoxSession", "heartbeat_403 kind=$error ms_since_ok=${millisSinceLastOk()}")
                        // The state is set before stopHeartbeat, so observers get LeaseLost even
                        // though the loop ends right after.
                        _state.value = SessionState.LeaseLost(error)
                        stopHeartbeat("403_$error")
                        AppContextHolder.report(AppContextHolder.ReasonCode.LEASE_LOST, null, terminal = true)
                    }
                    else -> {
                        AppLog.w("session_dropped reason=%s — attempting silent recovery", error ?: "unknown_403")
                        Log.w("ShowBoxSession", "heartbeat_403 kind=${error ?: "unknown"} ms_since_ok=${millisSinceLastOk()} — silent recovery")
                        // A recovered outcome keeps the loop running; displaced and terminal
                        // outcomes stop it; a transient outcome retries on the next tick.
                        when (val rec = SilentSessionRecovery.attempt(ctx)) {
                            is SilentSessionRecovery.RecoveryOutcome.RecoveredOutcome -> {
                                AppLog.w("silent_recovery_succeeded interval=%ds", rec.heartbeatIntervalSec)
                                AppContextHolder.recordSuccess(appStartMs)
                                _state.value = SessionState.Active
                            }
                            is SilentSessionRecovery.RecoveryOutcome.DisplacedOutcome -> {
                                AppLog.w("silent_recovery_displaced retry_after_sec=%d", rec.retryAfterSec)
                                _state.value = SessionState.Conflict(
                                    message           = rec.message,
                                    retryAfterSec     = rec.retryAfterSec,
                                    holder            = rec.holder,
                                    takeoverSupported = rec.takeoverSupported,
                                )
                                stopHeartbeat("403_displaced")
                                AppContextHolder.report(AppContextHolder.ReasonCode.ACCOUNT_IN_USE, rec.message, terminal = true)
                            }
                            is SilentSessionRecovery.RecoveryOutcome.TerminalOutcome -> {
                                AppLog.w("silent_recovery_terminal kind=%s", rec.errorKind ?: "unknown")
                                _state.value = SessionState.LeaseLost(rec.errorKind)
                                stopHeartbeat("403_terminal")
                                AppContextHolder.report(AppContextHolder.ReasonCode.LEASE_LOST, null, terminal = true)
                            }
                            // NetError(null) marks a retryable failure while the loop continues.
                            SilentSessionRecovery.RecoveryOutcome.TransientOutcome -> {
                                AppLog.w("silent_recovery_transient — retry next tick")
                                _state.value = SessionState.NetError(null)
                            }
                        }
                    }
                }
            }

            423 -> {
                // Locked: try to recover the session silently, falling back to the parsed error body.
                val body = response.errorBody()?.string()
                // The body is parsed before recovery, so a displaced outcome can fall back on the
                // server's message and takeover flag.
                val parsed = parseActivationResponse(body)
                AppLog.w("heartbeat_failed http=423 — attempting silent recovery")
                Log.w("ShowBoxRecovery", "heartbeat_423_recovery_attempt")
                when (val rec = SilentSessionRecovery.attempt(ctx)) {
                    is SilentSessionRecovery.RecoveryOutcome.RecoveredOutcome -> {
                        AppLog.w("silent_recovery_succeeded source=heartbeat_423 interval=%ds", rec.heartbeatIntervalSec)
                        AppContextHolder.recordSuccess(appStartMs)
                        _state.value = SessionState.Active
                    }
                    is SilentSessionRecovery.RecoveryOutcome.DisplacedOutcome -> {
                        AppLog.w("silent_recovery_displaced source=heartbeat_423 retry_after_sec=%d", rec.retryAfterSec)
                        // The message prefers the recovery's value. takeoverSupported is true if
                        // either source says so, for example recovery false and body true gives
                        // true.
                        _state.value = SessionState.Conflict(
                            message           = rec.message ?: parsed?.message,
                            retryAfterSec     = rec.retryAfterSec,
                            holder            = rec.holder,
                            takeoverSupported = rec.takeoverSupported || parsed?.takeoverSupported == true,
                        )
                        stopHeartbeat("423_displaced")
                        AppContextHolder.report(AppContextHolder.ReasonCode.ACCOUNT_IN_USE, rec.message ?: parsed?.message, terminal = true)
                    }
                    is SilentSessionRecovery.RecoveryOutcome.TerminalOutcome -> {
                        AppLog.w("silent_recovery_terminal source=heartbeat_423 kind=%s", rec.errorKind ?: "unknown")
                        _state.value = SessionState.LeaseLost(rec.errorKind)
                        stopHeartbeat("423_terminal")
                        AppContextHolder.report(AppContextHolder.ReasonCode.LEASE_LOST, null, terminal = true)
                    }
                    SilentSessionRecovery.RecoveryOutcome.TransientOutcome -> {
                        AppLog.w("silent_recovery_transient source=heartbeat_423 — retry next tick")
                        _state.value = SessionState.NetError(null)
                    }
                }
            }

            429 -> {
                // Rate limited: leave lease state alone; back off a bit, the next tick will retry.
                AppLog.w("rate_limit_hit endpoint=heartbeat")
                Log.w("ShowBoxSession", "heartbeat_429 ms_since_ok=${millisSinceLastOk()}")
                _state.value = SessionState.Transient(429)
                // This extra wait is added to the normal interval. With a 30 s interval, the next
                // request starts about 40 s after this tick's request, plus the request time.
                delay(10_000L)
            }

            503 -> {
                AppLog.w("heartbeat_failed http=503")
                Log.w("ShowBoxSession", "heartbeat_503 ms_since_ok=${millisSinceLastOk()}")
                // Unlike 429, a 503 adds no extra wait before the next tick.
                _state.value = SessionState.Transient(503)
            }

            else -> {
                AppLog.w("heartbeat_failed http=%d", response.code())
                Log.w("ShowBoxSession", "heartbeat_http=${response.code()} ms_since_ok=${millisSinceLastOk()}")
                // For example, a 500 gives Transient(500), and the loop keeps running.
                _state.value = SessionState.Transient(response.code())
            }
        }
    }

    /**
     * Returns null for a null or empty body and for JSON that Gson fails to parse. A new Gson
     * instance is created on each call.
     */
    private fun parseActivationResponse(raw: String?): ActivationResponse? {
        if (raw.isNullOrEmpty()) return null
        return try {
            Gson().fromJson(raw, ActivationResponse::class.java)
        } catch (_: Exception) {
            null
        }
    }
}
