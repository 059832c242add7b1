/*
 * Holds an error that Gson reads from sync JSON: a code, a readable message and an optional retry
 * delay. The companion constants name the known code strings for comparison.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class SyncError(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("retryAfter")
    val retryAfter: Long?
) {
    /**
     * Code stays a plain String, so codes outside this list still deserialize.
     */
    companion object {
        const val CODE_INVALID_REQUEST = "INVALID_REQUEST"
        const val CODE_TOO_MANY_CHANGES = "TOO_MANY_CHANGES"
        const val CODE_INVALID_SESSION_TOKEN = "INVALID_SESSION_TOKEN"
        const val CODE_ACCOUNT_BLOCKED = "ACCOUNT_BLOCKED"
        const val CODE_SUBSCRIPTION_EXPIRED = "SUBSCRIPTION_EXPIRED"
        const val CODE_LEASE_LOST = "LEASE_LOST"
        const val CODE_ACTIVE_ELSEWHERE = "ACTIVE_ELSEWHERE"
        const val CODE_RATE_LIMIT_EXCEEDED = "RATE_LIMIT_EXCEEDED"
        const val CODE_SERVER_ERROR = "SERVER_ERROR"
        const val CODE_INVALID_ACTIVATION_CODE = "INVALID_ACTIVATION_CODE"
    }
}
