package com.elrenix.tvplayer.data.models

import java.io.Serializable

/**
 * Represents a subtitle file
 */
data class SubtitleFile(
    val id: String = "",
    val url: String = "",
    val language: String = "",
    val fileName: String = ""
) : Serializable
