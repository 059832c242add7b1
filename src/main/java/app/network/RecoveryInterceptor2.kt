/*
 * Inspects successful GET responses from paths ending in load.php and turns dead-session replies
 * into an empty-bodied 401, unless a session heal can be started or is already running. Requests
 * pass through unchanged when they carry the bypass header, use an action in
 * ApiClient.BYPASS_ACTIONS, name an item through a non-zero ApiClient.SEARCH_KEYS parameter, or
 * arrive while RecoveryController counts pending work or is latched. A dead session is either a JS
 * false marker in the first 8192 bytes or "authorization failed" in the first 512. It reads
 * RecoveryController and StalkerSessionHealer state, and its only write is starting a heal.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class RecoveryInterceptor2 : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The request is sent before any check, so every branch below only inspects or replaces
        // the response and never changes what went to the server.
        val response = chain.proceed(request)

        // Requests tagged with X-Probe-Bypass skip all checks
        if (request.header("X-Probe-Bypass") != null) {
            return response
        }

        // Only inspect successful GET requests to 'load.php'
        if (!response.isSuccessful || request.method != "GET" || !request.url.encodedPath.endsWith("load.php", ignoreCase = false)) {
            return response
        }

        val action = request.url.queryParameter("action")
        if (action in ApiClient.BYPASS_ACTIONS) return response

        // A parameter counts as an item id only when it is non-empty and not "0". For example,
        // id=0 passes on to the body checks, while id=57 returns here.
        val hasItemId = ApiClient.SEARCH_KEYS.any { param ->
            val v = request.url.queryParameter(param)
            !v.isNullOrEmpty() && v != "0"
        }
        if (hasItemId) {
            val gotId = ApiClient.SEARCH_KEYS.firstNotNullOfOrNull { param ->
                val v = request.url.queryParameter(param)
                if (!v.isNullOrEmpty() && v != "0") param else null
            }
            // The non-null assertion holds because gotId is found with the same predicate that
            // just made hasItemId true.
            val idVal = request.url.queryParameter(gotId!!)
            android.util.Log.w("ShowBoxRecovery", "js_false_skip_per_item action=$action param=$gotId val=${idVal?.take(40)}")
            return response
        }

        // StalkerKeepAlive raises pendingCount around its own probe, so responses that arrive
        // during that probe are never rewritten here.
        if (RecoveryController.pendingCount.get() > 0) return response
        if (RecoveryController.latched.get()) return response

        // peekBody copies bytes without consuming the body, so the returned response stays
        // readable. A marker past byte 8192 is not seen.
        val isMarkerBody = try {
            response.peekBody(8192).source().use { source ->
                source.indexOf(ApiClient.JS_FALSE_PATTERN) >= 0L ||
                    source.indexOf(ApiClient.JS_FALSE_SPACED_PATTERN) >= 0L
            }
        } catch (e: Throwable) {
            android.util.Log.e("ShowBoxRecovery", "js_false_peek_failed action=$action exception=${e.javaClass.simpleName}")
            return response
        }

        // The 512-byte peek runs only when no marker was found. A failed peek gives null, and the
        // response then passes through as it is.
        val peekedBody = if (isMarkerBody) null else try { response.peekBody(512).string() } catch (e: Throwable) {
            android.util.Log.e("ShowBoxRecovery", "dead_session_peek_failed action=$action exception=${e.javaClass.simpleName}")
            null
        }

        val isNonJson = peekedBody?.contains("authorization failed", ignoreCase = true) == true

        if (isMarkerBody || isNonJson) {
            // While a heal is running or allowed, the caller gets the original response. Only a
            // caller that finds no heal running starts a new one.
            if (StalkerSessionHealer.healing.get() || StalkerSessionHealer.isHealAllowed()) {
                android.util.Log.e("ShowBoxRecovery", "silent_heal_trigger action=$action kind=${if (isNonJson) "non_json" else "js_false"}")
                if (!StalkerSessionHealer.healing.get()) {
                    StalkerSessionHealer.triggerAsync("interceptor:${action ?: "browse"}")
                }
                return response
            }

            if (isNonJson) {
                val snip = peekedBody!!.replace('\n', ' ').trim().take(48)
                val ct = response.header("Content-Type")?.take(40)
                android.util.Log.w("ShowBoxRecovery", "dead_session_non_json action=$action ct=$ct snippet=[$snip]")
            } else {
                android.util.Log.w("ShowBoxRecovery", "js_false_intercept_synth_401 action=$action")
            }

            // The original headers are kept. Only the status, message and body change, and the
            // body becomes zero bytes typed as JSON.
            val synthetic401 = response.newBuilder()
                .code(401)
                .message("Synthetic 401 from Stalker dead session (${if (isNonJson) "non_json" else "js_false"})")
                .body(ByteArray(0).toResponseBody("application/json".toMediaTypeOrNull()))
                .build()
            // The original response is closed because only the synthetic one goes back up the
            // chain.
            response.close()
            return synthetic401
        }

        return response
    }
}
