/*
 * Silently re-activates the stored activation code against the billing service and sorts the
 * result into one of four outcomes. attempt is the entry point: it returns a recovery stored less
 * than 10 s ago, otherwise takes a mutex, checks the cache again, and runs recoverSession on the
 * IO dispatcher under a 20 s timeout. recoverSession builds the activation request, saves a new
 * session token on success, and maps the HTTP status and error code to a terminal, displaced or
 * transient outcome. Only recovered outcomes are cached, in volatile fields that are read outside
 * the lock.
 */
package app.playback2

import android.content.Context
import android.util.Log
import app.network.BillingClient
import com.google.gson.Gson
import com.elrenix.tvplayer.data.models.ActivationRequest
import com.elrenix.tvplayer.data.models.ActivationResponse
import com.elrenix.tvplayer.data.models.HolderInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

object SilentSessionRecovery {
    /**
     * Serializes recoveries, so callers that arrive together wait and then reuse the first
     * caller's fresh result instead of sending parallel activate calls.
     */
    private val mutex = Mutex()

    /**
     * Written only while the mutex is held but read without it on the fast path, so it is
     * volatile.
     */
    @Volatile
    private var cachedRecovery: RecoveryOutcome.RecoveredOutcome? = null

    /**
     * Wall-clock time when cachedRecovery was stored; compared against CACHE_FRESHNESS_MS.
     */
    @Volatile
    private var cachedAtMillis: Long = 0L

    private const val TAG = "ShowBoxSession"

    /**
     * Covers the whole of recoverSession, network call included; when it expires, attempt returns
     * TransientOutcome.
     */
    private const val RECOVERY_TIMEOUT_MS = 20_000L

    // Freshness window for the cached outcome (ms).
    private const val CACHE_FRESHNESS_MS = 10_000L

    /**
     * Outcomes of a silent recovery attempt.
     */
    sealed class RecoveryOutcome {
        /**
         * Session restored; heartbeatIntervalSec is 20 when the server omits it.
         */
        data class RecoveredOutcome(
            val sessionToken: String,
            val heartbeatIntervalSec: Int,
        ) : RecoveryOutcome()

        /**
         * errorKind is the server's error code; both fields are null when no activation code was
         * stored.
         */
        data class TerminalOutcome(
            val errorKind: String?,
            val message: String?,
        ) : RecoveryOutcome()

        /**
         * Built only for HTTP 423: retryAfterSec defaults to 90, and holder is null when the
         * server reports the holder as this same device.
         */
        data class DisplacedOutcome(
            val message: String?,
            val retryAfterSec: Int,
            val holder: HolderInfo?,
            val takeoverSupported: Boolean,
        ) : RecoveryOutcome()

        /** Transient failure. */
        object TransientOutcome : RecoveryOutcome()
    }

    /**
     * Performs a silent session recovery, reusing a recently recovered outcome.
     */
    suspend fun attempt(context: Context): RecoveryOutcome {
        // Fast path without the lock: a recovery stored at t=1000 and read at t=9000 has age 8000
        // < 10000, so it is returned at once.
        cachedRecovery?.let { cached ->
            val ageMs = System.currentTimeMillis() - cachedAtMillis
            if (ageMs < CACHE_FRESHNESS_MS) {
                return cached
            }
        }

        // Locked before the try, so a cancellation while waiting for the lock never reaches the
        // unlock in finally.
        mutex.lock()
        try {
            // Checked again after acquiring the lock, so a caller that waited while another caller
            // recovered gets that result instead of activating a second time.
            cachedRecovery?.let { cached ->
                val ageMs = System.currentTimeMillis() - cachedAtMillis
                if (ageMs < CACHE_FRESHNESS_MS) {
                    return cached
                }
            }

            // Run the recovery on the IO dispatcher under a timeout.
            val outcome = withContext(Dispatchers.IO) {
                try {
                    // TimeoutCancellationException is a subclass of CancellationException, so its
                    // catch must come first; otherwise a timeout would propagate as cancellation
                    // instead of becoming transient.
                    withTimeout(RECOVERY_TIMEOUT_MS) {
                        SilentSessionRecovery.recoverSession(context)
                    }
                } catch (e: TimeoutCancellationException) {
                    Log.w(TAG, "silent_recovery outcome=transient reason=timeout")
                    RecoveryOutcome.TransientOutcome
                } catch (e: kotlinx.coroutines.CancellationException) {
                    // caller cancellation → propagate structured-concurrency cancel signal.
                    throw e
                } catch (t: Throwable) {
                    // Any other throw → treat as transient.
                    Log.w(
                        TAG,
                        "silent_recovery outcome=transient reason=throw ex=${t.javaClass.simpleName}",
                    )
                    RecoveryOutcome.TransientOutcome
                }
            }

            // Only a Recovered outcome is cached.
            if (outcome is RecoveryOutcome.RecoveredOutcome) {
                // Failures are not cached, so the next call retries straight away.
                cachedRecovery = outcome
                cachedAtMillis = System.currentTimeMillis()
            }
            return outcome
        } finally {
            // Runs on every exit, including the early return of a cached outcome and any
            // exception.
            mutex.unlock()
        }
    }

    private suspend fun recoverSession(context: Context): RecoveryOutcome {
        val activationManager = ActivationManager(context)
        // A missing or blank code ends as TerminalOutcome with null fields, and no network call is
        // made.
        val storedCode = activationManager.activationCode?.takeIf { it.isNotBlank() }
            ?: run {
                Log.w(TAG, "silent_recovery outcome=terminal reason=no_stored_code")
                return RecoveryOutcome.TerminalOutcome(errorKind = null, message = null)
            }

        val tokenStore = SessionTokenStore(context)
        // The request is still sent when the signature is empty; the only effect here is the
        // warning below.
        val signatureHash = SignatureHelper.getSignature(context)
        // An empty signature means the activate call will be rejected under enforce mode.
        if (signatureHash.isEmpty()) {
            Log.w(
                TAG,
                "silent_recovery signature_empty=true " +
                    "— activate will 403 under enforce mode",
            )
        }
        // The code is uppercased and then trimmed; priorSessionToken is null when the
        // "previous_token" preference is absent.
        val request = ActivationRequest(
            activationCode = storedCode.uppercase().trim(),
            deviceId = DeviceIdProvider.getDeviceId(context),
            deviceType = "tv",
            manufacturer = android.os.Build.MANUFACTURER,
            deviceModel = android.os.Build.MODEL,
            appVersion = "3.40.1",
            versionCode = 271,
            appSignature = signatureHash,
            priorSessionToken = tokenStore.prefs.getString("previous_token", null),
        )

        val response = try {
            // Any failure other than cancellation, such as an I/O error, gives TransientOutcome.
            BillingClient.getService().activate(request)
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancellation propagates to the caller.
            throw e
        } catch (t: Throwable) {
            Log.w(
                TAG,
                "silent_recovery outcome=transient reason=network ex=${t.javaClass.simpleName}",
            )
            return RecoveryOutcome.TransientOutcome
        }

        if (response.isSuccessful) {
            // HTTP 200 path — classify via the body.
            val body = response.body()
            val data = body?.data
            val sessionToken = data?.sessionToken
            // All three must hold: success flag true, data present and a non-blank token; the
            // token is saved with its lease before returning.
            if (body?.success == true && data != null && !sessionToken.isNullOrBlank()) {
                tokenStore.saveToken(
                    sessionToken,
                    data.leaseExpiresInSec,
                )
                i5.a_2.a.h(
                    "silent_recovery_token_persisted lease=%ds interval=%ds",
                    data.leaseExpiresInSec ?: -1,
                    data.heartbeatIntervalSec ?: 20,
                )
                Log.w(
                    TAG,
                    "silent_recovery outcome=recovered lease=${data.leaseExpiresInSec ?: -1}s",
                )
                return RecoveryOutcome.RecoveredOutcome(
                    sessionToken = sessionToken,
                    heartbeatIntervalSec = data.heartbeatIntervalSec ?: 20,
                )
            }
            // HTTP 200 with success=false: terminal error codes stay terminal, everything else is transient.
            val bodySuccessFalseCode = body?.error
            // Codes in ErrorClassifier.terminalCodes stay terminal; any other code, null included,
            // is treated as transient.
            val bodySuccessFalseDecision =
                if (bodySuccessFalseCode in ErrorClassifier.terminalCodes) {
                    ErrorClassifier.ClassifiedError(
                        kind = ErrorClassifier.ErrorKind.TERMINAL,
                        code = bodySuccessFalseCode,
                    )
                } else {
                    ErrorClassifier.ClassifiedError(
                        kind = ErrorClassifier.ErrorKind.TRANSIENT,
                        code = bodySuccessFalseCode,
                    )
                }
            Log.w(
                TAG,
                "silent_recovery outcome=${bodySuccessFalseDecision.kind.name.lowercase()} " +
                    "http=200 success=false kind=${body?.error}",
            )
            return if (bodySuccessFalseDecision.kind == ErrorClassifier.ErrorKind.TERMINAL) {
                RecoveryOutcome.TerminalOutcome(errorKind = body?.error, message = body?.message)
            } else {
                RecoveryOutcome.TransientOutcome
            }
        }

        // HTTP error path — decode body once via Gson to recover error/message/holder/etc.
        val errorBodyJson = runCatching { response.errorBody()?.string() }.getOrNull()
        // The error body is read once; if it is unreadable, empty or not valid JSON, this is null,
        // so the error code and message below are null as well.
        val errorBodyParsed: ActivationResponse? = errorBodyJson?.takeIf { it.isNotEmpty() }
            ?.let { raw -> runCatching { Gson().fromJson(raw, ActivationResponse::class.java) }.getOrNull() }

        val httpStatus = response.code()
        val errorCode = errorBodyParsed?.error
        // Classify by HTTP status and error code.
        val decision: ErrorClassifier.ClassifiedError = when {
            // Branches are tried in order: 423 is always displaced, whatever the code. 403 is
            // terminal only with "blocked" or "expired". 404 or 410 is terminal only with
            // "expired" or "invalid_code"; for example, 404 with no code is transient.
            httpStatus == 423 -> ErrorClassifier.ClassifiedError(
                kind = ErrorClassifier.ErrorKind.DISPLACED,
                code = errorCode,
            )
            httpStatus == 403 && (errorCode == "blocked" || errorCode == "expired") ->
                ErrorClassifier.ClassifiedError(
                    kind = ErrorClassifier.ErrorKind.TERMINAL,
                    code = errorCode,
                )
            (httpStatus == 410 || httpStatus == 404) &&
                (errorCode == "expired" || errorCode == "invalid_code") ->
                ErrorClassifier.ClassifiedError(
                    kind = ErrorClassifier.ErrorKind.TERMINAL,
                    code = errorCode,
                )
            else -> ErrorClassifier.ClassifiedError(
                kind = ErrorClassifier.ErrorKind.TRANSIENT,
                code = errorCode,
            )
        }

        // Outcome names are logged in lowercase.
        val outcomeName = decision.kind.name.lowercase()
        Log.w(
            TAG,
            "silent_recovery outcome=$outcomeName http=$httpStatus kind=$errorCode",
        )

        // The when covers every decision kind that the classification above can produce, and each
        // kind maps to exactly one outcome.
        return when (decision.kind) {
            ErrorClassifier.ErrorKind.DISPLACED -> RecoveryOutcome.DisplacedOutcome(
                message = errorBodyParsed?.message,
                retryAfterSec = errorBodyParsed?.retryAfterSec ?: 90,
                holder = errorBodyParsed?.holder?.takeIf { !it.isSameDevice },
                takeoverSupported = errorBodyParsed?.takeoverSupported == true,
            )
            ErrorClassifier.ErrorKind.TERMINAL -> RecoveryOutcome.TerminalOutcome(
                errorKind = decision.code,
                message = errorBodyParsed?.message,
            )
            ErrorClassifier.ErrorKind.TRANSIENT -> RecoveryOutcome.TransientOutcome
        }
    }
}
