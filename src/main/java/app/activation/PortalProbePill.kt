/*
 * Drives a status pill that shows probe latency for the active portal. runProbe samples the portal
 * off the main thread and folds the result into a rolling latency window and failure counters. It
 * logs the result and calls refreshDisplay, which maps that state to a dot drawable, label, colour
 * and content description. A change of activePortalUrl resets all per-portal state before probing.
 * A result whose portal changed during the probe is not recorded, but it still decides the
 * returned backoff.
 */
package app.activation

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.playback2.ActivationManager
import app.playback2.LivePoller
import app.playback2.PollOutcome
import app.playback2.WindowStats
import app.portal.PortalUtils
import app.portal.ProbeOutcome
import com.elrenix.tvplayer.R
import com.elrenix.tvplayer.api.ProbeResult
import com.elrenix.tvplayer.api.ProbeResultKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Live portal latency pill on the activation screen; a rate_limited probe
 * result holds further probing for 60s.
 */
class PortalProbePill(
    @JvmField val root: LinearLayout,
    private val dot: View,
    private val providerLabel: TextView,
    private val latencyText: TextView,
    @JvmField val detailText: TextView,
    private val prefs: ActivationManager,
) {
    @JvmField val context = root.context
    val probingState = MutableStateFlow(true)
    /**
     * Seeded from whether the pill is shown at construction; the layout listener registered in
     * init is given this pill.
     */
    @JvmField val visibleState = MutableStateFlow(root.isShown)
    /**
     * Updated from the root's focus changes by the listener set in init.
     */
    val focusState = MutableStateFlow(true)
    var lastUpdateMs = System.currentTimeMillis()
    /**
     * When false, refreshDisplay draws the latency text and dot at 0.55 alpha.
     */
    var active = true
    var session: LivePoller? = null
    /**
     * Rolling window kept by WindowStats.lastSamples; its median drives the Healthy and Slow
     * labels.
     */
    private var latencySamples: List<Long> = emptyList()
    /**
     * Reset by each success; at two or more, an older median no longer hides the failure.
     */
    private var consecutiveFailures = 0
    private var hadSuccess = false
    /**
     * While false the pill shows the checking label, whatever the other fields hold.
     */
    private var hasProbeResult = false
    private var lastProbeSuccess = false
    /**
     * Holds the mapped outcome of the latest failed probe and is cleared by a success.
     */
    private var lastProbeOutcome: ProbeOutcome? = null
    /**
     * Portal URL that the state above belongs to; it starts null, so the first runProbe always
     * resets.
     */
    private var lastActivationKey: String? = null

    private val layoutListener = VisibilityLayoutListener(this)

    init {
        latencyText.gravity = android.view.Gravity.END or android.view.Gravity.CENTER_VERTICAL
        // Sizes the label to a three-digit millisecond reading plus 2 px, so the pill keeps its
        // width as readings change.
        latencyText.minWidth = latencyText.paint.measureText(
            context.getString(R.string.portal_probe_ms).format(Locale.US, 888),
        ).toInt() + 2
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        root.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            focusState.value = hasFocus
        }

        providerLabel.text = PortalUtils.resolvePortal(prefs).getShortName()
        refreshDisplay()
    }

    suspend fun runProbe(): PollOutcome {
        val url = prefs.activePortalUrl
        // Switching from portal A to portal B clears A's samples and counters, so B's median never
        // mixes in A's latencies.
        if (url != lastActivationKey) {
            lastActivationKey = url
            latencySamples = emptyList()
            consecutiveFailures = 0
            hadSuccess = false
            hasProbeResult = false
            lastProbeSuccess = false
            lastProbeOutcome = null
            providerLabel.text = PortalUtils.resolvePortal(prefs).getShortName()
            refreshDisplay()
        }

        val result = withContext(Dispatchers.IO) {
            PortalProbeSample(url)()
        }
        // Results for a portal that changed meanwhile are not shown.
        if (lastActivationKey == url) {
            hasProbeResult = true
            // A null latency is treated as a failed probe.
            val latencyMs = ProbeResultKt.getLatencyMsOrNull(result)
            if (latencyMs != null) {
                @Suppress("UNCHECKED_CAST")
                latencySamples = WindowStats.lastSamples(latencySamples, latencyMs) as List<Long>
                consecutiveFailures = 0
                hadSuccess = true
                lastProbeSuccess = true
                lastProbeOutcome = null
            } else {
                consecutiveFailures++
                lastProbeSuccess = false
                // Kept so refreshDisplay can show rate-limited or offline once past successes no
                // longer cover the failure.
                lastProbeOutcome = ProbeOutcome.ProbeOutcomeFactory.fromProbeResult(result)
            }

            // The string outcome and the fields below are used only for the log line.
            val result_ = when (result) {
                is ProbeResult.Healthy -> "healthy"
                is ProbeResult.Slow -> "slow"
                is ProbeResult.Unreachable -> "unreachable"
                is ProbeResult.WrongServer -> "wrong_server"
                is ProbeResult.ServerError -> "server_error"
            }
            val phases = when (result) {
                is ProbeResult.Healthy -> result.phases
                is ProbeResult.Slow -> result.phases
                else -> null
            }
            val detail = when (result) {
                is ProbeResult.Unreachable -> result.reason
                is ProbeResult.WrongServer -> result.detail
                is ProbeResult.ServerError -> result.httpCode.toString()
                else -> ""
            }
            // A blank host is logged as "<invalid>" rather than as an empty field.
            val urlHost = PortalUtils.toAsciiHost(result.urlHost.ifBlank { "<invalid>" })
            Log.w(
                TAG,
                "portal_probe_result row=pill outcome=$result_ url_host=$urlHost elapsed_ms=${result.elapsedMs} " +
                    "latency_ms=${latencyMs ?: ""} dns_ms=${phases?.dnsMs ?: ""} " +
                    "connect_ms=${phases?.connectMs ?: ""} tls_ms=${phases?.tlsMs ?: ""} " +
                    "reused_hint=${phases?.reusedHint ?: ""} detail=$detail",
            )

            refreshDisplay()
        }
        // Computed from the raw result even when the result was dropped above; 0 means no hold.
        val backoffUntil = if (
            result is ProbeResult.Unreachable && result.reason == "rate_limited"
        ) {
            System.currentTimeMillis() + 60_000L
        } else {
            0L
        }
        return PollOutcome(backoffUntil)
    }

    fun refreshDisplay() {
        val median = WindowStats.median(latencySamples)
        // Cases are tried in order. Example: after successes with median 300, one failure still
        // shows Healthy(300) because consecutiveFailures is 1. A second failure falls through to
        // the stored failure outcome, or to Unreachable. RateLimited is tested earlier, so busy
        // shows on the first rate-limited failure.
        val outcome: ProbeOutcome = when {
            !hasProbeResult -> ProbeOutcome.Cancelled.INSTANCE
            lastProbeSuccess && median != null -> {
                // The threshold is strict: a 500 ms median is Healthy and 501 ms is Slow.
                if (median > SLOW_THRESHOLD_MS) ProbeOutcome.Slow(median) else ProbeOutcome.Healthy(median)
            }
            lastProbeOutcome == ProbeOutcome.RateLimited.INSTANCE -> ProbeOutcome.RateLimited.INSTANCE
            median != null && hadSuccess && consecutiveFailures < 2 -> {
                if (median > SLOW_THRESHOLD_MS) ProbeOutcome.Slow(median) else ProbeOutcome.Healthy(median)
            }
            else -> lastProbeOutcome ?: ProbeOutcome.Unreachable.INSTANCE
        }

        // Any outcome not listed here falls to the last branch and shows the down label.
        val (statusDotRes, label, labelColor) = when (outcome) {
            is ProbeOutcome.Pending, is ProbeOutcome.Cancelled -> Triple(
                R.drawable.portal_status_dot_idle,
                context.getString(R.string.portal_probe_checking),
                ContextCompat.getColor(context, R.color.text_tertiary),
            )
            is ProbeOutcome.Healthy -> Triple(
                R.drawable.portal_status_dot_healthy,
                context.getString(R.string.portal_probe_ms).format(Locale.US, outcome.latencyMs.toInt()),
                0xFFCFE9D2.toInt(),
            )
            is ProbeOutcome.Slow -> Triple(
                R.drawable.portal_status_dot_slow,
                context.getString(R.string.portal_probe_slow).format(Locale.US, outcome.latencyMs.toInt()),
                ContextCompat.getColor(context, R.color.warning_amber),
            )
            is ProbeOutcome.RateLimited -> Triple(
                R.drawable.portal_status_dot_slow,
                context.getString(R.string.portal_probe_busy),
                ContextCompat.getColor(context, R.color.warning_amber),
            )
            is ProbeOutcome.Unreachable, is ProbeOutcome.WrongServer -> Triple(
                R.drawable.portal_status_dot_offline,
                context.getString(R.string.portal_probe_offline),
                ContextCompat.getColor(context, R.color.error),
            )
            else -> Triple(
                R.drawable.portal_status_dot_offline,
                context.getString(R.string.portal_probe_down),
                ContextCompat.getColor(context, R.color.error),
            )
        }

        dot.background = ContextCompat.getDrawable(context, statusDotRes)
        latencyText.text = label
        latencyText.setTextColor(labelColor)

        val alpha = if (active) 1f else 0.55f
        latencyText.alpha = alpha
        dot.alpha = alpha

        // The spoken description reuses the visible label, prefixed by the portal's display name.
        root.contentDescription =
            context.getString(
                R.string.portal_pill_cd,
                PortalUtils.resolvePortal(prefs).getDisplayName(),
                label,
            )
    }

    companion object {
        private const val TAG = "ShowBoxActivation"
        private const val SLOW_THRESHOLD_MS = 500L

        /** Runs one probe of [pill]'s portal (see the member runProbe). */
        @JvmStatic
        suspend fun runProbe(pill: PortalProbePill): PollOutcome = pill.runProbe()
    }
}
