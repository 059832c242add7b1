package com.elrenix.tvplayer.data.models

/**
 * Kind of a ContentItem card in the browse rows.
 */
enum class ContentType {
    TV_CHANNEL,
    MOVIE,
    SERIES,
    MENU_TV,
    MENU_VOD,
    VIEW_ALL,
    CATEGORY
}
