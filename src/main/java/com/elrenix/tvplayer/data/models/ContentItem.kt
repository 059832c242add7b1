package com.elrenix.tvplayer.data.models

/**
 * One card in the browse rows: a channel, a film, a series, a menu entry or a placeholder.
 */
data class ContentItem(
    val id: String,
    val name: String,
    val description: String,
    val imageUrl: String,
    val type: ContentType,
    val data: Any? = null
)
