/*
 * Maps the JSON reply to an activation call onto Kotlin properties, using Gson to pair each
 * snake_case key with its field. Only macAddress and portalUrl are declared non-null; every other
 * field defaults to null, so reading code must handle any of them being absent.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * The actors and directors maps key lists of strings by string keys. The lease and heartbeat
 * fields hold whole seconds as Int values.
 */
data class ActivationData(
    @SerializedName("mac_address") val macAddress: String,
    @SerializedName("portal_url") val portalUrl: String,
    @SerializedName("image_base_url") val imageBaseUrl: String? = null,
    @SerializedName("logo_base_url") val logoBaseUrl: String? = null,
    @SerializedName("full_name") val fullName: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    @SerializedName("genres") val genres: List<BillingGenre>? = null,
    @SerializedName("actors") val actors: Map<String, List<String>>? = null,
    @SerializedName("directors") val directors: Map<String, List<String>>? = null,
    @SerializedName("app_update") val appUpdate: AppUpdateInfo? = null,
    @SerializedName("available_services") val availableServices: List<String>? = null,
    @SerializedName("session_token") val sessionToken: String? = null,
    @SerializedName("lease_expires_in_sec") val leaseExpiresInSec: Int? = null,
    @SerializedName("heartbeat_interval_sec") val heartbeatIntervalSec: Int? = null,
    @SerializedName("device_type_used") val deviceTypeUsed: String? = null
)
