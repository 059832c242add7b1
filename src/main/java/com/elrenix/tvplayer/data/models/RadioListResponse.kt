/*
 * Top-level wrapper whose nullable js key holds the RadioListData page.
 */
package com.elrenix.tvplayer.data.models

import com.google.gson.annotations.SerializedName

data class RadioListResponse(
    @SerializedName("js")
    val data: RadioListData?
)
