/*
 * Represents an activation check as a sealed set of outcomes: a success that carries portal and
 * billing details, an error that carries its type, a message and optional retry or takeover hints,
 * or an in-progress loading state.
 */
package com.elrenix.tvplayer.data.models

/**
 * Activation check result
 */
sealed class ActivationResult {
    data class Success(
        val macAddress: String,
        val portalUrl: String,
        val imageBaseUrl: String?,
        val logoBaseUrl: String?,
        val fullName: String?,
        val endDate: String?,
        val genres: List<BillingGenre>?,
        val actors: Map<String, List<String>>?,
        val directors: Map<String, List<String>>?,
        val appUpdate: AppUpdateInfo? = null,
        val wasTakeover: Boolean = false
    ) : ActivationResult()
    
    /**
     * Both takeover flags default to false, so an error reports takeover support or lack of it
     * only when one is set explicitly.
     */
    data class Error(
        val errorType: ActivationErrorType,
        val message: String,
        val retryAfterSec: Int? = null,
        val holder: HolderInfo? = null,
        val takeoverSupported: Boolean = false,
        val takeoverUnsupported: Boolean = false
    ) : ActivationResult()
    
    object Loading : ActivationResult()
}
