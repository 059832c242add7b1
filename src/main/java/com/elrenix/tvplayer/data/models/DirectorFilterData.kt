package com.elrenix.tvplayer.data.models

/**
 * Director filtered content data holder
 */
data class DirectorFilterData(
    val items: List<VodItem>,
    val totalCount: Int,
    val page: Int,
    val totalPages: Int
)
