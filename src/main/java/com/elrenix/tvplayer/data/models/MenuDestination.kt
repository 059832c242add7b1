package com.elrenix.tvplayer.data.models

/**
 * Screen a home menu card opens.
 */
enum class MenuDestination {
    LIVE_TV,
    VIDEO_CLUB,
    MY_LISTS,
    SMART_SUGGESTIONS,
    KARAOKE,
    AUDIO_CLUB,
    RADIO,
    SETTINGS
}
