/*
 * Activates the device against the billing server with an entered code, then checks the returned
 * credentials against the portal before it reports success. The view model supplies the context,
 * preferences and lockout state, and the class turns every outcome into an ActivationResult. On a
 * good billing reply it writes the credentials, clears the shared portal caches, rebuilds the API
 * client and runs verification through the view model. Only when verification passes does it cache
 * the cast and genre data, store the session lease and start heartbeats. Errors from the HTTP
 * status, the body's error code, the verification message or a thrown exception each map to an
 * ActivationErrorType.
 */
package app.activation

import android.os.Build
import android.util.Log
import app.channel.ChannelRepository
import app.log.AppLog
import app.network.ApiClient
import app.network.AppContextHolder
import app.network.BillingClient
import app.network.HeartbeatScheduler
import app.playback2.ActorCache
import app.playback2.DeviceIdProvider
import app.playback2.DirectorCache
import app.playback2.ModuleFlagStore
import app.playback2.RequestCounter
import app.playback2.SessionStore
import app.playback2.SessionTokenStore
import app.playback2.SignatureHelper
import app.playback2.VodGenreCache
import app.ui.CardViewUtils
import app.vod.KaraokeRepository
import com.google.gson.Gson
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.data.models.ActivationErrorType
import com.elrenix.tvplayer.data.models.ActivationRequest
import com.elrenix.tvplayer.data.models.ActivationResponse
import com.elrenix.tvplayer.data.models.ActivationResult
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException

/**
 * One instance handles one attempt: takeover marks a request to take over a code in use, and
 * persistWithCode chooses whether the code itself is saved or only the credentials it unlocks.
 */
@Suppress("SpellCheckingInspection")
internal class PerformActivationCoroutine(
    private val viewModel: ActivationViewModel,
    private val code: String,
    private val takeover: Boolean,
    private val persistWithCode: Boolean
) {
    /**
     * Runs the activation and maps network/SSL failures to an error result.
     */
    suspend operator fun invoke(): ActivationResult {
        // Catch order matters: the specific network types are handled here first, so a
        // ConnectException never reaches handleFailure even though it is a SocketException.
        return try {
            perform()
        } catch (e: UnknownHostException) {
            AppLog.exception(e, "Network error during activation")
            ActivationResult.Error(ActivationErrorType.NETWORK_ERROR, "No internet connection")
        } catch (e: SSLHandshakeException) {
            AppLog.exception(e, "SSL handshake error during activation")
            ActivationResult.Error(
                ActivationErrorType.NETWORK_ERROR,
                "Unable to connect. Please check your internet connection and device date/time settings."
            )
        } catch (e: SocketTimeoutException) {
            AppLog.exception(e, "Socket timeout during activation")
            ActivationResult.Error(ActivationErrorType.NETWORK_ERROR, "Connection timed out. Please check your internet connection.")
        } catch (e: ConnectException) {
            AppLog.exception(e, "Connection refused during activation")
            ActivationResult.Error(ActivationErrorType.NETWORK_ERROR, "Unable to connect to the server. Please check your internet connection.")
        } catch (e: CancellationException) {
            // Re-throw so cancellation propagates
            throw e
        } catch (e: Exception) {
            // Everything else, including parse errors and exceptions thrown after the credentials
            // were saved, is classified by message and type in handleFailure.
            handleFailure(e)
        }
    }

    /**
     * Makes exactly one billing request and returns from one of its branches: 423, 503, a usable
     * success body, a success:false body, a parsable HTTP error body, or a bare HTTP error.
     */
    private suspend fun perform(): ActivationResult {
        // Trimming and upper-casing make " ab12 " and "AB12" compare equal to the pending code.
        val normalizedCode = code.uppercase().trim()

        // Only clear lockout state if code changed (user is retrying differently)
        val pendingCode = viewModel.pendingCode
        // A null pending code or the same code keeps the cooldown and last denial, so retrying an
        // identical code stays under the existing lockout.
        if (pendingCode != null && pendingCode != normalizedCode) {
            // Different code — clear everything and start fresh
            viewModel.clearCooldown()
            viewModel.clearLastDenial()
            viewModel.clearPendingCode()
        }

        // Save current entry data before API call for error handling
        val prefs = viewModel.activationPreferences
        // These are read before any write below, because saveActivation or updateCredentials
        // overwrite them; isSameEntry later compares against this snapshot to decide whether
        // stored entry data should be wiped.
        val previousPortalUrl = prefs.getPortalUrl()
        val previousMacAddress = prefs.getMacAddress()
        val previousBillingApiUrl = prefs.getActivePortalUrl()
        val previousCode = prefs.getActivationCode()
        val previousActivatedBillingUrl = prefs.getBillingUrl()

        // Only the first four characters of the code are logged.
        AppLog.info("Calling billing API with code: ${code.take(4)}...")

        // Separate store for the session lease token; the token itself is only
        // persisted after Stalker verification succeeds (see the success branch below).
        val sessionTokenStore = SessionTokenStore(viewModel.context)

        // Normalize the code (same as above, but we need a plain val for the call).
        val billingCode = code.uppercase().trim()

        // previous_token / is_takeover drive the replay and takeover flows.
        val request = ActivationRequest(
            activationCode = billingCode,
            deviceId = DeviceIdProvider.getDeviceId(viewModel.context),
            deviceType = "tv",
            manufacturer = Build.MANUFACTURER,
            deviceModel = Build.MODEL,
            versionCode = 271,
            appVersion = "3.40.1",
            appSignature = SignatureHelper.getSignature(viewModel.context),
            priorSessionToken = sessionTokenStore.prefs.getString("previous_token", null),
            takeover = if (takeover) true else null
        )
        // Returns a raw response rather than throwing on HTTP errors, so status codes are
        // inspected below; transport failures still throw into invoke.
        val rawResponse = BillingClient.getService().activate(request)

        // 423 Locked — "code in use"; the view model turns it into an error result.
        if (rawResponse.code() == 423) {
            // Checked before isSuccessful so a 423 never reaches the generic HTTP error parsing;
            // the view model gets the takeover flag and normalized code to build the in-use
            // result.
            return viewModel.toActivationError(rawResponse, takeover, normalizedCode)
        }

        // 503 Service Unavailable — show a friendly retry message instead of
        // the generic "Server error (503)" message that the else-branch below produces.
        if (rawResponse.code() == 503) {
            // Uses a string resource instead of the body, so whatever the server sends with a 503
            // is ignored.
            return ActivationResult.Error(
                ActivationErrorType.SERVICE_UNAVAILABLE,
                viewModel.context.getString(R.string.activation_error_service_unavailable)
            )
        }

        val response: ActivationResponse
        if (rawResponse.isSuccessful) {
            val body = rawResponse.body()
            // A 2xx alone is not enough: the body must exist, report success and carry data,
            // otherwise it falls to the success:false branch below.
            if (body != null && body.success && body.data != null) {
                response = body
                // Successful takeover — wipe the lockout state
                if (takeover) {
                    viewModel.clearCooldown()
                    viewModel.clearLastDenial()
                    viewModel.clearPendingCode()
                    Log.w("ShowBoxSession", "takeover_success count=${RequestCounter.nextRequestId()}")
                }
                AppLog.info("Billing API response - fullName: ${response.data?.fullName}, endDate: ${response.data?.endDate}")

                // Save activation data via ActivationPreferences
                if (persistWithCode) {
                    prefs.saveActivation(
                        code,
                        response.data?.macAddress,
                        response.data?.portalUrl,
                        response.data?.imageBaseUrl,
                        response.data?.logoBaseUrl,
                        response.data?.fullName,
                        response.data?.endDate
                    )
                } else {
                    prefs.updateCredentials(
                        response.data?.macAddress,
                        response.data?.portalUrl,
                        response.data?.imageBaseUrl,
                        response.data?.logoBaseUrl,
                        response.data?.fullName,
                        response.data?.endDate
                    )
                }
                // Persist in-service update offer from billing
                prefs.saveUpdateInfo(response.data?.appUpdate)

                // Reads the keys back from the underlying prefs to log what was actually written.
                AppLog.info("Saved to prefs - fullName: ${prefs.prefs.getString("full_name", null)}, endDate: ${prefs.prefs.getString("end_date", null)}")

                AppLog.info("Now verifying MAC on Stalker portal...")
                val ctx = viewModel.context
                // Cache clearing and the client reset come before ApiClient.init, so verification
                // and later screens do not mix data from the previous portal with the new one.
                ApiClient.INSTANCE.reset()
                ChannelRepository.clear()
                Log.w("ServerReset", "BeldaTixRepository cache cleared")
                AppLog.info("BeldaTixRepository: Cache cleared")
                // Clear the Karaoke cache on server change
                KaraokeRepository.cachedAbcItems = null
                Log.w("ServerReset", "KaraokeRepository cache cleared")
                AppLog.info("KaraokeRepository: Cache cleared")
                // Actor and director caches belong to the previous portal; reset them.
                ActorCache.actorsByLetter = emptyMap()
                ActorCache.loaded = false
                AppLog.info("ActorCache: Cache cleared")
                DirectorCache.directorsByLetter = emptyMap()
                DirectorCache.loaded = false
                AppLog.info("DirectorCache: Cache cleared")
                val sessionStore = SessionStore(ctx)
                ApiClient.init(ctx, sessionStore)
                // Verification runs after the new credentials are in prefs and the client is
                // re-initialized with a fresh SessionStore; it returns a Result that the fold
                // below splits.
                val verificationResult = viewModel.runSuspendingAction(sessionStore)
                // fold is inline, so the return statements inside both lambdas return from perform
                // itself; the fold's own value is never used.
                verificationResult.fold(
                    onSuccess = {
                        AppLog.info("Stalker verification successful!")
                        // Store activated billing URL
                        viewModel.activationPreferences.prefs.edit()
                            .putString("activated_billing_url", previousBillingApiUrl)
                            .apply()
                        // Cache genres from billing response
                        response.data?.genres?.let { genres ->
                            VodGenreCache.setBillingGenres(genres)
                            AppLog.info("Cached ${genres.size} genres from billing server")
                        }
                        // Cache actors + directors from billing response
                        response.data?.actors?.let { actors ->
                            ActorCache.setActors(actors)
                            AppLog.info("Cached ${ActorCache.countActors()} actors from billing server")
                        }
                        response.data?.directors?.let { directors ->
                            DirectorCache.setDirectors(directors)
                            AppLog.info("Cached ${DirectorCache.totalDirectors()} directors from billing server")
                        }
                        // Persist actors + directors for later cold starts
                        viewModel.activationPreferences.saveCastIndex(
                            response.data?.actors,
                            response.data?.directors
                        )
                        ModuleFlagStore(viewModel.context).saveServices(
                            enabled = response.data?.availableServices
                        )
                        // Reset the cached context now that activation succeeded
                        AppContextHolder.reset()
                        if (response.data?.sessionToken != null) {
                            // Persist the lease and start heartbeats only on the verified-success path
                            sessionTokenStore.saveToken(
                                response.data?.sessionToken!!,
                                response.data?.leaseExpiresInSec
                            )
                            // Falls back to a 20-second interval when the server omits one; the
                            // heartbeat gets the normalized code, not the raw input.
                            HeartbeatScheduler.startHeartbeat(
                                intervalSeconds = response.data?.heartbeatIntervalSec ?: 20,
                                activationCode = code.uppercase().trim()
                            )

                            // Only the first eight characters of the device id go into the log.
                            AppLog.warn(
                                "activation_succeeded device_id_prefix=%s lease=%ds interval=%ds",
                                request.deviceId?.take(8),
                                response.data?.leaseExpiresInSec,
                                response.data?.heartbeatIntervalSec
                            )
                        } else {
                            AppLog.warn(
                                "activation_succeeded legacy=true (no session_token in response)"
                            )
                        }

                        SyncUserDataJob(viewModel)()
                        return ActivationResult.Success(
                            macAddress       = response.data!!.macAddress,
                            portalUrl        = response.data!!.portalUrl,
                            imageBaseUrl     = response.data?.imageBaseUrl,
                            logoBaseUrl      = response.data?.logoBaseUrl,
                            fullName         = response.data?.fullName,
                            endDate          = response.data?.endDate,
                            genres           = response.data?.genres,
                            actors           = response.data?.actors,
                            directors        = response.data?.directors,
                            appUpdate        = response.data?.appUpdate,
                            wasTakeover      = takeover
                        )
                    },
                    onFailure = { error ->
                        AppLog.error("Stalker verification failed: ${error.message}")
                        val msg = error.message ?: "Portal verification failed"
                        val (errorType, errorMessage) = when {
                            // Prefix checks run before the substring checks, so
                            // "PORTAL_BLOCKED:Account on hold" becomes BLOCKED with the message
                            // "Account on hold" even if the rest mentions expiry.
                            msg.startsWith("PORTAL_DISABLED:") ->
                                ActivationErrorType.PORTAL_DISABLED to msg.removePrefix("PORTAL_DISABLED:")
                            msg.startsWith("PORTAL_BLOCKED:") ->
                                ActivationErrorType.BLOCKED to msg.removePrefix("PORTAL_BLOCKED:")
                            msg.contains("expired", ignoreCase = true) ->
                                ActivationErrorType.EXPIRED to msg
                            // Substring matching is broad: any message containing "404", such as
                            // "HTTP 404", is treated as an unregistered MAC.
                            msg.contains("not found", ignoreCase = true)
                                || msg.contains("not registered", ignoreCase = true)
                                || msg.contains("404", ignoreCase = true) ->
                                ActivationErrorType.MAC_NOT_REGISTERED to msg
                            else -> ActivationErrorType.PORTAL_ERROR to msg
                        }
                        if (errorType == ActivationErrorType.MAC_NOT_REGISTERED && CardViewUtils.isSameEntry(code, previousCode, previousBillingApiUrl, previousActivatedBillingUrl)) {
                            // Runs only for an unregistered MAC on the same entry as the stored
                            // one; it wipes the saved activation and the shared caches but does
                            // not reset ApiClient.
                            prefs.clearActivation()
                            ChannelRepository.clear()
                            Log.w("ServerReset", "BeldaTixRepository cache cleared")
                            AppLog.info("BeldaTixRepository: Cache cleared")
                            KaraokeRepository.cachedAbcItems = null
                            Log.w("ServerReset", "KaraokeRepository cache cleared")
                            AppLog.info("KaraokeRepository: Cache cleared")
                            ActorCache.actorsByLetter = emptyMap()
                            ActorCache.loaded = false
                            AppLog.info("ActorCache: Cache cleared")
                            DirectorCache.directorsByLetter = emptyMap()
                            DirectorCache.loaded = false
                            AppLog.info("DirectorCache: Cache cleared")
                        }
                        return ActivationResult.Error(errorType, errorMessage)
                    }
                )
            } else {
                // Server success:false with an error code
                val errorCode = body?.error
                // Matching is exact and case-sensitive; a null body or an unlisted code gives
                // SERVER_ERROR, and suspended and blocked both map to BLOCKED.
                val errorType = when (errorCode) {
                    "invalid_code" -> ActivationErrorType.INVALID_CODE
                    "expired" -> ActivationErrorType.EXPIRED
                    "suspended" -> ActivationErrorType.BLOCKED
                    "blocked" -> ActivationErrorType.BLOCKED
                    "lease_lost" -> ActivationErrorType.LEASE_LOST
                    else -> ActivationErrorType.SERVER_ERROR
                }
                // A null body also lands here with the default message.
                val message = body?.message ?: "Activation failed"
                AppLog.warn("Activation failed: $errorType - $message")

                // Clear entry data if the code is invalid
                if (errorType == ActivationErrorType.INVALID_CODE) {
                    // Stored data is cleared only when this attempt matches the saved entry, so a
                    // mistyped new code does not erase a working activation.
                    if (CardViewUtils.isSameEntry(code, previousCode, previousBillingApiUrl, previousActivatedBillingUrl)) {
                        prefs.clearActivation()
                    }
                }

                // No cooldown or pending-code state is changed on this path.
                return ActivationResult.Error(errorType, message)
            }
        } else {
            // HTTP error (4xx, 5xx)
            val rawBody = rawResponse.errorBody()?.string()
            // errorBody().string() reads the body once, so the same rawBody string is both logged
            // and parsed.
            AppLog.error("Activation HTTP error: ${rawResponse.code()} - $rawBody")

            // A non-JSON body such as an HTML error page makes Gson throw; that is logged and
            // treated as null, which falls through to the generic "Server error (code)" result.
            val parsed = try { rawBody?.let { Gson().fromJson(it, ActivationResponse::class.java) } } catch (e: Exception) {
                AppLog.warn("Failed to parse error body: ${e.message}")
                null
            }
            if (parsed != null) {
                val errorCode = parsed.error
                // Extends the success:false mapping with invalid_request, rate_limit_exceeded and
                // UNAUTHORIZED_CLIENT; for example a 500 whose body has error "expired" yields
                // EXPIRED, and a 429 with "rate_limit_exceeded" yields UNKNOWN.
                val errorType = when (errorCode) {
                    "invalid_code" -> ActivationErrorType.INVALID_CODE
                    "expired" -> ActivationErrorType.EXPIRED
                    "suspended" -> ActivationErrorType.BLOCKED
                    "blocked" -> ActivationErrorType.BLOCKED
                    "lease_lost" -> ActivationErrorType.LEASE_LOST
                    "invalid_request" -> ActivationErrorType.SERVER_ERROR
                    "rate_limit_exceeded" -> ActivationErrorType.UNKNOWN
                    "UNAUTHORIZED_CLIENT" -> ActivationErrorType.UNKNOWN
                    else -> ActivationErrorType.SERVER_ERROR
                }
                // UNKNOWN errors keep the server's message as-is (empty if missing).
                val message = when (errorType) {
                    // An UNKNOWN error with no server message returns an empty string rather than
                    // the default text.
                    ActivationErrorType.UNKNOWN -> parsed.message ?: ""
                    else -> parsed.message ?: "Activation failed"
                }
                // Log failed takeover requests; skipped for ordinary requests.
                if (takeover) {
                    // parsed is non-null here, so the safe call only guards the log; the error
                    // kind may still be null.
                    Log.w("ShowBoxSession", "takeover_failed_detail http=${rawResponse.code()} kind=${parsed?.error}")
                }
                AppLog.warn("Activation failed: $errorType - $message")

                // Clear entry data if the code is invalid
                if (errorType == ActivationErrorType.INVALID_CODE) {
                    if (CardViewUtils.isSameEntry(code, previousCode, previousBillingApiUrl, previousActivatedBillingUrl)) {
                        prefs.clearActivation()
                    }
                }

                return ActivationResult.Error(errorType, message)
            }

            // Reached when there is no error body or it could not be parsed, e.g. a 502 with an
            // empty body gives "Server error (502)".
            return ActivationResult.Error(
                ActivationErrorType.SERVER_ERROR,
                "Server error (${rawResponse.code()})"
            )
        }
    }

    /** Network / SSL / unexpected failure path — produces a user-facing ActivationResult. */
    private fun handleFailure(e: Exception): ActivationResult {
        // A null message becomes an empty string so the substring checks below simply fail.
        val errorMsg = e.message ?: ""

        // Check for SSL-related errors
        if (e.cause is SSLHandshakeException ||
            errorMsg.contains("SSL", ignoreCase = true) ||
            errorMsg.contains("certificate", ignoreCase = true) ||
            errorMsg.contains("chain", ignoreCase = true)) {
            // The SSL check runs before the type check, so a SocketException whose message
            // mentions a certificate or "chain", for example "Chain validation failed", gets the
            // date/time hint.
            AppLog.exception(e, "SSL-related error during activation")
            return ActivationResult.Error(
                ActivationErrorType.NETWORK_ERROR,
                "Unable to connect. Please check your internet connection and device date/time settings."
            )
        }

        AppLog.exception(e, "Activation error: ${e.message}")

        // NoRouteToHostException is itself a SocketException, so both share this network message.
        return when (e) {
            is NoRouteToHostException, is SocketException -> {
                ActivationResult.Error(
                    ActivationErrorType.NETWORK_ERROR,
                    "Unable to connect to the server. Please check your internet connection."
                )
            }
            else -> {
                // Check for network error strings in message
                if (errorMsg.contains("timeout", ignoreCase = true) ||
                    errorMsg.contains("failed to connect", ignoreCase = true)) {
                    // Matching is on the message only, so an IOException saying "Failed to connect
                    // to host" is reported as a network error.
                    ActivationResult.Error(
                        ActivationErrorType.NETWORK_ERROR,
                        "Unable to connect to the server. Please check your internet connection."
                    )
                } else {
                    // Any other failure, including JSON or state errors raised after credentials
                    // were saved, ends as a generic retryable UNKNOWN error.
                    ActivationResult.Error(
                        ActivationErrorType.UNKNOWN,
                        "Something went wrong. Please try again."
                    )
                }
            }
        }
    }
}
