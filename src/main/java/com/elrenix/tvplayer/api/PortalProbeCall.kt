package com.elrenix.tvplayer.api

/** Runs a single probe fetch of [url] through the engine's client. */
class PortalProbeCall(
    private val engine: PortalProbeEngine,
    private val url: String,
    private val timeoutMs: Long,
) {
    /** Execute the probe and return the fetch result. */
    suspend fun probe(): Any? = engine.fetch(url, engine.client, timeoutMs)
}
