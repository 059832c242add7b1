package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Public metadata of the device that currently holds the seat.
 * Each `null` field means the value is unknown.
 */
data class HolderInfo(
    @SerializedName("device_type") val deviceType: String? = null,
    @SerializedName("manufacturer") val manufacturer: String? = null,
    @SerializedName("device_model") val deviceModel: String? = null,
    @SerializedName("device_label") val deviceLabel: String? = null,
    @SerializedName("app_version") val appVersion: String? = null,
    @SerializedName("last_seen_sec_ago") val lastSeenSecAgo: Int? = null,
    @SerializedName("device_id_masked") val deviceIdMasked: String? = null,
    @SerializedName("is_same_device") val isSameDevice: Boolean = false
)
