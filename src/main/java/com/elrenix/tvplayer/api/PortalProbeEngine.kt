package com.elrenix.tvplayer.api

import app.network.ProbePhases
import app.network.ProbeTimings
import app.network.TimeoutDns
import app.network.TimingEventListener
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Probe engine behind [BillingPortalProbe]: holds the per-URL cache (a fresh result and/or one
 * shared in-flight probe) and performs the probe itself.
 *
 * A probe is a plain GET of the billing base URL itself (no probe path or endpoint is named
 * anywhere in the code), redirects not followed, bounded by [PROBE_TIMEOUT_MS] for the whole call
 * and a [TimeoutDns] lookup. Any HTTP answer counts as reachable (Healthy, or Slow above
 * [SLOW_THRESHOLD_MS]) except 429, reported as Unreachable("rate_limited"), and 5xx, reported as
 * ServerError. No answer is Unreachable with the failure kind as reason. WrongServer is not
 * produced by this probe. Latency is the request-to-response-headers time from
 * [TimingEventListener]; elapsed is the whole call.
 */
class PortalProbeEngine(client: OkHttpClient?) {

    @JvmField
    val cache = ConcurrentHashMap<String, ProbeState>()

    /** Monotonic milliseconds; the cache freshness in [BillingPortalProbe.probe] is measured with it. */
    @JvmField
    val clock: () -> Long = { System.nanoTime() / 1_000_000L }

    @JvmField
    val client: OkHttpClient = client ?: OkHttpClient.Builder()
        .dns(TimeoutDns("portal-probe-dns", Dns.SYSTEM, DNS_TIMEOUT_MS, 4))
        .followRedirects(false)
        .followSslRedirects(false)
        .retryOnConnectionFailure(false)
        .build()

    /** Shared probes run here, so one cancelled waiter does not cancel the probe for the others. */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** One fresh probe of [url], bypassing the cache. */
    suspend fun sample(url: String): ProbeResult =
        PortalProbeCall(this, url, PROBE_TIMEOUT_MS).probe() as ProbeResult

    suspend fun fetch(url: String, client: OkHttpClient, timeoutMs: Long): ProbeResult =
        withContext(Dispatchers.IO) {
            val httpUrl = url.trim().toHttpUrlOrNull()
                ?: return@withContext ProbeResult.Unreachable("", 0L, "invalid_url")
            val host = httpUrl.host
            val timings = ProbeTimings()
            val call = client.newBuilder()
                .eventListener(TimingEventListener(timings))
                .callTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build()
                .newCall(Request.Builder().url(httpUrl).header("Cache-Control", "no-cache").get().build())
            val startNanos = System.nanoTime()
            try {
                call.execute().use { response ->
                    val elapsedMs = (System.nanoTime() - startNanos) / 1_000_000L
                    val requestStart = timings.requestStartNanos
                    val responseEnd = timings.responseEndNanos
                    val latencyMs = if (requestStart != null && responseEnd != null) {
                        (responseEnd - requestStart) / 1_000_000L
                    } else {
                        elapsedMs
                    }
                    // No connect event means OkHttp used a pooled connection.
                    val phases = ProbePhases(timings.dnsMs, timings.connectMs, timings.secureMs, timings.connectCount == 0)
                    val code = response.code
                    when {
                        code == 429 -> ProbeResult.Unreachable(host, elapsedMs, "rate_limited")
                        code >= 500 -> ProbeResult.ServerError(host, elapsedMs, code)
                        latencyMs > SLOW_THRESHOLD_MS -> ProbeResult.Slow(host, elapsedMs, code, null, latencyMs, phases)
                        else -> ProbeResult.Healthy(host, elapsedMs, code, null, latencyMs, phases)
                    }
                }
            } catch (e: IOException) {
                val elapsedMs = (System.nanoTime() - startNanos) / 1_000_000L
                ProbeResult.Unreachable(host, elapsedMs, failureReason(e))
            }
        }

    private fun failureReason(e: IOException): String = when (e) {
        // TimeoutDns messages start with dns_timeout / dns_busy / dns_error / dns_interrupted.
        is UnknownHostException -> e.message?.substringBefore(':')?.takeIf { it.startsWith("dns_") } ?: "dns_failed"
        is ConnectException -> "connect_failed"
        is SSLException -> "tls_failed"
        is InterruptedIOException -> "timeout"
        else -> "io_error"
    }

    object UrlNormalizer {
        /** Cache key of a billing base URL: trimmed, without trailing slashes, lower case. */
        @JvmStatic
        fun normalize(raw: String): String = raw.trim().trimEnd('/').lowercase(Locale.ROOT)
    }

    /** Cache value for one normalized URL. */
    class ProbeState(
        @JvmField val cachedResult: CachedResult?,
        @JvmField val inFlight: InFlightProbe?,
    )

    class CachedResult(
        @JvmField val result: ProbeResult,
        @JvmField val checkedAtMs: Long,
    )

    class InFlightProbe(
        @JvmField val deferred: Deferred<ProbeResult>,
    )

    /** The value the ApiCallAdapter3/4 steps return; nothing reads a member of it, so it has none. */
    class AttemptTiming

    /** Two-argument step whose result is an [AttemptTiming], the function ApiCallAdapter4 exposes as a BiFunction. Nothing implements it. */
    interface DurationUpdater : (Any?, Any?) -> AttemptTiming?

    companion object {
        internal const val PROBE_TIMEOUT_MS = 5_000L
        private const val DNS_TIMEOUT_MS = 3_000L
        private const val SLOW_THRESHOLD_MS = 500L
    }
}
