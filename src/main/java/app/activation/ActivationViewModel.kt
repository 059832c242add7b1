/*
 * Runs device activation for the UI. Once there is a code, each of the three activation entry
 * points cancels any running job, posts Loading to result, builds and invokes a
 * PerformActivationCoroutine for this view model on the IO dispatcher, and posts the returned
 * ActivationResult from viewModelScope. toActivationError turns an error Response into
 * ActivationResult.Error. On a takeover denial it also writes the volatile fields pendingCode,
 * lastDenial and cooldownUntil, which stay set until their clear methods reset them. Portal
 * verification goes to the top-level verifyStalkerConnection, either through runSuspendingAction
 * on IO or through the companion's static wrapper.
 */
package app.activation

import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.AppLog
import app.playback2.ActivationConflict
import app.playback2.ActivationManager
import app.playback2.DenialReason
import app.playback2.SessionStore
import com.google.gson.Gson
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.ActivationErrorType
import com.elrenix.tvplayer.data.models.ActivationResponse
import com.elrenix.tvplayer.data.models.ActivationResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.security.MessageDigest
import java.util.Locale

/**
 * In this class, activationPreferences supplies the stored code for revalidation, and context is
 * read only for the default error message.
 */
class ActivationViewModel(
    val activationPreferences: ActivationManager,
    val context: Context,
) : ViewModel() {

    /**
     * Holds the code submitted with the last denied takeover until clearPendingCode runs. It is
     * volatile because toActivationError may write it from a background thread while the UI reads
     * it.
     */
    @Volatile
    var pendingCode: String? = null

    /**
     * Holds the reason for the most recent takeover denial. Only this class can set it, and it
     * stays set until clearLastDenial runs.
     */
    @Volatile
    var lastDenial: DenialReason? = null
        private set

    private val _result = MutableLiveData<ActivationResult>()
    val result: LiveData<ActivationResult> = _result

    /**
     * Starts as UiState.Ready.INSTANCE, and this class never posts another value to it.
     */
    private val _state = MutableLiveData<UiState>(UiState.Ready.INSTANCE)
    val state: MutableLiveData<UiState> = _state

    /**
     * Holds the activation currently in flight, so that a new request can cancel it before
     * starting.
     */
    private var activationJob: Job? = null

    /**
     * Elapsed-realtime timestamp until which takeover is cooled down.
     * 0L means no cooldown.
     */
    @Volatile
    var cooldownUntil: Long = 0L

    /**
     * Builds the device info JSON body sent with an activation.
     */
    fun buildDeviceJson(mac: String): String {
        // The mac is inserted exactly as given, while model and type are fixed. For example, mac
        // 00:1A:79:00:00:01 yields {"mac":"00:1A:79:00:00:01","model":"MAG250","type":"STB"}.
        return """{"mac":"$mac","model":"MAG250","type":"STB"}"""
    }

    /**
     * Hashes mac followed directly by device with no separator, using the UTF-8 bytes, so
     * ("ab","c") and ("a","bc") produce the same digest.
     */
    fun md5Hex(mac: String, device: String): String {
        val combined = mac + device
        val md = MessageDigest.getInstance("MD5")
        // Each of the 16 digest bytes becomes text through HexByteFormatter, and the pieces are
        // joined with no delimiter.
        return md.digest(combined.toByteArray()).joinToString("", transform = HexByteFormatter.INSTANCE as (Byte) -> CharSequence)
    }

    fun clearPendingCode() {
        pendingCode = null
    }

    fun clearLastDenial() {
        lastDenial = null
    }

    fun clearCooldown() {
        cooldownUntil = 0L
    }

    /**
     * Maps a Retrofit error Response to ActivationResult.Error by parsing the
     * error body as ActivationResponse.
     *
     * @param takeover true when the response came from a takeover activation call;
     *   enables the takeover_denied / takeover_unsupported mapping.
     * @param code the activation code that was submitted. Stored as pendingCode on a takeover denial.
     */
    fun toActivationError(
        response: Response<*>,
        takeover: Boolean,
        code: String,
    ): ActivationResult.Error {
        // A missing body, or any failure reading or parsing it, gives null instead of throwing, so
        // every later field read falls back to its default.
        val parsedErrorResponse: ActivationResponse? = try {
            val body = response.errorBody()?.string()
            if (body != null) Gson().fromJson(body, ActivationResponse::class.java) else null
        } catch (e: Exception) {
            AppLog.log("ActivationViewModel: 423 body unparseable: ${e.message}")
            null
        }

        // The server's message is preferred. The localized default is used when the body is
        // absent, unparseable or has no message.
        val msg = parsedErrorResponse?.message
            ?: context.getString(R.string.activation_error_active_elsewhere_default)

        // Diagnostic breadcrumb for 423 active_elsewhere flows. Only retry_after_sec is logged.
        AppLog.log(
            "active_elsewhere_activate retry_after_sec=%s",
            parsedErrorResponse?.retryAfterSec,
        )
        // A holder flagged as this same device is logged with its masked id and then dropped from
        // every result built below.
        if (parsedErrorResponse?.holder?.isSameDevice == true) {
            val masked = parsedErrorResponse?.holder?.deviceIdMasked
            Log.e("ShowBoxSession", "holder_is_same_device_anomaly mask=$masked")
        }

        // Drop the holder when the backend reports it as this same device.
        val safeHolder = parsedErrorResponse?.holder?.takeIf { !it.isSameDevice }

        val serverError = parsedErrorResponse?.error
        // Only takeover calls can produce the two takeover conflicts: takeover_denied maps to
        // TAKEOVER_DENIED and active_elsewhere maps to TAKEOVER_UNSUPPORTED. Every non-takeover
        // call, any other error string and a null body all map to ACTIVE_ELSEWHERE.
        val conflict = when {
            takeover && serverError == "takeover_denied" -> ActivationConflict.TAKEOVER_DENIED
            takeover && serverError == "active_elsewhere" -> ActivationConflict.TAKEOVER_UNSUPPORTED
            else -> ActivationConflict.ACTIVE_ELSEWHERE
        }

        return when (conflict) {
            ActivationConflict.ACTIVE_ELSEWHERE -> {
                // takeoverSupported follows the server flag and is false when the flag or the body
                // is missing.
                ActivationResult.Error(
                    errorType = ActivationErrorType.ACTIVE_ELSEWHERE,
                    message = msg,
                    retryAfterSec = parsedErrorResponse?.retryAfterSec,
                    holder = safeHolder,
                    takeoverSupported = parsedErrorResponse?.takeoverSupported == true,
                )
            }
            ActivationConflict.TAKEOVER_DENIED -> {
                // Any reason other than rate_limited, including a missing one, counts as COOLDOWN.
                val denialReason =
                    if (parsedErrorResponse?.reason == "rate_limited") DenialReason.RATE_LIMITED
                    else DenialReason.COOLDOWN
                // The server's retryAfterSec wins; otherwise RATE_LIMITED uses 600 and COOLDOWN
                // uses 60. The result is then clamped to 1..600, so 900 gives 600, 0 gives 1, and
                // null with rate_limited gives 600.
                val cooldownSeconds = (
                    parsedErrorResponse?.retryAfterSec
                        ?: if (denialReason == DenialReason.RATE_LIMITED) 600 else 60
                    ).coerceIn(1, 600)
                // The deadline is based on elapsedRealtime, so wall-clock changes do not shift it.
                // For example, 60 s at elapsedRealtime 5,000,000 gives 5,060,000.
                cooldownUntil =
                    cooldownSeconds * 1000L + SystemClock.elapsedRealtime()
                this.lastDenial = denialReason
                // This branch is the only place in this class that sets denial state.
                this.pendingCode = code
                Log.w(
                    "ShowBoxSession",
                    "takeover_denied reason=${parsedErrorResponse?.reason ?: "cooldown"} retry_after_sec=${parsedErrorResponse?.retryAfterSec}",
                )
                ActivationResult.Error(
                    errorType = ActivationErrorType.TAKEOVER_DENIED,
                    message = msg,
                    retryAfterSec = parsedErrorResponse?.retryAfterSec,
                    holder = safeHolder,
                    takeoverSupported = true,
                )
            }
            ActivationConflict.TAKEOVER_UNSUPPORTED -> {
                Log.w("ShowBoxSession", "takeover_unsupported")
                // This is reported as ACTIVE_ELSEWHERE, and only takeoverUnsupported = true
                // together with takeoverSupported = false set it apart from a plain conflict.
                ActivationResult.Error(
                    errorType = ActivationErrorType.ACTIVE_ELSEWHERE,
                    message = msg,
                    retryAfterSec = parsedErrorResponse?.retryAfterSec,
                    holder = safeHolder,
                    takeoverSupported = false,
                    takeoverUnsupported = true,
                )
            }
        }
    }

    /**
     * Runs the action on the IO dispatcher and wraps its outcome in a Result.
     */
    suspend fun runSuspendingAction(sessionStore: SessionStore): Result<Boolean> =
        withContext(Dispatchers.IO) { verifyStalkerConnection(this@ActivationViewModel, sessionStore) }

    /**
     * Activates using a manually entered code.
     */
    fun activate(code: String) {
        // Cancelling first means a superseded request never overwrites result, because the
        // cancelled coroutine stops at withContext before it reaches the post.
        activationJob?.cancel()
        _result.value = ActivationResult.Loading
        activationJob = viewModelScope.launch {
            val activateResult = withContext(Dispatchers.IO) {
                // Manual activation passes persistWithCode = true and takeover = false.
                PerformActivationCoroutine(
                    this@ActivationViewModel,
                    code = code,
                    persistWithCode = true,
                    takeover = false,
                )()
            }
            _result.value = activateResult
        }
    }

    /**
     * Activates using a manually entered code with takeover.
     */
    fun activateTakeover(code: String, saveCode: Boolean) {
        // Unlike activate, which always passes true, this passes the caller's saveCode through as
        // persistWithCode.
        activationJob?.cancel()
        _result.value = ActivationResult.Loading
        activationJob = viewModelScope.launch {
            val activateResult = withContext(Dispatchers.IO) {
                PerformActivationCoroutine(
                    this@ActivationViewModel,
                    code = code,
                    persistWithCode = saveCode,
                    takeover = true,
                )()
            }

            // Log breadcrumb for failed takeovers.
            if (activateResult is ActivationResult.Error) {
                // Denied and unsupported takeovers were already logged in toActivationError, so
                // only other error kinds are logged here. Successful results are not logged at
                // all.
                when {
                    activateResult.errorType == ActivationErrorType.TAKEOVER_DENIED -> {
                        // takeover_denied is already logged when the error is built.
                    }
                    activateResult.takeoverUnsupported -> {
                        // takeover_unsupported is already logged when the error is built.
                    }
                    else -> {
                        // Lowercasing with Locale.US keeps the log text independent of the device
                        // locale, so INVALID_CODE becomes invalid_code.
                        val errorTypeName = activateResult.errorType.name
                        Log.w(
                            "ShowBoxSession",
                            "takeover_failed kind=${errorTypeName.lowercase(Locale.US)}",
                        )
                    }
                }
            }
            _result.value = activateResult
        }
    }

    /**
     * Revalidates the stored activation code by running the activation again.
     * The outcome is posted to [result].
     */
    fun revalidateStoredActivation() {
        // A null or empty stored code fails at once with INVALID_CODE, without cancelling a
        // running job or posting Loading.
        val code = activationPreferences.getActivationCode()
        if (code.isNullOrEmpty()) {
            AppLog.log("No stored activation code to revalidate")
            _result.value = ActivationResult.Error(
                errorType = ActivationErrorType.INVALID_CODE,
                message = "No activation code found",
            )
            return
        }

        activationJob?.cancel()
        _result.value = ActivationResult.Loading
        activationJob = viewModelScope.launch {
            val revalidateResult = withContext(Dispatchers.IO) {
                // This is the same call as activate, except persistWithCode is false.
                PerformActivationCoroutine(
                    this@ActivationViewModel,
                    code = code,
                    persistWithCode = false, // don't re-save, just revalidate
                    takeover = false,
                )()
            }
            _result.value = revalidateResult
        }
    }

    /**
     * Exposes the top-level verifyStalkerConnection as a static method on this class for Java
     * callers, forwarding both arguments unchanged.
     */
    companion object {
        /** The portal check of [viewModel] (top-level verifyStalkerConnection), as a static of this class. */
        @JvmStatic
        @JvmName("verifyStalkerConnection")
        suspend fun verifyStalkerConnection(viewModel: ActivationViewModel, sessionStore: SessionStore): Result<Boolean> =
            app.activation.verifyStalkerConnection(viewModel, sessionStore)
    }
}
