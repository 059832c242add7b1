package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

/**
 * Update offer sent by the billing server in ActivationData.app_update; also rebuilt from
 * preferences by ActivationManager.
 */
data class AppUpdateInfo(
    @SerializedName("update_available") val updateAvailable: Boolean = false,
    @SerializedName("latest_version_name") val latestVersionName: String? = null,
    @SerializedName("latest_version_code") val latestVersionCode: Int? = null,
    @SerializedName("download_url") val downloadUrl: String? = null,
    @SerializedName("file_size") val fileSize: Long? = null,
    @SerializedName("sha256") val sha256: String? = null,
    @SerializedName("release_date") val releaseDate: String? = null,
    @SerializedName("force_update") val forceUpdate: Boolean = false,
    @SerializedName("min_android_version") val minAndroidVersion: Int = 21,
    @SerializedName("changelog") val changelog: List<String>? = null
)
