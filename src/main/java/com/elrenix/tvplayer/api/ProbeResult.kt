package com.elrenix.tvplayer.api

import app.network.ProbePhases

/**
 * Outcome of probing a single portal host.
 */
sealed class ProbeResult {
    /**
     * Every variant overrides this, so callers can read the host from any outcome, including
     * failures, without matching on the subtype first.
     */
    abstract val urlHost: String
    /**
     * Healthy and Slow default their latencyMs to this value, so the two match unless a caller
     * passes latency separately; for example, Healthy with elapsedMs 120 and no latencyMs reports
     * latencyMs 120.
     */
    abstract val elapsedMs: Long

    /**
     * The portal answered and is considered healthy. `latencyMs` defaults to
     * `elapsedMs`.
     */
    data class Healthy(
        override val urlHost: String,
        override val elapsedMs: Long,
        val httpCode: Int,
        val serverErrorCode: String?,
        val latencyMs: Long = elapsedMs,
        /**
         * Optional per-phase breakdown of the probe; `null` when it is not
         * available.
         */
        val phases: ProbePhases? = null,
    ) : ProbeResult()

    /**
     * The portal answered but too slowly. `latencyMs` defaults to
     * `elapsedMs`.
     */
    data class Slow(
        override val urlHost: String,
        override val elapsedMs: Long,
        val httpCode: Int,
        val serverErrorCode: String?,
        val latencyMs: Long = elapsedMs,
        /**
         * Optional per-phase breakdown mirroring [Healthy.phases]; `null`
         * when it is not available.
         */
        val phases: ProbePhases? = null,
    ) : ProbeResult()

    /**
     * The portal answered with a server error.
     */
    data class ServerError(
        override val urlHost: String,
        override val elapsedMs: Long,
        val httpCode: Int,
    ) : ProbeResult()

    /**
     * The portal could not be reached; [reason] describes why.
     */
    data class Unreachable(
        override val urlHost: String,
        override val elapsedMs: Long,
        val reason: String,
    ) : ProbeResult()

    /**
     * The host answered, but not as the expected server; [detail] describes
     * the mismatch.
     */
    data class WrongServer(
        override val urlHost: String,
        override val elapsedMs: Long,
        val detail: String,
    ) : ProbeResult()
}
