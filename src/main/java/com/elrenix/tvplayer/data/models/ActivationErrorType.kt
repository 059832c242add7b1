package com.elrenix.tvplayer.data.models

/**
 * Why an activation attempt failed; ActivationResult.Error carries one.
 */
enum class ActivationErrorType {
    NETWORK_ERROR,
    INVALID_CODE,
    EXPIRED,
    BLOCKED,
    SERVER_ERROR,
    UNKNOWN,
    ACTIVE_ELSEWHERE,
    TAKEOVER_DENIED,
    LEASE_LOST,
    SERVICE_UNAVAILABLE,
    MAC_NOT_REGISTERED,
    PORTAL_DISABLED,
    PORTAL_ERROR
}
