/*
 * Checks that a Stalker-style portal accepts the current MAC and can serve content, and reports
 * the outcome as a Result. One suspend function makes a fixed sequence of calls on the ApiClient
 * service: a handshake, then saving the returned token in the SessionStore, a best-effort
 * watchdog, a signed profile request and a TV genre request. Each rejection becomes a failure
 * whose message is meant for display, and some messages carry a PORTAL_DISABLED: or
 * PORTAL_BLOCKED: prefix before the text. A shared pending counter on RecoveryController is raised
 * on entry and lowered on every exit path.
 */
package app.activation

import app.log.AppLog
import app.network.ApiClient
import app.network.RecoveryController
import app.playback2.SessionStore
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Success always carries true. Every rejection comes back as a failure instead of being thrown,
 * except coroutine cancellation, which each catch rethrows so the caller's scope still cancels.
 */
suspend fun verifyStalkerConnection(
        viewModel: ActivationViewModel,
        sessionStore: SessionStore
): Result<Boolean> {
        // Raised before the try so that the finally pairs with it on every path, including early
        // returns and rethrown cancellation.
        RecoveryController.pendingCount.incrementAndGet()
        try {
                // Stored credentials from ActivationPreferences, logged for debugging.
                val storedMac = viewModel.activationPreferences.getMacAddress()
                val storedPortal = viewModel.activationPreferences.getPortalUrl()

                AppLog.d("=== STALKER VERIFICATION DEBUG ===")
                AppLog.d("Stored MAC: $storedMac")
                AppLog.d("Stored Portal: $storedPortal")

                // Retrieve the service and MAC from ApiClient.
                val service = ApiClient.getService()
                // currentMac is the MAC sent in the profile request, saved with the session and
                // quoted in the not-registered log. storedMac and storedPortal are only logged and
                // take no part in verification.
                val currentMac = ApiClient.getMac()
                AppLog.d("ApiClient MAC: $currentMac")

                // Step 1: Handshake using default endpoint
                AppLog.d("Step 1: Performing handshake...")
                // A non-2xx status is turned into a message just below. An exception from the call
                // itself, such as a failed DNS lookup, a TLS failure or a timeout, skips to the
                // outer catches at the bottom.
                val handshakeResponse = service.handshake("stb", "handshake", "", "0", "1-xml")

                if (!handshakeResponse.isSuccessful) {
                        val code = handshakeResponse.code()
                        val errorBody = handshakeResponse.errorBody()?.string() ?: ""
                        AppLog.e("Stalker handshake HTTP error: $code - $errorBody")

                        // Only 401, 403 and 404 get their own text, and any other code such as 500
                        // gives "Portal error (500). Please try again later." The handshake's 404
                        // text includes the code, unlike the profile step's.
                        val message =
                                when (code) {
                                        401 -> "Authentication failed. Please contact your provider."
                                        403 -> "Access denied. Your subscription may have expired."
                                        404 -> "Account not found (404). Please contact your provider."
                                        else -> "Portal error ($code). Please try again later."
                                }
                        return Result.failure(Exception(message))
                }

                // A successful status with no body or no js object is still a failure, so a 200
                // reply with an empty payload never passes this step.
                val handshakeJs = handshakeResponse.body()?.js
                if (handshakeJs == null) {
                        AppLog.e("Stalker handshake returned null response")
                        return Result.failure(Exception("Portal verification failed"))
                }

                // not_valid == 1 means the MAC is not registered on the portal; 0 means valid
                val notValid = handshakeJs.notValid
                // A value of 1 means the MAC is not registered. Any value other than 0 or 1, for
                // example 2, falls to the generic failure just below, so only an explicit 0 lets
                // verification continue.
                if (notValid == 1) {
                        AppLog.e(
                                "Stalker handshake failed: not_valid=1 - MAC '${currentMac}' not registered on portal"
                        )
                        return Result.failure(
                                Exception("Account not found. Please contact your provider.")
                        )
                }
                if (notValid != 0) {
                        AppLog.e("Stalker handshake returned unexpected not_valid value: $notValid")
                        return Result.failure(Exception("Portal verification failed"))
                }

                // From here on the token is sent as a Bearer value on every later call and is
                // saved in the SessionStore. Nothing further down clears that session, so it stays
                // saved even if the profile or genre check then fails. take(10) logs at most the
                // first ten characters, or the whole token when it is shorter.
                val token = handshakeJs.token
                val random = handshakeJs.random
                AppLog.d(
                        "Handshake successful - token: ${token.take(10)}..., random: $random"
                )

                // Step 2: Save token to SessionManager so subsequent API calls use it
                sessionStore.saveSession(token, currentMac)
                AppLog.d("Token saved to SessionManager for subsequent API calls")

                // Step 3: Send watchdog to activate session on portal
                AppLog.d("Step 2: Sending watchdog to activate session...")
                // The watchdog is best effort. A non-2xx status only logs a warning, and any
                // exception except cancellation is swallowed, so the profile request runs either
                // way.
                try {
                        val watchdogResponse =
                                service.sendWatchdog("watchdog", "get_events", 0, 0, 1, "1-xml", "Bearer $token")
                        if (!watchdogResponse.isSuccessful) {
                                AppLog.w(
                                        "Watchdog failed: ${watchdogResponse.code()} - continuing anyway"
                                )
                        } else {
                                AppLog.d("Watchdog sent successfully")
                        }
                } catch (e: Exception) {
                        if (e is CancellationException) throw e
                        AppLog.w("Watchdog error: ${e.message} - continuing anyway")
                }

                // Step 4: Fetch profile
                // The profile request carries deviceJson signed with the handshake random
                AppLog.d("Step 3: Fetching profile to verify MAC registration...")
                // md5Hex computes the signature from the device JSON and the handshake random. It
                // must therefore follow the handshake that produced random, and the JSON is built
                // for the same MAC that the profile request sends.
                val deviceJson = viewModel.buildDeviceJson(currentMac)
                val signature = viewModel.md5Hex(deviceJson, random)

                val profileResponse =
                        service.getProfile("stb", "get_profile",
                                currentMac,
                                token,
                                deviceJson,
                                signature, 1, "hdmi", 1, 0,
                                "Bearer $token"
                        )

                // Uses the same mapping as the handshake step, except that the 404 text omits the
                // status code. Other codes keep it, so 502 gives "Portal error (502). Please try
                // again later."
                if (!profileResponse.isSuccessful) {
                        val code = profileResponse.code()
                        val errorBody = profileResponse.errorBody()?.string() ?: ""
                        AppLog.e("Profile fetch HTTP error: $code - $errorBody")

                        val message =
                                when (code) {
                                        401 -> "Authentication failed. Please contact your provider."
                                        403 -> "Access denied. Your subscription may have expired."
                                        404 -> "Account not found. Please contact your provider."
                                        else -> "Portal error ($code). Please try again later."
                                }
                        return Result.failure(Exception(message))
                }

                // As with the handshake, a 2xx reply without a js object counts as a failure.
                val profileJs = profileResponse.body()?.js
                if (profileJs == null) {
                        AppLog.e("Profile response is null")
                        return Result.failure(Exception("Portal verification failed"))
                }

                // DEBUG: Log exact profile data values
                AppLog.d("=== PROFILE DATA DEBUG ===")
                AppLog.d("status (Int): ${profileJs.status}")
                AppLog.d("blocked (field): ${profileJs.blocked}")
                AppLog.d("block_msg: ${profileJs.blockMsg}")
                AppLog.d("msg: ${profileJs.msg}")
                AppLog.d("id: ${profileJs.id}")

                // Check blocked field - MUST be string "0"
                if (profileJs.blocked != "0") {
                        // Reached for any blocked value other than exactly the string "0", such as
                        // "1" or an empty string, and reported with the PORTAL_DISABLED: prefix.
                        AppLog.e(
                                "Profile returned blocked status: blocked=${profileJs.blocked}"
                        )
                        return Result.failure(
                                Exception(
                                        "PORTAL_DISABLED:Your account is disabled. Please contact your provider."
                                )
                        )
                }

                // Check for block message
                val blockMsg = profileJs.blockMsg
                // Checked only after blocked is "0", so a non-empty block message alone is enough
                // to fail verification. Breaks written as <br>, <br/> or <br /> become newlines,
                // other tags are dropped and the result is trimmed, so "Expired<br/>Call
                // <b>support</b>" becomes "Expired\nCall support".
                if (blockMsg.isNotEmpty()) {
                        AppLog.e("Profile returned block message: $blockMsg")
                        // Clean up HTML tags if present
                        val cleanMsg = blockMsg.replace("<br\\s*/?>".toRegex(), "\n")
                                .replace("<[^>]+>".toRegex(), "")
                                .trim()
                        // A message that cleans down to nothing, such as "<p> </p>", falls back to
                        // the default text, so the PORTAL_BLOCKED: failure never carries an empty
                        // message.
                        val displayMsg = cleanMsg.ifEmpty { "Account blocked. Please contact your provider." }
                        return Result.failure(Exception("PORTAL_BLOCKED:$displayMsg"))
                }

                // status field is NOT used for validation
                AppLog.d("Profile status field: ${profileJs.status} (not used for validation)")

                // Log id field: an empty id means a MAC-only portal
                if (profileJs.id.isNotEmpty()) {
                        // An empty id is accepted. Only blocked and the block message decide the
                        // profile step, and status is logged but never checked.
                        AppLog.d(
                                        "Profile verification successful - id: ${profileJs.id}, fullName: ${profileJs.fullName}"
                                )
                } else {
                        AppLog.d("Profile has empty id - using MAC-only authentication (valid)")
                }

                // Step 5: Verify content access by fetching TV genres
                AppLog.d("Step 4: Verifying content access by fetching TV genres...")
                // Only this try decides the final result. A 2xx reply with a non-empty genre list
                // returns success, while an empty or missing list, a non-2xx status or a JSON
                // parse error all return the same PORTAL_DISABLED: failure.
                try {
                        val genresResponse =
                                service.getTvGenres("itv", "get_genres", "Bearer $token", null)

                        if (genresResponse.isSuccessful) {
                                val genres = genresResponse.body()?.js
                                if (genres != null && genres.isNotEmpty()) {
                                        AppLog.d(
                                                        "Content access verified: ${genres.size} TV genres available"
                                                )
                                        return Result.success(true)
                                } else {
                                        AppLog.e(
                                                        "Content access check failed: No genres returned (js is null or empty)"
                                                )
                                        return Result.failure(
                                                Exception(
                                                        "PORTAL_DISABLED:Your subscription is inactive. Please contact your provider."
                                                )
                                        )
                                }
                        } else {
                                AppLog.e(
                                                "Content access check failed: HTTP ${genresResponse.code()}"
                                        )
                                return Result.failure(
                                        Exception(
                                                "PORTAL_DISABLED:Your subscription is inactive. Please contact your provider."
                                        )
                                )
                        }
                } catch (e: JsonSyntaxException) {
                        // Gson throws this when the body's js value cannot be bound to the
                        // expected list type, and it is treated the same as an empty list.
                        AppLog.e("Content access check failed: Portal returned no access (js: false)")
                        return Result.failure(
                                Exception(
                                        "PORTAL_DISABLED:Your subscription is inactive. Please contact your provider."
                                )
                        )
                } catch (e: MalformedJsonException) {
                        // MalformedJsonException is an IOException, not a JsonSyntaxException. It
                        // therefore needs its own catch ahead of the general Exception catch,
                        // which would otherwise count it as non-fatal.
                        AppLog.e(
                                        "Content access check failed: Portal returned invalid response (likely js: false)"
                                )
                        return Result.failure(
                                Exception(
                                        "PORTAL_DISABLED:Your subscription is inactive. Please contact your provider."
                                )
                        )
                } catch (e: Exception) {
                        // Any other error here is non-fatal, network errors such as
                        // UnknownHostException or a timeout included. Such an error never reaches
                        // the outer network catches, and verification ends with the success below.
                        if (e is CancellationException) throw e
                        // Log but don't fail - genre check is optional validation
                        AppLog.w(e,
                                        "Content access check error (non-fatal) - continuing with activation"
                                )
                }

                // Reached only when the genre request threw an exception other than cancellation
                // or the two JSON errors, because every other genre outcome returns earlier.
                return Result.success(true)
        } catch (e: java.net.UnknownHostException) {
                // Catches a failed DNS lookup from the handshake or profile request, or one thrown
                // while reading their error bodies. Watchdog and genre errors are handled in their
                // own catches.
                AppLog.e(e, "Network error during Stalker verification")
                return Result.failure(
                        Exception("Network error. Please check your internet connection.")
                )
        } catch (e: javax.net.ssl.SSLHandshakeException) {
                // Only a direct SSLHandshakeException lands here, and wrapped ones are detected in
                // the catch below.
                AppLog.e(e, "SSL error during Stalker verification")
                return Result.failure(
                        Exception(
                                "Unable to connect. Please check your internet connection and device date/time settings."
                        )
                )
        } catch (e: Exception) {
                if (e is CancellationException) throw e
                // isSslError checks only the direct cause and the message, case-insensitively. A
                // message such as "Chain validation failed", or a cause of SSLHandshakeException,
                // gives the date/time hint, while anything else, such as "timeout", gets the
                // generic retry message.
                AppLog.e(e, "Stalker verification error")
                // Check the direct cause and the message for SSL-related errors
                val isSslError =
                        e.cause is javax.net.ssl.SSLHandshakeException ||
                                e.message?.contains(
                                        "SSL",
                                        ignoreCase = true
                                ) == true ||
                                e.message?.contains(
                                        "certificate",
                                        ignoreCase = true
                                ) == true ||
                                e.message?.contains("chain", ignoreCase = true) == true
                if (isSslError) {
                        return Result.failure(
                                Exception(
                                        "Unable to connect. Please check your internet connection and device date/time settings."
                                )
                        )
                }
                return Result.failure(Exception("Unable to connect to server. Please try again."))
        } finally {
                // Runs on every return, thrown exception and rethrown cancellation, which keeps
                // the counter raised at entry balanced.
                RecoveryController.decrementPending()
        }
}
