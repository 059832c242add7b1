package com.elrenix.tvplayer.data.models

/**
 * One page of VOD items with the server-reported total, which can exceed items.size.
 */
data class VodListResult(
    val items: List<VodItem>,
    val totalItems: Int
)
