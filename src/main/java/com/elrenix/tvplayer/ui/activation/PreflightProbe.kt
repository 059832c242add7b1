package com.elrenix.tvplayer.ui.activation

import com.elrenix.tvplayer.api.BillingPortalProbe

/** Preflight: probes the given backend URL through [BillingPortalProbe]. */
suspend fun preflightUrlProblem(backendUrl: String): String? =
    BillingPortalProbe.probe(backendUrl)
