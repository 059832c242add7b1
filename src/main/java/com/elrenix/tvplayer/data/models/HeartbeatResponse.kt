/*
 * Holds the parsed reply to an activation heartbeat; the lease length, error and message fields
 * are null when the reply leaves them out.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class HeartbeatResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("lease_expires_in_sec") val leaseExpiresInSec: Int? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("message") val message: String? = null
)
