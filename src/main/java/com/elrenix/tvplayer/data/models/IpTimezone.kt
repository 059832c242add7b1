/*
 * Timezone object nested inside the IP location reply; both fields may be null.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class IpTimezone(
    @SerializedName("id") val id: String?,
    @SerializedName("abbr") val abbr: String?
)
