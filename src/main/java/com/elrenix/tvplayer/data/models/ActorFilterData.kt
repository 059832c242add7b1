package com.elrenix.tvplayer.data.models

/**
 * Actor filtered content data holder
 */
data class ActorFilterData(
    val items: List<VodItem>,
    val totalCount: Int,
    val page: Int,
    val totalPages: Int
)
